/*
 * Binds each CitysBean to a one-TextView row and reuses recycled rows through a ViewHolder kept in
 * the tag. The shown text comes from name. CityAdapter and AreaAdapter override name to show the
 * city or area name, so all three lists share this inflation and recycling.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.db.CitysBean;

import java.util.ArrayList;

/**
 * Rows of db.ProvinceActivity: one province name (common_province) per row, in list order.
 */
public class ProvinceAdapter extends BaseAdapter {

    Context context;
    ArrayList<CitysBean> list;

    public ProvinceAdapter(Context context, ArrayList<CitysBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated against parent for its layout params but not attached, as the list attaches
            // it.
            view = LayoutInflater.from(context).inflate(R.layout.item_city_name, parent, false);
            holder = new ViewHolder();
            holder.tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The text comes through the overridable name, so a subclass changes only the text, not
        // how the row is built.
        holder.tv_city_name.setText(name(list.get(position)));
        return view;
    }

    /** The name a row shows. */
    protected String name(CitysBean bean) {
        return bean.getProvince();
    }

    class ViewHolder {
        TextView tv_city_name;
    }
}
