package com.dalmenix.hutouben.bean;

/**
 * 支付方式,JavaBean
 * One pay way of the pay-way list. type "1", "2" or "3" picks the icon in PayFangShiAdapter.
 */
public class PayFangShiBean {

    private String name;
    private String desc;
    private String type;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }
}
