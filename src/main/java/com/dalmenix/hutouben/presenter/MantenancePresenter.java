/*
 * Declares a maintenance presenter that hands its observer to BasePresenter. Its two event-type
 * constants take UserPresenter's class name as prefix, not this class's name.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.MaintenanceBean;
import com.dalmenix.hutouben.interfaces.IMaintenance;

import java.util.Observer;

public class MantenancePresenter extends BasePresenter implements IMaintenance<MaintenanceBean> {


	public static final String Mantenance_success = UserPresenter.class.getName() + "_Mantenance_success";
	public static final String Mantenance_fail = UserPresenter.class.getName() + "_Mantenance_fail";

	public MantenancePresenter(Observer observer) {
		super(observer);
	}
}
