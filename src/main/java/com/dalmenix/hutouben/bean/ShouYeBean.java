package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 首页数据,JavaBean
 * Answer of By_Index_index: the goods shown on the home page (ShouYeAdapter lists them).
 */
public class ShouYeBean {

    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    /**
     * One home-page goods entry. img is a picture id; price is a string in hundredths and may be
     * "". id is the goods id that opens its detail.
     */
    public static class Products {

        private String id;
        private String name;
        private String img;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }
    }
}
