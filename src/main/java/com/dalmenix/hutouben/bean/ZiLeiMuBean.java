package com.dalmenix.hutouben.bean;

/**
 * 商品类目,JavaBean
 * One goods category of the category list; its id is the cate_id of the goods search.
 */
public class ZiLeiMuBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
