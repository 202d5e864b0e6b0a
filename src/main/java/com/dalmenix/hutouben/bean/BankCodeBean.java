package com.dalmenix.hutouben.bean;

/**
 * 提现账户/绑定类型,JavaBean
 * One element of the bound-account list and of the bind-type list. account_type "6179" marks an
 * Alipay account; extra holds the bank name for a bank card.
 */
public class BankCodeBean {

    private String id;
    private String name;
    private String account;
    private String account_type;
    private String extra;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getExtra() {
        return extra;
    }
}
