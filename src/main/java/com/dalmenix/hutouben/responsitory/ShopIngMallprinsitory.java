/*
 * Sends shop and wallet requests for IShopIngMallInterface. Each method builds a new parameter
 * map, names the reply type with a Gson TypeToken and hands both to a fresh ByJsonRequest builder,
 * whose success and error listeners wrap the listener given to the constructor. Five shop methods
 * send uid and id and want ShopIngMallBean. onMoney sends uid, money and account_id to Tixian and
 * wants a String, and onMoneyYue sends uid to Yuee and wants MoneyShengyuBean. Nothing is stored
 * between calls.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.bean.ShopIngMallBean;
import com.dalmenix.hutouben.interfaces.IShopIngMallInterface;
import com.dalmenix.hutouben.volley.BaseErrorListener;
import com.dalmenix.hutouben.volley.BaseNetRepository;
import com.dalmenix.hutouben.volley.BaseSuccessReqListener;
import com.dalmenix.hutouben.volley.ByJsonRequest;
import com.dalmenix.hutouben.volley.ICompleteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ShopIngMallprinsitory extends BaseNetRepository implements IShopIngMallInterface<String> {

    public ShopIngMallprinsitory(ICompleteListener listener) {
        super(listener);
    }

    public final static String TyRe = "";
    /**
     * APIKEY, "100", is passed by all seven requests; Tixian and Yuee name the wallet methods used
     * by onMoney and onMoneyYue.
     */
    public final static String APIKEY = "100", DieseOil = "",VehicleUrea="",AutoParts="",Valve="",Tixian="By_Wallet_apply",Yuee="By_Wallet_detail";
    /**
     * The five shop methods below differ only in which constant accompanies APIKEY; each sends the
     * same two keys, uid and id.
     */
    @Override
    public void onShopIngMallDieselOil(String uid, String id) {
        // The local variable named Type compiles because Java keeps variable and type names apart;
        // in a type position, such as this declaration, Type still means java.lang.reflect.Type.
        Type Type = new TypeToken<ShopIngMallBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id",id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(APIKEY, DieseOil, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();

    }

    /**
     * Same shape as onShopIngMallDieselOil, with TyRe in place of DieseOil.
     */
    @Override
    public void onShopIngMallTyRe(String uid, String id) {
        Type Type = new TypeToken<ShopIngMallBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id",id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(APIKEY, TyRe, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();

    }

    /**
     * Same shape as onShopIngMallDieselOil, with the Valve constant.
     */
    @Override
    public void onShopIngMllValve(String uid, String id) {
        Type Type = new TypeToken<ShopIngMallBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id",id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(APIKEY, Valve, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();

    }

    /**
     * Same shape as onShopIngMallDieselOil, with the AutoParts constant.
     */
    @Override
    public void onShopIngAutoParts(String uid, String id) {
        Type Type = new TypeToken<ShopIngMallBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id",id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(APIKEY, AutoParts, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }

    /**
     * Same shape as onShopIngMallDieselOil, with the VehicleUrea constant.
     */
    @Override
    public void onShopIngVehicleUrea(String uid, String id) {
        Type Type = new TypeToken<ShopIngMallBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id",id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(APIKEY, VehicleUrea, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }

    /**
     * Here the reply is asked for as a plain String rather than a bean. money and account_id are
     * forwarded as strings without any check on their content.
     */
    @Override
    public void onMoney(String uid,String money,String account_id) {
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("money",money);
        params.put("account_id",account_id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(Tixian, APIKEY, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();


    }

    /**
     * Sends only the uid to Yuee and asks for a MoneyShengyuBean.
     */
    @Override
    public void onMoneyYue(String uid) {
        Type Type = new TypeToken<MoneyShengyuBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(Yuee, APIKEY, params, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();

    }
}
