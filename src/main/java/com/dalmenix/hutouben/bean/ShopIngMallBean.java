/*
 * Declares one private name field, with no constructors, getters or setters.
 */
package com.dalmenix.hutouben.bean;

public class ShopIngMallBean {
    private String name;
}
