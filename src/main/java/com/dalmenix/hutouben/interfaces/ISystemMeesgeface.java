/*
 * Declares void calls whose arguments are all strings, so the compiler catches no misplaced
 * argument.
 */
package com.dalmenix.hutouben.interfaces;

public interface ISystemMeesgeface<SystemMessgeBean> {
    /**
     * Deletes uid's repair order id.
     */
    void onDelete(String uid,String id);
    void onSysTemMessge(String uid,String msgtype,String pageindex,String pagesize);
    void  deleteMessOne(String uid, String msg_type,String msg_id);
    /**
     * Same parameter list as deleteMessOne.
     */
    void deleteMess(String uid, String msg_type,String msg_id);

    void onByWalletBind(String uid, String account, String account_type, String open_bank, String real_name);

    /**
     * IMessgeInterface declares the same no-argument method, so a class implementing both
     * satisfies both with one body.
     */
    void onBangDinType();

    void onZhiFu(String uid, String id, String score, String bill_type, String bill_title, String bill_code, String address_id);

    void onByRepairCurrent(String uid, String group_id);

    void onWieXiuWanchng(String uid, String id, String group_id);

    /**
     * Same parameter list as onZhiFu, with address_id last.
     */
    void onZhiFuTwo(String uid, String id, String score, String bill_type, String bill_title, String bill_code, String address_id);

    void onZhangDan(String uid, String current_page, String per_page);

    void onZhangHaoList(String uid);
}
