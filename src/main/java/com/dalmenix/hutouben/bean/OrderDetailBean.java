package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 订单详情,JavaBean
 * Amounts (price, score_pay, item price) are strings in hundredths. query_status is a number in
 * text (1 to pay, 2 to ship, 3 to receive, 4/7 done, 8 closed); bill_type "0" no invoice, "1"
 * invoice, "2" invoice with tax number.
 */
public class OrderDetailBean {

    private String order_code;
    private String price;
    private String score;
    private String score_pay;
    private String bill_type;
    private String bill_title;
    private String bill_code;
    private String query_status;
    private List<ItemsEntity> items;

    public String getOrder_code() {
        return order_code;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getScore_pay() {
        return score_pay;
    }

    public String getBill_type() {
        return bill_type;
    }

    public String getBill_title() {
        return bill_title;
    }

    public String getBill_code() {
        return bill_code;
    }

    public String getQuery_status() {
        return query_status;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * One goods line of the order; count is text, shown as it is.
     */
    public static class ItemsEntity {

        private String name;
        private String img;
        private String price;
        private String count;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }
    }
}
