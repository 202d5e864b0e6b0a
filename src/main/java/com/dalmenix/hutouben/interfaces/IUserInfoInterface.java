package com.dalmenix.hutouben.interfaces;

/**
 * PersonDataBean is a type parameter here, not a class.
 */
public interface IUserInfoInterface<PersonDataBean> {

    /**
     * 获取验证码
     */
    void sendVerificationCode(String country_code, String mobile, String type);

    /**
     * 验证验证码
     */
    void YanZhengverificationCode(String country_code, String mobile, String code, String type);
    /**
     * 登录
     */
    void login(String username, String password);


    /**
     * 注册
     */
    void register(String mobile, String password, String country_code, String code, String source,String invite_code);


    /**
     * 忘记密码修改
     */

    void updatePass(String country_code, String code, String mobile, String password);


    /**
     * 修改密码 根据旧密码
     */
    void updatePwdByPwd(String uid, String old_password, String password);


    /**
     * 修改用户个人信息
     */
    void upadtaInformation(String uid, String field, String value);


    /**
     * 车辆身份认证
     */
    void sijiRenZheng(String uid, String id_card, String real_name, String id_card_img, String driver_license_img);

   void getConfigApp();

    /**
     * Same call as updatePwdByPwd.
     */
    void modifyPass(String uid,String old_password,String password);




  /**
   * The fields of MyAddressBean, all strings, so a misplaced argument still compiles; updateAddress
   * takes the same ones with the id of the address after s_id.
   */
  void  addressAdd(String s_id, String  uid,  String  contactname,  String  mobile,  String  postal_code,  String  province,  String  city,  String area,  String  detailinfo,  String  is_default,  String  country,  String  country_id);


  void deleteAddress(String s_id, String  uid, String  id);

    /**
     * id, the address to change, comes between s_id and uid.
     */
    void updateAddress(String s_id,String id, String  uid,  String  contactname,  String  mobile,  String postal_code,  String province,  String  city,   String  area,String   detailinfo,  String   is_default,  String  country,  String  country_id);


    void queryAddress(String  s_id, String uid);


    void addMallAll(String uid,String  p_id,String count,String sku_id);//加入商城

    void getMoRenAddress(String s_id, String uid);


    void banbenUpdate(String type);
    void loginZiDong(String  uid, String s_id);

}
