/*
 * Sends product catalogue requests for search, keyword suggestions, payment ways, product detail
 * and subcategories, with one request per method built through ByJsonRequest.Builder. Every method
 * follows the same steps. It captures the expected response type with a Gson TypeToken and fills a
 * HashMap with the server's field names. It then passes the endpoint name, a version string, the
 * map and the type to the builder, attaches success and error listeners that both wrap
 * getListener(), and sends. No state is kept between calls beyond the final string fields, so the
 * methods can be called in any order.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.adapter.SouSuoMall;
import com.dalmenix.hutouben.bean.GoodsDetailBean;
import com.dalmenix.hutouben.bean.GoodsModel;
import com.dalmenix.hutouben.bean.PayFangShiBean;
import com.dalmenix.hutouben.bean.ZiLeiMuBean;
import com.dalmenix.hutouben.interfaces.IShopMallSearch;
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
 * Implements IShopMallSearch with GoodsModel as its type argument, but only shangPinList decodes
 * into GoodsModel; every other method sets its own response type.
 */
public class ShopMallSearch extends BaseNetRepository implements IShopMallSearch<GoodsModel> {
    public ShopMallSearch(ICompleteListener iCompleteListener) {
        super(iCompleteListener);
    }
    /**
     * Default version string for the builder's second argument; getMallSouSuo and payFangShi use
     * it, while shangPinList, mallXiangQing and LeiMuQuery pass local values instead.
     */
    final String APIKEY = "100";
    /**
     * Endpoint names, one per method below, passed as the builder's first argument.
     */
    final String GoodsSearch = "By_Product_search";
    final String mallSousuo = "By_Product_searchKeywords";
    final String payFangshi = "By_Config_supportPayways";
    final String mallxq = "By_Product_detail";
    final String leimu = "By_Category_querySubCategory";
    @Override
    public void shangPinList(String page_index, String page_size, String cate_id, String prop_id, String order, String keyword, String l_price, String r_price) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
        // needs in order to decode the response; here it is a single GoodsModel object.
        Type Type = new TypeToken<GoodsModel>() {
        }.getType();
        // Version "101" goes in the second builder slot instead of APIKEY.
        String apiVer = "101";
        // All eight filters are put even when an argument is null, since HashMap accepts null
        // values.
        Map<String, Object> map = new HashMap<>();
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        map.put("cate_id", cate_id);
        map.put("prop_id", prop_id);
        map.put("order", order);
        map.put("keyword", keyword);
        map.put("l_price", l_price);
        map.put("r_price", r_price);
        // The success and error listeners both wrap getListener(), so either outcome is reported
        // through whatever getListener() returns.
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(GoodsSearch, apiVer, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }



    @Override
    public void getMallSouSuo(String keyword) {
        // List<SouSuoMall> keeps its element type only because it is captured through the
        // anonymous TypeToken subclass; a plain List.class would lose it to erasure.
        Type Type = new TypeToken<List<SouSuoMall>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(mallSousuo, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void payFangShi() {
        Type Type = new TypeToken<List<PayFangShiBean>>() {
        }.getType();
        // No parameters are added, but the empty map is still passed so the builder gets the same
        // four arguments as every other call.
        Map<String, Object> map = new HashMap<>();

        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(payFangshi, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
    @Override
    public void mallXiangQing(String id) {
        Type Type = new TypeToken<GoodsDetailBean>() {
        }.getType();
        // This is the only call in this class that uses version "102".
        String apk = "102";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(mallxq, apk, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    @Override
    public void LeiMuQuery(String cate_id) {
        Type Type = new TypeToken<List<ZiLeiMuBean>>() {
        }.getType();
        // The local "101" matches the version that shangPinList sends.
        String apk = "101";
        Map<String, Object> map = new HashMap<>();
        map.put("cate_id", cate_id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(leimu, apk, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }


}
