/*
 * Sends the account requests: SMS codes, login and automatic login, registration, password and
 * profile changes, the driver identity check, addresses, adding to the cart, and the app config.
 * Each method puts its arguments into a new HashMap under the server's key names and picks the
 * answer type with a Gson TypeToken. It then passes the API name, APIKEY, map and type to a
 * ByJsonRequest.Builder whose success and error wrappers both use getListener(). Two API names
 * serve two methods each: UpdatePwd for updatePwdByPwd and modifyPass, and ConfigApp for
 * getConfigApp and banbenUpdate. The calls keep no state of their own beyond the constructor's
 * listener.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.ConfigAppBean;
import com.dalmenix.hutouben.bean.MyAddressBean;
import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.bean.PersonDataTwoBean;
import com.dalmenix.hutouben.interfaces.IUserInfoInterface;
import com.dalmenix.hutouben.volley.BaseErrorListener;
import com.dalmenix.hutouben.volley.BaseNetRepository;
import com.dalmenix.hutouben.volley.BaseSuccessReqListener;
import com.dalmenix.hutouben.volley.ByJsonRequest;
import com.dalmenix.hutouben.volley.ICompleteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User, SMS code, address and config requests. Each method sends one request; the parsed result
 * and any error both reach the listener from getListener().
 */
public class UserResponsitory extends BaseNetRepository implements IUserInfoInterface<PersonDataBean> {

    /**
     * The listener is handed to BaseNetRepository, and each request's success and error wrappers
     * are built from getListener().
     */
    public UserResponsitory(ICompleteListener listener) {
        super(listener);
    }

    /**
     * The second builder argument of every call here. It has the same text as in the other
     * repositories but is defined separately.
     */
    public static final String APIKEY = "100";
    /**
     * API names, the first builder argument. ConfigApp and UpdatePwd are each sent by two methods.
     */
    public static final String SendCode = "By_Sms_send";
    public static final String VerifyCode = "By_Sms_verify";
    public static final String Login = "By_User_login";
    public static final String AutoLogin = "By_User_autoLogin";
    public static final String Register = "By_User_register";
    public static final String ResetPwd = "By_User_resetPwd";
    /**
     * Changing the password with the old one: updatePwdByPwd and modifyPass send the same call.
     */
    public static final String UpdatePwd = "By_User_updatePwd";
    public static final String UpdateInfo = "By_User_update";
    public static final String Auth = "By_User_auth";
    public static final String ConfigApp = "By_Config_app";
    public static final String AddressAdd = "By_Address_add";
    public static final String AddressUpdate = "By_Address_update";
    public static final String AddressDel = "By_Address_del";
    public static final String AddressQuery = "By_Address_query";
    public static final String AddressDefault = "By_Address_default";
    public static final String CartAdd = "By_Cart_add";

