/*
 * Declares order calls whose parameters are all strings, even counts, scores, money and page
 * values. Every method returns void, so any result has to reach the caller by some route other
 * than a return value.
 */
package com.dalmenix.hutouben.interfaces;

/**
 * OrderBeans here is a type variable, not a reference to a class of that name.
 */
public interface DingDanInterfaces<OrderBeans> {

    void orderQuery(String s_id, String uid, String keyword,
                    String query_status, String page_index, String page_size);
    void orderDetail(String uid,String order_code);

    void generateOrder(String s_id, String uid, String ids,
                       String address_id, String del, String note,
                       String score, String bill_type, String bill_title,
                       String bill_code);

    /**
     * Takes the same parameters, in the same order, as generateOrder.
     */
    void generateOrderTwo(String s_id, String uid, String ids,
                          String address_id, String del, String note,
                          String score, String bill_type, String bill_title,
                          String bill_code);

    void lijiGouMai(String s_id, String uid, String sku_pkid,
                    String count, String address_id, String note);

    void chongxinGouMai(String s_id, String uid, String order_code);

    void yueZhiFu(String uid, String pay_code);

    void WeiXinPay(String pay_code);

    void quxiaoZhifu(String uid, String id);

    void deleteZhangHao(String uid, String id);

    void chongZhi(String uid, String money);

    void cardLeiXing(String bank_no);


}
