/*
 * Sends each order request through a new OrderResponsitory and reports the outcome to observers as
 * a tagged ResultEntity. Every method builds the repository around an anonymous ICompleteListener
 * and passes its arguments unchanged to the repository method of the same name. On success or
 * failure the listener sets the tag ("success" or "error") and an event type, then calls
 * setChanged followed by notifyObservers. Nothing is kept between calls, so overlapping requests
 * each notify separately with their own result.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.OrderBeans;
import com.dalmenix.hutouben.interfaces.IOrderface;
import com.dalmenix.hutouben.responsitory.OrderResponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class OrderPresenter extends BasePresenter implements IOrderface<OrderBeans> {


	/**
	 * These two take UserPresenter's name as prefix, for example
	 * "com.dalmenix.hutouben.presenter.UserPresenter_Order_success". Observers must compare with
	 * these constants, not with a string built from this class.
	 */
	public static final String Order_success = UserPresenter.class.getName() + "_Order_success";
	public static final String Order_fail = UserPresenter.class.getName() + "_Order_fail";


	/**
	 * The remaining constants take BasePresenter's name as prefix, for example
	 * "com.dalmenix.hutouben.presenter.BasePresenter_addAll_success", so the strings never mention
	 * OrderPresenter. The addAll_* pair is reported by gouWuChe.
	 */
	public static final String addAll_success = BasePresenter.class.getName() + "_addAll_success";
	public static final String addAll_fail = BasePresenter.class.getName() + "_addAll_fail";


	/**
	 * The delete_* pair is reported by gouWuCheShanChu, and update_* by updateGouWuChe.
	 */
	public static final String delete_success = BasePresenter.class.getName() + "_delete_success";
	public static final String delete_fail = BasePresenter.class.getName() + "_delete_fail";

	public static final String update_success = BasePresenter.class.getName() + "_update_success";
	public static final String update_fail = BasePresenter.class.getName() + "_update_fail";

	/**
	 * The querenshouhuo_* pair is reported by querenShouHuo, and quxiao_* by quxiaoDingDan.
	 */
	public static final String querenshouhuo_success = BasePresenter.class.getName() + "_querenshouhuo_success";
	public static final String querenshouhuo_fail = BasePresenter.class.getName() + "_querenshouhuo_fail";


	public static final String quxiao_success = BasePresenter.class.getName() + "_quxiao_success";
	public static final String quxiao_fail = BasePresenter.class.getName() + "_quxiao_fail";





	/**
	 * BasePresenter keeps the observer and provides the setChanged and notifyObservers calls used
	 * by every listener below.
	 */
	public OrderPresenter(Observer observer) {
		super(observer);
	}

	@Override
	public void onOrderPayments(String uid, String query_status, String page_index, String page_size) {
		// A new repository per call ties each listener to exactly one request. Nothing is shared
		// between calls except the observers notified through BasePresenter.
		IOrderface<OrderBeans> repository = new OrderResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(Order_success);
				// setChanged must run first because notifyObservers only reaches observers while
				// the changed flag is set.
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				// Failures use the same notification path, so observers must check for the _fail
				// event type rather than assume success.
				result.setEventTag("error");
				result.setEventType(Order_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.onOrderPayments(uid,query_status,page_index,page_size);
	}

	@Override
	public void gouWuChe(String uid) {
		IOrderface<OrderBeans> repository = new OrderResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(addAll_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(addAll_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.gouWuChe(uid);
	}

	@Override
	public void gouWuCheShanChu(String uid, String id) {
		IOrderface<OrderBeans> repository = new OrderResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(delete_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(delete_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.gouWuCheShanChu(uid,id);
	}

	@Override
	public void updateGouWuChe(String uid, String id, String count) {
		IOrderface<OrderBeans> repository = new OrderResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(update_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(update_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.updateGouWuChe(uid,id,count);
	}

	@Override
	public void querenShouHuo(String sid, String uid, String orderCode) {
		IOrderface<OrderBeans> repository = new OrderResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(querenshouhuo_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(querenshouhuo_fail);
				setChanged();
				notifyObservers(result);
			}
		});
		repository.querenShouHuo(sid,uid,orderCode);
	}

	@Override
	public void quxiaoDingDan(String uid, String order_code) {
		IOrderface<OrderBeans> repository = new OrderResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(quxiao_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(quxiao_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.quxiaoDingDan(uid,order_code);
	}



}
