/*
 * Declares void calls keyed by a uid string; paging is passed as current_page and per_page
 * strings, not page_index and page_size.
 */
package com.dalmenix.hutouben.interfaces;

public interface IMessgeInterface<T> {

    void onWeiXiuJiLu(String uid, String id, String repair_status, String current_page, String per_page);

    void onWallet(String uid, String news);

    void onByWalletCheckSecret(String uid, String secret);

    void onMoney(String uid);

    void onMoneySys(String uid, String account_id, String money);

    void onSystemMessge(String uid, String type);

    void onRepairMessge(String uid, String id);

    /**
     * old and news are both strings, so swapping them still compiles.
     */
    void onRememberPay(String uid, String old, String news);

    void onBangDinType();
}
