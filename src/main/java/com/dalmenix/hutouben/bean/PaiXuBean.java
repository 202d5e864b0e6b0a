package com.dalmenix.hutouben.bean;

/**
 * 排序/筛选选项,JavaBean
 * One row of the sort or price-filter pop-up of GoodsListActivity: its text and whether it is
 * the current choice.
 */
public class PaiXuBean {

    private String name;
    private boolean selected;

    public PaiXuBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
