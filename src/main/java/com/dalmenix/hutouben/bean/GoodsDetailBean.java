package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 商品详情,JavaBean
 * Answer of the goods detail calls (GoodsResponsitory.detailInfo, ShopMallSearch.mallXiangQing).
 * The goods keys are the ones the goods list uses; prices are strings in hundredths. skus are the
 * buyable variants: a variant's sku_id is what buying now and adding to the cart send.
 */
public class GoodsDetailBean {

    private String id;
    private String name;
    private String price;
    private String main_img;
    private String secondary_headlines;
    /**
     * description text of the goods
     */
    private String content;
    private List<Skus> skus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getSecondary_headlines() {
        return secondary_headlines;
    }

    public String getContent() {
        return content;
    }

    public List<Skus> getSkus() {
        return skus;
    }

    public static class Skus {

        private String sku_id;
        private String sku_desc;
        private String price;

        public String getSku_id() {
            return sku_id;
        }

        public String getSku_desc() {
            return sku_desc;
        }

        public String getPrice() {
            return price;
        }
    }
}
