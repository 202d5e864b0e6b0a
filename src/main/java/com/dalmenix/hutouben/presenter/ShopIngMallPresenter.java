/*
 * Forwards each shopping-mall and balance request to a new ShopIngMallprinsitory and republishes
 * its outcome to observers as a ResultEntity. Each public method builds the repository around an
 * anonymous ICompleteListener and then calls the repository method of the same name with its
 * arguments unchanged. The listener stamps the result with an event tag, "success" or "error", and
 * an event type from the paired constants below. It then calls setChanged and notifyObservers, so
 * replies reach observers rather than the caller, and observers tell the seven request kinds apart
 * only by that event type.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.interfaces.IShopIngMallInterface;
import com.dalmenix.hutouben.responsitory.ShopIngMallprinsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

/**
 *  自定义逻辑控制器
 */
public class ShopIngMallPresenter extends BasePresenter implements IShopIngMallInterface<String>{

	/**
	 * Event-type keys come in success/fail pairs, one pair per request method; an observer
	 * compares a ResultEntity's event type against these constants to route the reply. The first
	 * five pairs are built from UserPresenter's class name, so Diese_success is that name followed
	 * by "_Diese_success".
	 */
	public static final String Diese_success = UserPresenter.class.getName() + "_Diese_success";
	public static final String Diese_fail =  UserPresenter.class.getName() + "_Diese_fail";

	public static final String TyRe_success = UserPresenter.class.getName() + "_TyRe_success";
	public static final String TyRe_fail =  UserPresenter.class.getName() + "_TyRe_fail";

	public static final String Valve_success = UserPresenter.class.getName() + "_Valve_success";
	public static final String Valve_fail =  UserPresenter.class.getName() + "_Valve_fail";

	public static final String AutoParts_success = UserPresenter.class.getName() + "_AutoParts_success";
	public static final String AutoParts_fail =  UserPresenter.class.getName() + "_AutoParts_fail";

	public static final String VehicleUrea_success = UserPresenter.class.getName() + "_VehicleUrea_success";
	public static final String VehicleUrea_fail =  UserPresenter.class.getName() + "_VehicleUrea_fail";

	/**
	 * The Shengyu pair answers onMoneyYue and the Tixian pair answers onMoney; both pairs are
	 * built from this class's own name.
	 */
	public static final String Shengyu_success = ShopIngMallPresenter.class.getName() + "_Shengyu_success";
	public static final String Shengyu_fail =  ShopIngMallPresenter.class.getName() + "_Shengyu_fail";

	public static final String Tixian_success = ShopIngMallPresenter.class.getName() + "_Tixian_success";
	public static final String Tixian_fail =  ShopIngMallPresenter.class.getName() + "_Tixian_fail";

	/**
	 * Only the Observer goes to BasePresenter; the presenter keeps no other state, so all
	 * per-request context lives in the listener each method creates.
	 */
	public ShopIngMallPresenter(Observer o) {
		super(o);
	}


	@Override
	public void onShopIngMallDieselOil(String uid, String id) {
		// A new repository and listener are created on every call, so overlapping requests each
		// report through their own callback, and the listener is the only path back to this
		// presenter.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				// The tag gives only the outcome and is the same for all request kinds, so
				// observers need the event type to know which request the reply answers.
				result.setEventTag("success");
				result.setEventType(Diese_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				// setChanged must come first, because Observable-style notifyObservers skips
				// notification unless the changed flag is set; dropping it would lose the reply
				// without any error.
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				// Failures are not thrown; they arrive as a ResultEntity tagged "error" and reach
				// observers through the same notify path as successes.
				result.setEventTag("error");
				result.setEventType(Diese_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		// The request starts only after the listener is attached; uid and id pass through
		// unchanged and nothing is returned.
		ShopIngMal.onShopIngMallDieselOil(uid,id);
	}

	@Override
	public void onShopIngMallTyRe(String uid, String id) {
		// Same flow as the diesel-oil request; only the TyRe event types and the repository method
		// differ.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(TyRe_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(TyRe_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		// The result arrives only via the TyRe_success or TyRe_fail notification.
		ShopIngMal.onShopIngMallTyRe(uid,id);
	}

	@Override
	public void onShopIngMllValve(String uid, String id) {
		// Reports under the Valve pair; the repository method name onShopIngMllValve is kept as
		// the interface declares it.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(Valve_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(Valve_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		// Arguments are forwarded unchanged to the matching repository call.
		ShopIngMal.onShopIngMllValve(uid,id);
	}

	@Override
	public void onShopIngAutoParts(String uid, String id) {
		// Reports under the AutoParts pair, otherwise identical to the other product queries.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(AutoParts_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(AutoParts_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		ShopIngMal.onShopIngAutoParts(uid,id);
	}

	@Override
	public void onShopIngVehicleUrea(String uid, String id) {
		// Reports under the VehicleUrea pair with the same success/error handling.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(VehicleUrea_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(VehicleUrea_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		ShopIngMal.onShopIngVehicleUrea(uid,id);
	}

	@Override
	public void onMoney(String uid,String money,String account_id) {
		// Unlike the product queries, this takes uid, money and account_id and reports under the
		// Tixian pair.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(Tixian_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(Tixian_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		// The amount stays a string and is neither parsed nor checked here, so any validation
		// happens in the repository or beyond.
		ShopIngMal.onMoney(uid,money,account_id);
	}

	@Override
	public void onMoneyYue(String uid) {
		// Takes only uid and reports under the Shengyu pair.
		IShopIngMallInterface<String> ShopIngMal = new ShopIngMallprinsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(Shengyu_success);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(Shengyu_fail);
				// setChanged()及notifyObservers()将通知Observer objects参数为result
				setChanged();
				notifyObservers(result);
			}
		});
		// The reply reaches observers only through the Shengyu_success or Shengyu_fail
		// notification.
		ShopIngMal.onMoneyYue(uid);
	}


}
