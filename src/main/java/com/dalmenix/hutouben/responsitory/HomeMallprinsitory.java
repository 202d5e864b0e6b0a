/*
 * Sends repair-related requests for IHomeRadMall, each through a fresh ByJsonRequest builder whose
 * success and error listeners both wrap the one listener given to the constructor. onRadRescus
 * posts nine fields to By_Repair_add and wants a plain String back. onOldDriver sends uid and id
 * and wants HomeMallBean, and onRepair sends an empty map to By_Repair_rely and wants WeiXiuBeans.
 * No request state is kept on the instance.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.HomeMallBean;
import com.dalmenix.hutouben.bean.WeiXiuBeans;
import com.dalmenix.hutouben.interfaces.IHomeRadMall;
import com.dalmenix.hutouben.volley.BaseErrorListener;
import com.dalmenix.hutouben.volley.BaseNetRepository;
import com.dalmenix.hutouben.volley.BaseSuccessReqListener;
import com.dalmenix.hutouben.volley.ByJsonRequest;
import com.dalmenix.hutouben.volley.ICompleteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HomeMallprinsitory extends BaseNetRepository implements IHomeRadMall<WeiXiuBeans> {


    public HomeMallprinsitory(ICompleteListener listener) {
        super(listener);
    }
    /**
     * These constants are the method names handed to the builder as its first argument, one for
     * each request method below.
     */
    public final static String  Road="By_Repair_add";
    public final static String  OldDriver="";
    public final static String  ReTItle="By_Repair_rely";

    @Override
    public void onRadRescus(String uid, String mobile,String address, String detail, String vehicle_type, String area, String images, String lng, String lat) {
        Type type = new TypeToken<String>() {
        }.getType();
        // Keys match the parameter names one to one; HashMap keeps null values, so a missing field
        // reaches the builder as a null entry rather than being dropped.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("detail", detail);
        params.put("vehicle_type", vehicle_type);
        params.put("area", area);
        params.put("images", images);
        params.put("lng", lng);
        params.put("lat", lat);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(Road, "101", params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }

    @Override
    public void onOldDriver(String uid, String id) {
        Type type = new TypeToken<HomeMallBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(OldDriver, "", params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }

    @Override
    public void onRepair() {
        Type type = new TypeToken<WeiXiuBeans>() {
        }.getType();
        // onRepair takes no arguments, so the map stays empty; the request still carries ReTItle,
        // "100" and the WeiXiuBeans reply type.
        Map<String, Object> params = new HashMap<>();
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(ReTItle, "100", params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }

}
