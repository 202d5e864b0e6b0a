/*
 * Sends the order-state and cart requests: cancelling and confirming an order, listing orders by
 * status, and reading, changing and removing cart rows. Each method builds a fresh HashMap of
 * String parameters and a Gson TypeToken for the answer. It hands both, with an API name and
 * APIKEY, to a ByJsonRequest.Builder whose success and error wrappers share getListener(). The
 * calls are independent; the only shared state is the listener given to the constructor.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.DingDanQuery;
import com.dalmenix.hutouben.bean.GouWuCheBean;
import com.dalmenix.hutouben.bean.OrderBeans;
import com.dalmenix.hutouben.interfaces.IOrderface;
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
 * Order state and cart requests. Each method sends one request; the parsed result and any error
 * both reach the listener from getListener(). Every call here passes version APIKEY.
 */
public class OrderResponsitory extends BaseNetRepository implements IOrderface<OrderBeans> {

    /**
     * The listener goes to BaseNetRepository and is read back through getListener() by every
     * request.
     */
    public OrderResponsitory(ICompleteListener listener) {
        super(listener);
    }

    /**
     * Kept apart from the other repositories' APIKEY, though the text is the same.
     */
    public static final String APIKEY = "100";
    public static final String OrderCancel = "By_Order_cancel";
    public static final String OrderConfirm = "By_Order_confirm";
    /**
     * Same text as DingDanResponsitory.OrderQuery, so onOrderPayments and orderQuery name the same
     * server call.
     */
    public static final String OrderQuery = "By_Order_query";
    public static final String CartQuery = "By_Cart_query";
    public static final String CartUpdate = "By_Cart_update";
    public static final String CartDel = "By_Cart_del";

    /**
     * 取消订单.
     */
    @Override
    public void quxiaoDingDan(String uid, String order_code) {
        // Only uid and order_code are sent, with no s_id, unlike querenShouHuo.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("order_code", order_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderCancel, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 确认收货.
     */
    @Override
    public void querenShouHuo(String s_id, String uid, String order_code) {
        // s_id is sent along with uid and order_code. The answer is read as a String.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("order_code", order_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderConfirm, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * The order list call of DingDanResponsitory.orderQuery, without session and keyword.
     */
    @Override
    public void onOrderPayments(String uid, String query_status, String page_index, String page_size) {
        // Parsed into DingDanQuery like orderQuery, so both list calls fill the same bean. s_id
        // and keyword are absent from the map, not sent empty.
        Type Type = new TypeToken<DingDanQuery>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("query_status", query_status);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderQuery, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 购物车: all of uid's cart rows.
     */
    @Override
    public void gouWuChe(String uid) {
        // The TypeToken keeps the element type of List<GouWuCheBean>, so each cart row is parsed
        // as a GouWuCheBean.
        Type Type = new TypeToken<List<GouWuCheBean>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(CartQuery, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Sets the count of the cart row id.
     */
    @Override
    public void updateGouWuChe(String uid, String id, String count) {
        // count is a String, so "2" makes the row two pieces whatever it held before.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        map.put("count", count);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(CartUpdate, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * Removes the cart row id.
     */
    @Override
    public void gouWuCheShanChu(String uid, String id) {
        // Keyed by the cart row id, the same id that updateGouWuChe takes. The answer is read as a
        // String.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(CartDel, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}
