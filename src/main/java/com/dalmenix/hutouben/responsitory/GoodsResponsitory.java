/*
 * Requests one product's detail: detailInfo puts the id into a fresh parameter map and sends a
 * By_Product_detail request with APIKEY "102", asking for the reply as GoodsDetailBean. Both
 * success and error go to the listener passed to the constructor, read back through getListener.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.GoodsDetailBean;
import com.dalmenix.hutouben.volley.BaseErrorListener;
import com.dalmenix.hutouben.volley.BaseNetRepository;
import com.dalmenix.hutouben.volley.BaseSuccessReqListener;
import com.dalmenix.hutouben.volley.ByJsonRequest;
import com.dalmenix.hutouben.volley.ICompleteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GoodsResponsitory extends BaseNetRepository{
    final String APIKEY="102",GoodsDetail="By_Product_detail";

    public GoodsResponsitory(ICompleteListener listener) {
        super(listener);
    }


    public void detailInfo(String pid) {
        Type type = new TypeToken<GoodsDetailBean>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        // The product id travels under the key "id"; a null pid is stored as a null map entry.
        params.put("id", pid);
        new ByJsonRequest.Builder()
                .setTypeVerParamsAndReturnClass(GoodsDetail, APIKEY, params, type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener())).desEncodeThenBuildAndSend();
    }


}
