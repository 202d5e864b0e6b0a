/*
 * Sends wallet and repair-history requests, covering withdrawal, balance, setting and checking the
 * payment secret, the repair record list and binding types, plus two message requests. Each method
 * captures the response type with a Gson TypeToken and puts the server's field names into a
 * HashMap. It then hands the endpoint constant, the version, the map and the type to
 * ByJsonRequest.Builder, attaches success and error listeners that wrap getListener(), and sends.
 * Every method except onWeiXiuJiLu uses APIKEY as the version string.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.BankCodeBean;
import com.dalmenix.hutouben.bean.HomeMallBean;
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.bean.WeiXiuiJiLuBean;
import com.dalmenix.hutouben.interfaces.IMessgeInterface;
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
 * Implements IMessgeInterface with String as its type argument; response types are still set per
 * method and range from String to HomeMallBean and List<BankCodeBean>.
 */
public class SystemMessgePresponsitory extends BaseNetRepository implements IMessgeInterface<String> {
    public SystemMessgePresponsitory(ICompleteListener iCompleteListener) {
        super(iCompleteListener);
    }

    public static final String SystemMessge = "";
    public static final String RepairMessg = "";
    public static final String Tixian = "By_Wallet_apply";  //提现
    /**
     * Version string passed as the second builder argument by every method except onWeiXiuJiLu.
     */
    public static final String APIKEY = "100";
    public static final String Yuen = "By_Wallet_detail";
    public static final String PWD = "By_Wallet_checkSecret";
    public static final String WeiXiuJiLu = "By_Repair_queryList";  //我的维修记录
    public static final String BandingType = "By_Wallet_bindType";
    /**
     * Shared by onWallet and onRememberPay, which differ only in whether an old value is sent
     * along with the new one.
     */
    public static final String Pwass = "By_Wallet_setSecret";

    @Override
    public void onSystemMessge(String uid, String type) {
        Type Type = new TypeToken<HomeMallBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", type);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(SystemMessge, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onRepairMessge(String uid, String id) {
        // The response decodes into HomeMallBean, the same type that onSystemMessge uses.
        Type Type = new TypeToken<HomeMallBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(RepairMessg, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onMoneySys(String uid, String account_id, String money) {
        Type Type = new TypeToken<String>() {
        }.getType();

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // account_id and money go out as the strings given; no conversion or check of the amount
        // happens in this method.
        map.put("account_id", account_id);
        map.put("money", money);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Tixian, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onWallet(String uid, String news) {
        Type Type = new TypeToken<String>() {
        }.getType();

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // The new value is sent under the key new, the same key that onRememberPay uses.
        map.put("new", news);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Pwass, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onMoney(String uid) {
        // Only uid is sent, and the response decodes into a single MoneyShengyuBean.
        Type Type = new TypeToken<MoneyShengyuBean>() {
        }.getType();

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Yuen, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onRememberPay(String uid, String old, String news) {
        Type Type = new TypeToken<String>() {
        }.getType();

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // Both the old and the new values are sent, unlike onWallet, which sends only new.
        map.put("old", old);
        map.put("new", news);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Pwass, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onWeiXiuJiLu(String uid, String id, String repair_status, String current_page, String per_page) {
        Type Type = new TypeToken<WeiXiuiJiLuBean>() {
        }.getType();
        // Version "101" is used here instead of APIKEY.
        String apiVer = "101";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // The parameter id is sent under the key group_id, the same key used by the repair calls
        // in SysTemMessgeprinsitory.
        map.put("group_id", id);
        map.put("current_page", current_page);
        map.put("per_page", per_page);
        // repair_status is put last, but HashMap keeps no insertion order, so its position here
        // has no effect on what is sent.
        map.put("repair_status", repair_status);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(WeiXiuJiLu, apiVer, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onBangDinType() {
        // Same endpoint name and response type as onBangDinType in SysTemMessgeprinsitory, so
        // either class can fetch the binding types.
        Type Type = new TypeToken<List<BankCodeBean>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(BandingType, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 钱包 支付密码 验证接口
     *
     * @param uid
     * @param secret
     */
    @Override
    public void onByWalletCheckSecret(String uid, String secret) {
        // The result decodes into a String, so the success callback gets the response as text
        // rather than a bean.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("secret", secret);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(PWD, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}
