package com.dalmenix.hutouben.adapter;

import android.content.Context;

import com.dalmenix.hutouben.db.CitysBean;

import java.util.ArrayList;

/**
 * Rows of db.AraeActivity: one area name of the chosen city (common_area) per row, in list order.
 */
public class AreaAdapter extends ProvinceAdapter {

    public AreaAdapter(Context context, ArrayList<CitysBean> list) {
        super(context, list);
    }

    @Override
    protected String name(CitysBean bean) {
        return bean.getAreaName();
    }
}
