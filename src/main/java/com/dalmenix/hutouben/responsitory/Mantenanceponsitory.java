/*
 * Declares a BaseNetRepository subtype for IMaintenance<MaintenanceBean> that holds only the
 * Maintenance constant and no methods of its own.
 */
package com.dalmenix.hutouben.responsitory;

import com.dalmenix.hutouben.bean.MaintenanceBean;
import com.dalmenix.hutouben.interfaces.IMaintenance;
import com.dalmenix.hutouben.volley.BaseNetRepository;

public class Mantenanceponsitory extends BaseNetRepository implements IMaintenance<MaintenanceBean> {
    public final static  String  Maintenance="";
}
