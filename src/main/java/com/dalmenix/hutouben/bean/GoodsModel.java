package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 商品列表(分页),JavaBean
 * Answer of the goods search: one page of goods.
 */
public class GoodsModel {

    private List<GoodsList> list;

    public List<GoodsList> getList() {
        return list;
    }

    /**
     * One goods entry. price is a string in hundredths ("12990" is 129.90) and may be "".
     */
    public static class GoodsList {

        private String id;
        private String name;
        private String price;
        /**
         * picture id, shown through picture/index?id=
         */
        private String main_img;
        private String secondary_headlines;
        /**
         * activity groups of the goods; g_id "6204" marks a special offer
         */
        private List<GroupBean> _group;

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

        public List<GroupBean> get_group() {
            return _group;
        }

        public static class GroupBean {

            private String g_id;

            public String getG_id() {
                return g_id;
            }
        }
    }
}
