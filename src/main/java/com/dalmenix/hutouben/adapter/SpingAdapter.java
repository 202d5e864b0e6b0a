/*
 * Adapts the vehicle_type list inside a WeiXiuBeans to a Spinner. The list is read afresh on every
 * call rather than copied, so the count and rows follow its current contents. The closed spinner
 * and its dropdown use two platform layouts, and nameRow fills both.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmenix.hutouben.bean.WeiXiuBeans;

/**
 * Spinner rows of the repair vehicle types: each shows the type's name; position i is
 * getVehicle_type().get(i), whose id RepairTvFragment sends.
 */
public class SpingAdapter extends BaseAdapter {

    WeiXiuBeans beans;
    Context context;

    public SpingAdapter(WeiXiuBeans beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // getVehicle_type is read on every count, so it must not return null while the spinner is
        // shown.
        return beans.getVehicle_type().size();
    }

    @Override
    public Object getItem(int position) {
        return beans.getVehicle_type().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the type's own id is taken from getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return nameRow(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return nameRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * The root of both platform layouts is a TextView, so the row is cast directly, and a reused
     * row only gets its text replaced.
     */
    private View nameRow(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(beans.getVehicle_type().get(position).getName());
        return convertView;
    }
}
