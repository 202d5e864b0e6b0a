package com.dalmenix.hutouben.interfaces;

public interface IOrderface<OrderBeans> {
    void quxiaoDingDan(String uid, String order_code);
  void  querenShouHuo(String s_id, String uid,String order_code);
    /**
     * One page of uid's orders in the state query_status; the four strings are positional, so
     * swapped arguments still compile.
     */
    void onOrderPayments(String uid, String query_status, String page_index, String page_size);
    void  gouWuChe(String uid);

    void  updateGouWuChe(String uid,String id,String count);
    void gouWuCheShanChu(String uid,String id);

}
