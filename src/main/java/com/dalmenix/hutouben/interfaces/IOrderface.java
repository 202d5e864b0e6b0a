package com.dalmenix.hutouben.interfaces;

public interface IOrderface<OrderBeans> {
    void quxiaoDingDan(String USER_ID, String orderId);
  void  querenShouHuo(String USER_ID, String orderId,String estimate);
    /**
     * orderId comes before USER_ID here, unlike the neighbouring methods, and swapped strings
     * still compile.
     */
    void onOrderPayments(String orderId, String USER_ID, String accountId, String password);
    void  gouWuChe(String USER_ID);

    void  updateGouWuChe(String goodsBuyParamsId,String USER_ID,String goodsCount);
    void gouWuCheShanChu(String USER_ID,String payCode);

}
