package com.dalmenix.hutouben.adapter;

import android.content.Context;

import com.dalmenix.hutouben.db.CitysBean;

import java.util.ArrayList;

/**
 * Rows of db.CityActivity: one city name of the chosen province (common_city) per row, in list order.
 */
public class CityAdapter extends ProvinceAdapter {

    public CityAdapter(Context context, ArrayList<CitysBean> list) {
        super(context, list);
    }

    @Override
    protected String name(CitysBean bean) {
        return bean.getCityName();
    }
}
