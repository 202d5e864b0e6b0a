/*
 * Binds each PaiXuBean to a row of the caller-given layout, which must contain simple_text and
 * simple_check; the holder in the row's tag keeps both views. The check mark is read from
 * isSelected on every bind, so it moves only when the beans change and the list is redrawn.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.PaiXuBean;

import java.util.List;

/**
 * Rows of GoodsListActivity's sort / price-filter popup: each choice's name, with the mark shown
 * on the current one. The row layout is given by the caller (item_simple_list).
 */
public class ZuJinAdapter extends android.widget.BaseAdapter {

    Context context;
    List<PaiXuBean> list;
    /**
     * The layout inflated for each row; without the ids simple_text and simple_check, getView
     * fails on the null views.
     */
    int layoutId;

    public ZuJinAdapter(Context context, List<PaiXuBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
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
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params set on the row layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(layoutId, null);
            holder.simple_text = (TextView) view.findViewById(R.id.simple_text);
            holder.simple_check = (ImageView) view.findViewById(R.id.simple_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.simple_text.setText(list.get(position).getName());
        // INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned whether or
        // not a row is chosen.
        holder.simple_check.setVisibility(list.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    class ViewHolder {
        TextView simple_text;
        ImageView simple_check;
    }
}