    /**
     * 获取验证码
     *
     * @param country_code "+86"
     * @param type         "1" registration, "2" any other use (password, pay password, bank card)
     */
    @Override
    public void sendVerificationCode(String country_code, String mobile, String type) {
        // Three String keys. A sign-up code is asked for with type "1", and a password or bank
        // card code with "2".
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("country_code", country_code);
        map.put("mobile", mobile);
        map.put("type", type);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(SendCode, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 验证验证码; type as in sendVerificationCode.
     */
    @Override
    public void YanZhengverificationCode(String country_code, String mobile, String code, String type) {
        Type Type = new TypeToken<String>() {
        }.getType();
        // Same keys as sendVerificationCode plus code. The answer is read as a String.
        Map<String, Object> map = new HashMap<>();
        map.put("country_code", country_code);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("type", type);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(VerifyCode, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 登录: username is the name or the mobile the user typed.
     */
    @Override
    public void login(String username, String password) {
        // The answer is parsed into PersonDataBean, while loginZiDong parses into
        // PersonDataTwoBean, so the two logins fill different beans.
        Type Type = new TypeToken<PersonDataBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Login, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 注册 with the code checked on the screen before; invite_code may be "".
     */
    @Override
    public void register(String mobile, String password, String country_code, String code, String source, String invite_code) {
        // Six String keys, with code sent again alongside the mobile. The answer is read as a
        // String, unlike login's PersonDataBean.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("country_code", country_code);
        map.put("code", code);
        map.put("source", source);
        map.put("invite_code", invite_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Register, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 忘记密码: sets a new password for the mobile, proven by the SMS code.
     */
    @Override
    public void updatePass(String country_code, String code, String mobile, String password) {
        // No uid is sent; the account is named only by country_code and mobile, with code as the
        // proof.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("country_code", country_code);
        map.put("code", code);
        map.put("mobile", mobile);
        map.put("password", password);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ResetPwd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 修改密码 根据旧密码
     */
    @Override
    public void updatePwdByPwd(String uid, String old_password, String password) {
        // Sent under UpdatePwd with uid, old_password and password. modifyPass builds the
        // identical map.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("old_password", old_password);
        map.put("password", password);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(UpdatePwd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 修改用户个人信息: one field (e.g. "nickname") set to value.
     */
    @Override
    public void upadtaInformation(String uid, String field, String value) {
        // field and value carry one pair, so changing two fields takes two calls, e.g. field
        // "nickname" with value "abc".
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("field", field);
        map.put("value", value);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(UpdateInfo, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 司机身份认证: id_card_img holds the two uploaded picture ids "front,back"; driver_license_img
     * the licence picture id.
     */
    @Override
    public void sijiRenZheng(String uid, String id_card, String real_name, String id_card_img, String driver_license_img) {
        // Five String keys. For a front picture 41 and a back picture 42, id_card_img goes as
        // "41,42".
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id_card", id_card);
        map.put("real_name", real_name);
        map.put("id_card_img", id_card_img);
        map.put("driver_license_img", driver_license_img);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Auth, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void getConfigApp() {
        // Parsed into ConfigAppBean, the same type banbenUpdate uses under the same ConfigApp
        // name.
        Type Type = new TypeToken<ConfigAppBean>() {
        }.getType();
        // The config takes no parameters, so the map stays empty.
        Map<String, Object> map = new HashMap<>();
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ConfigApp, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Same call as updatePwdByPwd.
     */
    @Override
    public void modifyPass(String uid, String old_password, String password) {
        // Identical to updatePwdByPwd in name, keys and type, so a change to one has to be copied
        // to the other to keep them alike.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("old_password", old_password);
        map.put("password", password);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(UpdatePwd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * The keys are the fields of MyAddressBean.
     */
    @Override
    public void addressAdd(String s_id, String uid, String contactname, String mobile, String postal_code,
                           String province, String city, String area, String detailinfo, String is_default,
                           String country, String country_id) {
        // Twelve String keys, put one by one. updateAddress repeats them with id added, so a new
        // address field has to go into both methods.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("contactname", contactname);
        map.put("mobile", mobile);
        map.put("postal_code", postal_code);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("detailinfo", detailinfo);
        map.put("is_default", is_default);
        map.put("country", country);
        map.put("country_id", country_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(AddressAdd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Removes address id for uid, sent with s_id like the other address calls. The answer is read
     * as a String.
     */
    @Override
    public void deleteAddress(String s_id, String uid, String id) {
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(AddressDel, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Like addressAdd, plus the id of the address to change.
     */
    @Override
    public void updateAddress(String s_id, String id, String uid, String contactname, String mobile,
                              String postal_code, String province, String city, String area, String detailinfo,
                              String is_default, String country, String country_id) {
        Type Type = new TypeToken<String>() {
        }.getType();
        // Thirteen keys: id plus the twelve of addressAdd.
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("id", id);
        map.put("uid", uid);
        map.put("contactname", contactname);
        map.put("mobile", mobile);
        map.put("postal_code", postal_code);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("detailinfo", detailinfo);
        map.put("is_default", is_default);
        map.put("country", country);
        map.put("country_id", country_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(AddressUpdate, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * All of uid's addresses. getMoRenAddress asks for a single MyAddressBean instead.
     */
    @Override
    public void queryAddress(String s_id, String uid) {
        // The list screens read the answer as a list, so the data has to be a JSON array.
        Type Type = new TypeToken<List<MyAddressBean>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(AddressQuery, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 加入购物车: count of the goods p_id in its specification sku_id.
     */
    @Override
    public void addMallAll(String uid, String p_id, String count, String sku_id) {
        // Sent under CartAdd even though it sits in the user repository. count and sku_id are
        // Strings, so count "1" adds one piece.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("p_id", p_id);
        map.put("count", count);
        map.put("sku_id", sku_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(CartAdd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * The user's default address, a single MyAddressBean.
     */
    @Override
    public void getMoRenAddress(String s_id, String uid) {
        // A single MyAddressBean, not a list, so the answer's data has to be one JSON object.
        Type Type = new TypeToken<MyAddressBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(AddressDefault, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 版本检测: the version fields come with the app config, so this is the config call with the
     * platform type added.
     */
    @Override
    public void banbenUpdate(String type) {
        // Only type goes in the map, whereas getConfigApp sends an empty map to the same ConfigApp
        // name.
        Type Type = new TypeToken<ConfigAppBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ConfigApp, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 自动登录: the stored login (uid and its s_id) answers with the user's current info.
     */
    @Override
    public void loginZiDong(String uid, String s_id) {
        // Parsed into PersonDataTwoBean, not the PersonDataBean of login. uid and s_id are the
        // only keys.
        Type Type = new TypeToken<PersonDataTwoBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("s_id", s_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(AutoLogin, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}
