/*
 * Builds and sends the shop's order, payment and wallet requests. Every method follows one
 * pattern. A Gson TypeToken fixes the answer type, and a fresh HashMap collects the parameters
 * under the keys the server expects. A ByJsonRequest.Builder then gets the API name, APIKEY, the
 * map and the type, plus success and error wrappers around getListener(), and the chain ends with
 * desEncodeThenBuildAndSend. No call keeps state of its own, so calls can come in any order, and
 * all calls of one instance report to the same listener.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.DingDanQuery;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.OrderBeans;
import com.dalmenix.hutouben.bean.OrderDetailBean;
import com.dalmenix.hutouben.interfaces.DingDanInterfaces;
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
 * Order, payment and account requests. Each method sends one request; the parsed result and any
 * error both reach the listener from getListener(). Every call here passes version APIKEY.
 */
public class DingDanResponsitory extends BaseNetRepository implements DingDanInterfaces<OrderBeans> {

    /**
     * The listener goes to BaseNetRepository, and every request below wraps whatever getListener()
     * returns, for both outcomes.
     */
    public DingDanResponsitory(ICompleteListener listener) {
        super(listener);
    }

    /**
     * This is the second argument of every setTypeVerParamsAndReturnClass call here. The other
     * three repositories each define their own APIKEY with the same text, so changing this one
     * does not reach them.
     */
    public static final String APIKEY = "100";
    /**
     * Each API name is the first builder argument. OrderResponsitory holds its own OrderQuery with
     * the same text, which its onOrderPayments sends.
     */
    public static final String OrderQuery = "By_Order_query";
    public static final String OrderDetail = "By_Order_detail";
    public static final String OrderCreate = "By_Order_create";
    public static final String OrderBuyNow = "By_Order_buyNow";
    public static final String OrderRebuy = "By_Order_rebuy";
    public static final String PayBalance = "By_Pay_balance";
    public static final String PayWeiXin = "By_Pay_weixin";
    public static final String RepairCancelPay = "By_Repair_cancelPay";
    public static final String WalletUnbind = "By_Wallet_unbind";
    public static final String WalletRecharge = "By_Wallet_recharge";
    public static final String WalletCardBank = "By_Wallet_cardBank";

    /**
     * One page of uid's orders in the state query_status (the order tab), first page 1.
     */
    @Override
    public void orderQuery(String s_id, String uid, String keyword, String query_status, String page_index, String page_size) {
        // The anonymous TypeToken subclass keeps the full generic type at run time, which is how
        // the builder learns to parse the answer into DingDanQuery. The local is named Type like
        // its class; Java allows this because type names and variable names are kept apart.
        Type Type = new TypeToken<DingDanQuery>() {
        }.getType();
        // A new map per call keeps the parameters of one request out of the next. All six values
        // are Strings, so with page_size "10" the second page is page_index "2", held as the
        // String "2" and not the number 2.
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("keyword", keyword);
        map.put("query_status", query_status);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        // Both listeners are set on the builder before its last call, desEncodeThenBuildAndSend.
        // Every method below repeats this chain and differs only in the API name, the map and the
        // type.
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderQuery, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 订单详情.
     */
    @Override
    public void orderDetail(String uid, String order_code) {
        // The answer is parsed as one OrderDetailBean for order_code together with uid. Unlike
        // orderQuery, no s_id is sent.
        Type Type = new TypeToken<OrderDetailBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("order_code", order_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderDetail, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 生成订单 from the cart rows ids (comma-joined), paying score points; the answer is the order to pay.
     */
    @Override
    public void generateOrder(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        // GoPayBean is the answer type of generateOrder, generateOrderTwo, lijiGouMai,
        // chongxinGouMai and chongZhi: every call here that ends in something to pay.
        Type Type = new TypeToken<GoPayBean>() {
        }.getType();
        // Ten String keys. ids keeps the comma-joined form, so cart rows 12 and 15 go as "12,15",
        // and score carries the points as text.
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("ids", ids);
        map.put("address_id", address_id);
        map.put("del", del);
        map.put("note", note);
        map.put("score", score);
        map.put("bill_type", bill_type);
        map.put("bill_title", bill_title);
        map.put("bill_code", bill_code);
        // Sent under OrderCreate, the same name that generateOrderTwo uses.
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderCreate, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * The same call as generateOrder, used when the points cover the whole total.
     */
    @Override
    public void generateOrderTwo(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        // Line for line the same as generateOrder, with the same type, keys and OrderCreate name.
        // A change to the order parameters has to be made in both methods to keep the two paths
        // sending the same request.
        Type Type = new TypeToken<GoPayBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("ids", ids);
        map.put("address_id", address_id);
        map.put("del", del);
        map.put("note", note);
        map.put("score", score);
        map.put("bill_type", bill_type);
        map.put("bill_title", bill_title);
        map.put("bill_code", bill_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderCreate, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 立即购买: an order of count pieces of one specification, without the cart.
     */
    @Override
    public void lijiGouMai(String s_id, String uid, String sku_pkid, String count, String address_id, String note) {
        // Unlike generateOrder there are no ids, del, score or bill_ keys. sku_pkid and count name
        // the single item, so count "3" asks for three pieces.
        Type Type = new TypeToken<GoPayBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("sku_pkid", sku_pkid);
        map.put("count", count);
        map.put("address_id", address_id);
        map.put("note", note);
        // Sent under OrderBuyNow and parsed into GoPayBean, the same answer type as a cart order.
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderBuyNow, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 重新购买: a new order with the goods of order_code.
     */
    @Override
    public void chongxinGouMai(String s_id, String uid, String order_code) {
        // Besides s_id and uid, only order_code goes in the map; no goods are listed as
        // parameters.
        Type Type = new TypeToken<GoPayBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", s_id);
        map.put("uid", uid);
        map.put("order_code", order_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(OrderRebuy, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 余额支付 of the order whose pay code is pay_code.
     */
    @Override
    public void yueZhiFu(String uid, String pay_code) {
        // A String answer type, so the data is taken as plain text with no bean to fill.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pay_code", pay_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(PayBalance, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 微信支付: the answer holds the fields of a WeChat pay request (appid, partnerid, prepayid,
     * package, noncestr, timestamp, sign).
     */
    @Override
    public void WeiXinPay(String pay_code) {
        // Parsed into a Map<String, String>, so the pay fields come back keyed by their JSON
        // names. Only pay_code is sent, without uid or s_id.
        Type Type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("pay_code", pay_code);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(PayWeiXin, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 取消支付 of the repair order id.
     */
    @Override
    public void quxiaoZhifu(String uid, String id) {
        // Keyed by id rather than the order_code the shop orders use. The answer is read as a
        // String.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(RepairCancelPay, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 解绑 the bound account id.
     */
    @Override
    public void deleteZhangHao(String uid, String id) {
        // The account is named by id, with uid sent alongside it. The answer is read as a String.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(WalletUnbind, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 充值: a recharge order of money (in yuan, as typed) to pay.
     */
    @Override
    public void chongZhi(String uid, String money) {
        // money stays a String, so a value such as "50.5" is put in exactly as passed, with no
        // rounding here. The answer is parsed into GoPayBean, like an order's.
        Type Type = new TypeToken<GoPayBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("money", money);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(WalletRecharge, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * The bank of a card number; the screen shows the first name of the list.
     */
    @Override
    public void cardLeiXing(String bank_no) {
        // Parsed as List<String>, with the element type kept by the TypeToken. A caller that shows
        // the first name reads element 0, which does not exist if the list comes back empty.
        Type Type = new TypeToken<List<String>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("bank_no", bank_no);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(WalletCardBank, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}
