package com.dalmenix.hutouben.interfaces;

public interface ISystemMeesgeface<SystemMessgeBean> {
    /**
     * userId comes after messageId here, but USER_ID comes first in deleteMessOne and deleteMess.
     */
    void onDelete(String messageId,String userId);
    void onSysTemMessge(String page,String pageSize,String userId,String type);
    void  deleteMessOne(String USER_ID, String messageId,String type);
    void deleteMess(String USER_ID, String messageId,String type);

    void onByWalletBind(String CNAPS, String tel, String cardCode, String bank, String username);

    /**
     * This has the same signature as IMessgeInterface.onBangDinType, so one method satisfies both
     * interfaces.
     */
    void onBangDinType();

    void onZhiFu(String accountId, String orderNo, String action, String code, String status, String password, String money);

    void onByRepairCurrent(String poistiID, String states);

    void onWieXiuWanchng(String orderId, String repairId, String status);

    void onZhiFuTwo(String remark, String orderNo, String code, String servicetype, String optional, String password, String money);

    void onZhangDan(String userId, String page, String pageSize);

    void onZhangHaoList(String userId);
}
