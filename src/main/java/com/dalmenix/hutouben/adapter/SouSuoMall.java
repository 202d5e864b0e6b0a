package com.dalmenix.hutouben.adapter;

/**
 * 商品搜索结果,JavaBean
 * One goods found by the keyword search (By_Product_searchKeywords); ShopMallSearch parses the
 * answer into a List of these and StoreFragment opens the goods detail with id and name.
 */
public class SouSuoMall {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
