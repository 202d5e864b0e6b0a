/*
 * Declares void calls; the five product lookups each take uid then id.
 */
package com.dalmenix.hutouben.interfaces;

public interface IShopIngMallInterface<T> {

    void onShopIngAutoParts(String uid, String id); //汽车配件

    /**
     * money comes before account_id here, the reverse of IMessgeInterface.onMoneySys.
     */
    void onMoney(String uid, String money, String account_id);

    void onMoneyYue(String uid);

    void onShopIngMallTyRe(String uid, String id); //  轮胎


    void onShopIngMllValve(String uid, String id); // 气门嘴


    void onShopIngVehicleUrea(String uid, String id);//车用尿素


    void onShopIngMallDieselOil(String uid, String id);//柴油


}
