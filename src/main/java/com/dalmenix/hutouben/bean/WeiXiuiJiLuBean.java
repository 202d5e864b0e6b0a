package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 维修记录(分页),JavaBean
 * One page of the user's repair records. Prices are strings in hundredths, create_time a Unix
 * time in seconds as text, images the picture ids joined with commas.
 */
public class WeiXiuiJiLuBean {

    private List<ListInfo> list;

    public List<ListInfo> getList() {
        return list;
    }

    public static class ListInfo {

        private String order_code;
        private String create_time;
        private String worker_realname;
        private String worker_mobile;
        private String price;
        private String repair_price;
        private String stuff_price;
        private String detail;
        private String images;

        public String getOrder_code() {
            return order_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getWorker_realname() {
            return worker_realname;
        }

        public String getWorker_mobile() {
            return worker_mobile;
        }

        public String getPrice() {
            return price;
        }

        public String getRepair_price() {
            return repair_price;
        }

        public String getStuff_price() {
            return stuff_price;
        }

        public String getDetail() {
            return detail;
        }

        public String getImages() {
            return images;
        }
    }
}
