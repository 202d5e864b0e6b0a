package com.dalmenix.hutouben.interfaces;

/**
 * String is a type parameter, so every String below means the type argument, not java.lang.String.
 */
public interface IShopIngMallInterface<String> {

    void onShopIngAutoParts(String categoryId, String token); //汽车配件

    void onMoney(String userId, String money, String payType);

    void onMoneyYue(String userId);

    void onShopIngMallTyRe(String categoryId, String token); //  轮胎


    void onShopIngMllValve(String categoryId, String token); // 气门嘴


    void onShopIngVehicleUrea(String categoryId, String token);//车用尿素


    void onShopIngMallDieselOil(String categoryId, String token);//柴油


}
