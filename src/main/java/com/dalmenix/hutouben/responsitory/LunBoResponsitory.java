/*
 * Fetches data over three requests that share one pattern: fill a fresh parameter map, give the
 * builder a method name, a code and the reply type, and route both outcomes to the constructor's
 * listener. lunBo sends position to By_Banners_query, lunBoTongJi sends id to By_Banners_click,
 * and shouye sends uid and size to By_Index_index.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.LunBoBean;
import com.dalmenix.hutouben.bean.ShouYeBean;
import com.dalmenix.hutouben.volley.BaseErrorListener;
import com.dalmenix.hutouben.volley.BaseNetRepository;
import com.dalmenix.hutouben.volley.BaseSuccessReqListener;
import com.dalmenix.hutouben.volley.ByJsonRequest;
import com.dalmenix.hutouben.volley.ICompleteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunBoResponsitory extends BaseNetRepository {
    /**
     * api, "101", is shared by lunBo and shouye; lunBoTongJi passes "100" directly instead.
     */
    final String api = "101", LunBoQuery = "By_Banners_query",LunBoTongJi = "By_Banners_click",shouye="By_Index_index";

    public LunBoResponsitory(ICompleteListener listener) {
        super(listener);
    }


    public void lunBo(String position) {
        // The anonymous TypeToken subclass keeps the full List<LunBoBean> type at runtime, which
        // Gson needs to build a list of LunBoBean; a raw List.class would lose the element type to
        // erasure.
        Type type = new TypeToken<List<LunBoBean>>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(LunBoQuery, this.api, params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }
    public void lunBoTongJi(String id) {
        Type type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(LunBoTongJi, "100", params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }

    public void shouye(String uid,String size){
        Type type = new TypeToken<ShouYeBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("size", size);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(shouye, api, params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();

    }

}
