/*
 * Sends requests for messages, repairs, wallet binding, payment and bill history, with one request
 * per method, each built through ByJsonRequest.Builder. Every method builds a Gson TypeToken for
 * the expected response and fills a HashMap with the server's field names. It then passes the
 * endpoint constant, a version string, the map and the type to the builder, attaches success and
 * error listeners that wrap getListener(), and sends. Responses decode either into a bean type or
 * into String for the delete, bind and completion calls. The endpoint constants are public static,
 * so other code can read them without an instance, and no other state is kept.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.BankCodeBean;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.JiaoYiJiLuBean;
import com.dalmenix.hutouben.bean.RepairBean;
import com.dalmenix.hutouben.bean.SystemMessgeBean;
import com.dalmenix.hutouben.interfaces.ISystemMeesgeface;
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
 * Implements ISystemMeesgeface with SystemMessgeBean as its type argument; each method still sets
 * its own response type, so only onSysTemMessge decodes into SystemMessgeBean.
 */
public class SysTemMessgeprinsitory extends BaseNetRepository implements ISystemMeesgeface<SystemMessgeBean> {
    public SysTemMessgeprinsitory(ICompleteListener iCompleteListener) {
        super(iCompleteListener);
    }

    /**
     * Endpoint names for the builder's first argument; deleteMeesge is shared by two methods and
     * zhifu by two more.
     */
    public static final String SystemMeesge = "By_Message_query";
    public static final String deleteMeesge = "By_Message_clear";
    public static final String Repair_current = "By_Repair_current";
    public static final String Delete = "By_Repair_del";
    public static final String ZhanghaoList = "By_Wallet_bindList";
    public static final String BandingType = "By_Wallet_bindType";
    public static final String Bhang = "By_Wallet_bind";
    public static final String zhifu = "By_Repair_pay";
    public static final String dingdan = "By_Wallet_his";
    public static final String WanChng = "By_Repair_done";

    /**
     * Fetches one page of messages of the given type for a user and decodes the whole response
     * into a single SystemMessgeBean.
     */
    @Override
    public void onSysTemMessge(String uid, String msgtype, String pageindex, String pagesize) {
        // The fully qualified TypeToken is the same class as the imported one used in
        // onZhangHaoList, so both spellings behave alike.
        Type type = new com.google.gson.reflect.TypeToken<SystemMessgeBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // The Java names msgtype, pageindex and pagesize go out under the keys msg_type,
        // page_index and page_size; the keys are the wire names and must be kept as written.
        map.put("msg_type", msgtype);
        map.put("page_index", pageindex);
        map.put("page_size", pagesize);
        // Version "100" is written inline here rather than through a constant, as in every method
        // of this class except onByWalletBind.
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(SystemMeesge, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void deleteMess(String uid, String msg_type, String msg_id) {
        // Decoding into String means the success callback gets the response as a String rather
        // than a bean.
        Type type = new com.google.gson.reflect.TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("msg_type", msg_type);
        map.put("msg_id", msg_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(deleteMeesge, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void deleteMessOne(String uid, String msg_type, String msg_id) {
        Type type = new com.google.gson.reflect.TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("msg_type", msg_type);
        map.put("msg_id", msg_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(deleteMeesge, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onByRepairCurrent(String uid, String group_id) {
        Type type = new com.google.gson.reflect.TypeToken<RepairBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("group_id", "6");
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Repair_current, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Sends only uid and id to the repair delete endpoint and decodes the reply as a String.
     */
    @Override
    public void onDelete(String uid, String id) {
        Type type = new com.google.gson.reflect.TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Delete, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onZhangHaoList(String uid) {
        // The response is decoded as a list, so Gson can parse it only if the server returns a
        // JSON array.
        Type Type = new TypeToken<List<BankCodeBean>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ZhanghaoList, "100", map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onBangDinType() {
        // Same response type as onZhangHaoList, but no parameters are put, so an empty map is
        // sent.
        Type Type = new TypeToken<List<BankCodeBean>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(BandingType, "100", map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Sends five account fields in one request, and the reply is decoded as a String.
     */
    @Override
    public void onByWalletBind(String uid, String account, String account_type, String open_bank, String real_name) {
        Type type = new com.google.gson.reflect.TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        // Every field is put even when the argument is null, since HashMap allows null values.
        map.put("uid", uid);
        map.put("account", account);
        map.put("account_type", account_type);
        map.put("open_bank", open_bank);
        map.put("real_name", real_name);
        // This is the only call in this class sent with version "101"; all the others use "100".
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(Bhang, "101", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onZhiFu(String uid, String id, String score, String bill_type, String bill_title, String bill_code, String address_id) {
        // Decoding into GoPayBean means the success callback receives a bean built from the
        // response object rather than a String.
        Type type = new com.google.gson.reflect.TypeToken<GoPayBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        // The seven fields are put in parameter order, but HashMap keeps no insertion order, so
        // the order in which they are sent may differ.
        map.put("uid", uid);
        map.put("id", id);
        map.put("score", score);
        map.put("bill_type", bill_type);
        map.put("bill_title", bill_title);
        map.put("bill_code", bill_code);
        map.put("address_id", address_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(zhifu, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void onZhiFuTwo(String uid, String id, String score, String bill_type, String bill_title, String bill_code, String address_id) {
        Type type = new com.google.gson.reflect.TypeToken<GoPayBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        map.put("score", score);
        map.put("bill_type", bill_type);
        map.put("bill_title", bill_title);
        map.put("bill_code", bill_code);
        map.put("address_id", address_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(zhifu, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Fetches one page of bill history for a user and decodes it into a single JiaoYiJiLuBean.
     */
    @Override
    public void onZhangDan(String uid, String current_page, String per_page) {
        Type type = new com.google.gson.reflect.TypeToken<JiaoYiJiLuBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // Paging here uses the keys current_page and per_page, whereas onSysTemMessge sends
        // page_index and page_size; the key names differ per endpoint and must be kept as written.
        map.put("current_page", current_page);
        map.put("per_page", per_page);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(dingdan, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Sends the three identifiers uid, id and group_id, passed through unchanged, and decodes the
     * reply as a String.
     */
    @Override
    public void onWieXiuWanchng(String uid, String id, String group_id) {
        Type type = new com.google.gson.reflect.TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        map.put("group_id", group_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(WanChng, "100", map, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

}
