/*
 * Declares three void calls; onRadRescus sends its location as lng and lat strings along with the
 * address, area and images strings.
 */
package com.dalmenix.hutouben.interfaces;

public interface IHomeRadMall<ShopingMallBean> {

    void onOldDriver(String uid, String id);
    void onRadRescus(String uid, String mobile, String address, String detail, String vehicle_type, String area, String images, String lng, String lat);
    void onRepair();

}
