package com.dalmenix.hutouben.interfaces;

/**
 * PersonDataBean is a type parameter here, not a class.
 */
public interface IUserInfoInterface<PersonDataBean> {

    /**
     * 获取验证码
     */
    void sendVerificationCode(String id, String key, String type);

    /**
     * 验证验证码
     */
    void YanZhengverificationCode(String verifyCode, String username, String validType, String domain);
    /**
     * 登录
     */
    void login(String username, String pwd);


    /**
     * 注册
     */
    void register(String username, String pwd, String verifyCode, String invitedUserName, String firstSourceLicense,String secondSourceCode);


    /**
     * 修改密码 根据旧密码
     */

    void updatePass(String USER_ID, String ticket, String oldPass, String pass);


    /**
     * 忘记密码修改
     */
    void updatePwdByPwd(String username, String newPwd, String verifyCode);


    /**
     * 修改用户个人信息
     */
    void upadtaInformation(String displayName, String layout, String sexType);


    /**
     * 车辆身份认证
     */
    void sijiRenZheng(String carCode, String ticket, String picUrl, String type, String userId);

   void getConfigApp();

    /**
     * The argument order differs from updatePass: the passwords come first, USER_ID comes last,
     * and there is no ticket.
     */
    void modifyPass(String oldpass,String newpass,String USER_ID);




  /**
   * This shares most fields with updateAddress but in a different order. All of them are strings,
   * so a misplaced argument still compiles.
   */
  void  addressAdd(String USER_ID, String  repairId,  String  longitude,  String  latitude,  String  distince,  String  podRepairJson,  String  plate,  String remark,  String  type,  String  img,  String  repairType,  String  payCode);


  void deleteAddress(String USER_ID, String  addressId, String  type);

    /**
     * repairId comes before USER_ID here, the reverse of addressAdd.
     */
    void updateAddress(String repairId,String USER_ID, String  type,  String  img,  String  plate,  String longitude,  String latitude,  String  repairType,   String  remark,String   extra,  String   payCode,  String  distince,  String  podRepairJson);


    void queryAddress(String  USER_ID, String type);


    void addMallAll(String USER_ID,String  goodsId,String count,String param_id);//加入商城

    void getMoRenAddress(String userId, String REPAIR_TYPE);


    void banbenUpdate(String backType);
    void loginZiDong(String  USER_ID, String ticket);

}
