package com.dalmenix.hutouben.interfaces;

/**
 * OrderBeans is a type parameter, so inside this interface the name means the type argument, not
 * any class. Every method here takes plain strings.
 */
public interface DingDanInterfaces<OrderBeans> {

    void orderQuery(String page, String pageSize, String status,
                    String orderId, String startDate, String endDate);
    void orderDetail(String orderId,String type);

    void generateOrder(String userId, String addressId, String cartIds,
                       String point, String payModel, String remark,
                       String couponIds, String giftCard, String type,
                       String extra);

    /**
     * This has the same parameter list and order as generateOrder. All ten parameters are strings,
     * so swapped arguments still compile.
     */
    void generateOrderTwo(String userId, String addressId, String cartIds,
                          String point, String payModel, String remark,
                          String couponIds, String giftCard, String type,
                          String extra);

    void lijiGouMai(String goodsId, String skuId, String buyNum,
                    String count, String couponId, String appOrderTOGoods);

    void chongxinGouMai(String goodsId, String goodsBuyParamsId, String nums);

    void yueZhiFu(String orderId, String payPassword);

    void WeiXinPay(String orderId);

    void quxiaoZhifu(String USER_ID, String orderId);

    void deleteZhangHao(String accountId, String USER_ID);

    void chongZhi(String coupon, String point);

    void cardLeiXing(String status);


}
