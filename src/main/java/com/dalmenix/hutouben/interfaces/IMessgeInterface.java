package com.dalmenix.hutouben.interfaces;

// The type parameter is named String, so plain String below refers to it; java.lang.String is written out in full.
public interface IMessgeInterface<String> {

    void onWeiXiuJiLu(String USER_ID, String processStatus, String orderId, String page, String pageSize);

    void onWallet(String userId, String token);

    void onByWalletCheckSecret(String userId, String secret);

    /**
     * This takes java.lang.String, not the type argument.
     */
    void onMoney(java.lang.String used);

    /**
     * id takes the type argument, while accountId and status take java.lang.String.
     */
    void onMoneySys(String id, java.lang.String accountId, java.lang.String status);

    void onSystemMessge(String userId, String pages);

    void onRepairMessge(String userId, String pages);

    void onRememberPay(String id, String userId, String pages);

    void onBangDinType();
}
