package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.R;

import java.util.List;

/**
 * StoreFragment's keyword-search popup: one row per goods found, showing its name (a tap opens
 * the goods, handled by the fragment). Rows use the plain item_simple_list row, its mark left
 * hidden.
 */
public class SouSuoListAdapter extends android.widget.BaseAdapter {

    Context context;
    List<SouSuoMall> list;

    public SouSuoListAdapter(Context context, List<SouSuoMall> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView name;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_simple_list, null);
            name = (TextView) view.findViewById(R.id.simple_text);
            view.setTag(name);
        } else {
            name = (TextView) view.getTag();
        }
        name.setText(list.get(position).getName());
        return view;
    }
}
