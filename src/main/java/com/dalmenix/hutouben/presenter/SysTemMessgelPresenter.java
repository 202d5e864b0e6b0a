/*
 * Forwards every request to a new SysTemMessgeprinsitory and turns its reply into an observer
 * notification. Each public method builds a fresh repository around an anonymous ICompleteListener
 * and then starts the matching repository call with the same arguments. On success, the listener
 * tags the ResultEntity "success" and stamps it with that method's *_success constant. On failure,
 * it tags it "error" with the *_fail constant. It then marks the presenter changed and notifies
 * observers. All methods notify the same observers, so an observer can tell the replies apart only
 * by the event type string.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.SystemMessgeBean;
import com.dalmenix.hutouben.interfaces.ISystemMeesgeface;
import com.dalmenix.hutouben.responsitory.SysTemMessgeprinsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class SysTemMessgelPresenter extends BasePresenter implements ISystemMeesgeface<SystemMessgeBean> {


	/**
	 * The observer goes to BasePresenter. The listeners below reach it only through the inherited
	 * setChanged and notifyObservers.
	 */
	public SysTemMessgelPresenter(Observer observer) {
		super(observer);
	}

	/**
	 * Each event type is the fully qualified class name plus a suffix. For example,
	 * SystemMessge_success is
	 * "com.dalmenix.hutouben.presenter.SysTemMessgelPresenter_SystemMessge_success". This keeps
	 * the values distinct from event types built from any other class name. Observers compare
	 * against these constants, so renaming the class changes every value.
	 */
	public static final String SystemMessge_success = SysTemMessgelPresenter.class.getName() + "_SystemMessge_success";
	public static final String SystemMessge_fail = SysTemMessgelPresenter.class.getName() + "_SystemMessge_fail";
	
	public static final String deletemMessge_success = SysTemMessgelPresenter.class.getName() + "_deletemMessge_success";
	public static final String deletemMessge_fail = SysTemMessgelPresenter.class.getName() + "_deletemMessge_fail";
	
	public static final String deletemMessge_one_success = SysTemMessgelPresenter.class.getName() + "_deletemMessge_one_success";
	public static final String deletemMessge_one_fail = SysTemMessgelPresenter.class.getName() + "_deletemMessge_one_fail";
	
	
	
	public static final String Driver_success = SysTemMessgelPresenter.class.getName() + "_Driver_success";
	public static final String Driver_fail = SysTemMessgelPresenter.class.getName() + "_Driver_fail";
	
	public static final String Repair_current_success = SysTemMessgelPresenter.class.getName() + "_Repair_current_success";
	public static final String Repair_current_fail = SysTemMessgelPresenter.class.getName() + "_Repair_current_fail";
	// 删除
	public static final String Delete_success = SysTemMessgelPresenter.class.getName() + "_Delete_success";
	public static final String Delete_fail = SysTemMessgelPresenter.class.getName() + "_Delete_fail";
	// 支付页面
	public static final String zhifu_success = SysTemMessgelPresenter.class.getName() + "_zhifu_success";
	public static final String zhifu_fail = SysTemMessgelPresenter.class.getName() + "_zhifu_fail";
	//立刻支付
	public static final String zhifu_twos_success = SysTemMessgelPresenter.class.getName() + "_zhifu_twos_success";
	public static final String zhifu_twos_fail = SysTemMessgelPresenter.class.getName() + "_zhifu_twos_fail";
	// 立即支付
	public static final String zhifu_two_success = SysTemMessgelPresenter.class.getName() + "_zhifu_two_success";
	public static final String zhifu_two_fail = SysTemMessgelPresenter.class.getName() + "_zhifu_two_fail";
	// 订单信息
	public static final String dingdan_success = SysTemMessgelPresenter.class.getName() + "_dingdan_success";
	public static final String dingdan_fail = SysTemMessgelPresenter.class.getName() + "_dingdan_fail";
	
	public static final String ZhangHaoList_success = SysTemMessgelPresenter.class.getName() + "_ZhangHaoList_success";
	public static final String ZhangHaoList_fail = SysTemMessgelPresenter.class.getName() + "_ZhangHaoList_fail";
	
	/**
	 * BangdingType_* is reported by onBangDinType. BANG_* below is reported by onByWalletBind.
	 * WanCheng_* is reported by onWieXiuWanchng.
	 */
	public static final String BangdingType_success = SysTemMessgelPresenter.class.getName() + "_BangdingType_success";
	public static final String BangdingType_fail = SysTemMessgelPresenter.class.getName() + "_BangdingType_fail";
	
	public static final String BANG_success = SysTemMessgelPresenter.class.getName() + "_BANG_success";
	public static final String BANG_fail = SysTemMessgelPresenter.class.getName() + "_BANG_fail";
	
	public static final String WanCheng_success = SysTemMessgelPresenter.class.getName() + "_WanCheng_success";
	public static final String WanCheng_fail = SysTemMessgelPresenter.class.getName() + "_WanCheng_fail";
	
	
	/**
	 * The paging values are passed through as strings, unparsed and unchecked. The page data
	 * reaches callers only inside the ResultEntity delivered to observers, never as a return
	 * value.
	 */
	@Override
	public void onSysTemMessge(String uid, String msgtype,String pageindex,String pagesize) {
		// A new repository and listener are made per call. Because of this, each reply carries the
		// event type of the call that started it, even when several calls of different kinds are
		// in flight.
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(SystemMessge_success);
				// The changed flag must be set right before each notification. Under
				// java.util.Observable rules, notifyObservers delivers nothing unless the flag is
				// set, and it clears the flag afterwards.
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				// Failures reuse the ResultEntity the repository produced. Observers read the
				// failure details from the same object type as a success and check the "error" tag
				// or the *_fail type.
				result.setEventTag("error");
				result.setEventType(SystemMessge_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		// The request starts only after the listener is in place, so even an immediate reply finds
		// a handler.
		repository.onSysTemMessge(uid, msgtype,pageindex,pagesize);
	}

	@Override
	public void deleteMess(String uid, String msg_type,String msg_id) {
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(deletemMessge_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(deletemMessge_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.deleteMess(uid, msg_type, msg_id);
		
		
	}
	@Override
	public void deleteMessOne(String uid, String msg_type,
			String msg_id) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(deletemMessge_one_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(deletemMessge_one_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.deleteMessOne(uid, msg_type, msg_id);
		
		
	}
	@Override
	public void onByRepairCurrent(String uid, String group_id) {

		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(Repair_current_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(Repair_current_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onByRepairCurrent(uid, group_id);
	
		
	}
	@Override
	public void onDelete(String uid, String id) {
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(Delete_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(Delete_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onDelete(uid, id);
		
		
	}
	
	@Override
	public void onZhangHaoList(String uid) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(ZhangHaoList_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(ZhangHaoList_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onZhangHaoList(uid);
		
		
	}
	
	@Override
	public void onBangDinType() {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(BangdingType_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(BangdingType_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onBangDinType();
		
		
	}
	
	@Override
	public void onByWalletBind(String uid, String account, String account_type,
			String open_bank, String real_name) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(BANG_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(BANG_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onByWalletBind(uid, account, account_type, open_bank, real_name);
		
		
	}
	
	@Override
	public void onZhiFu(String uid, String id, String score, String bill_type,
			String bill_title, String bill_code, String address_id) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(zhifu_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(zhifu_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onZhiFu(uid, id, score, bill_type, bill_title, bill_code, address_id);
	}
	
	@Override
	public void onZhiFuTwo(String uid, String id, String score,
			String bill_type, String bill_title, String bill_code,
			String address_id) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(zhifu_twos_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(zhifu_twos_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onZhiFuTwo(uid, id, score, bill_type, bill_title, bill_code, address_id);
		
	}
	
	@Override
	public void onZhangDan(String uid,String current_page,String per_page) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(dingdan_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(dingdan_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onZhangDan(uid, current_page, per_page);
		
	}
	
	@Override
	public void onWieXiuWanchng(String uid, String id,String group_id) {
		
		ISystemMeesgeface<SystemMessgeBean> repository = new SysTemMessgeprinsitory(new ICompleteListener() {

			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(WanCheng_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(WanCheng_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		
		repository.onWieXiuWanchng(uid, id, group_id);
		
	}
}
