package com.dalmenix.hutouben.bean;

/**
 * 订单,JavaBean
 * Named only as the type argument of DingDanInterfaces and IOrderface by DingDanPresenter and
 * OrderPresenter; no caller reads a member of it.
 */
public class OrderBeans {
}
