package com.dalmenix.hutouben.interfaces;

/**
 * ShopingMallBean names a type parameter here, not a class.
 */
public interface IHomeRadMall<ShopingMallBean> {

    void onOldDriver(String token, String userId);
    void onRadRescus(String longitude, String latitude, String address, String userName,String phoneNum,String status,String page,String pageSize,String remark);
    void onRepair();

}
