package com.dalmenix.hutouben.bean;

import java.io.Serializable;

/**
 * 生成的待支付订单,JavaBean
 * Answer of order creation and of the repair payment request. It travels to the payment screen
 * as the Serializable extra "bean", so every field must stay serializable.
 */
public class GoPayBean implements Serializable {

    /**
     * The order to pay; the payment screen gets this code from the bean where the order list
     * passes it as the extra "order_code".
     */
    private String order_code;
    private String create_time;
    /**
     * Of a repair payment: the fen still to pay, the price less the points used.
     */
    private String pay_amount;

    public String getOrder_code() {
        return order_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_amount() {
        return pay_amount;
    }
}
