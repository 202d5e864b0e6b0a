/*
 * Binds each MyAddressBean of the caller's list to a recycled row, using a ViewHolder kept in the
 * row's tag so the four TextViews are looked up only when a row is first inflated. The adapter
 * keeps the caller's list object itself, not a copy, so edits to that list show once
 * notifyDataSetChanged is called.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.MyAddressBean;

import java.util.List;

/**
 * Rows of the user's addresses: contact name, phone, the full address, and a "默认" mark on the
 * default one (is_default 1). Taps and long presses are handled by AddressListActivity.
 */
public class AddressListAdapter extends BaseAdapter {

    Context context;
    /**
     * getCount and getView index this list directly on every call.
     */
    List<MyAddressBean> list;

    public AddressListAdapter(Context context, List<MyAddressBean> list) {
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
        // The position doubles as the id, so ids change whenever rows are added or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no row is being recycled: the row is inflated with parent for its
        // layout params but not attached, as the ListView attaches it itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
            holder = new ViewHolder();
            holder.address_name = (TextView) view.findViewById(R.id.address_name);
            holder.address_phone = (TextView) view.findViewById(R.id.address_phone);
            holder.address_detail = (TextView) view.findViewById(R.id.address_detail);
            holder.address_default = (TextView) view.findViewById(R.id.address_default);
            view.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when it was inflated.
            holder = (ViewHolder) view.getTag();
        }
        MyAddressBean bean = list.get(position);
        holder.address_name.setText(bean.getContactname());
        holder.address_phone.setText(bean.getMobile());
        // The parts are joined with no separator: province A, city B, area C and detail D show as
        // ABCD, and a null part appears as the text null.
        holder.address_detail.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailinfo());
        // Both branches set the visibility, so a recycled row never keeps the mark of the address
        // it showed before.
        holder.address_default.setVisibility(bean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        TextView address_name, address_phone, address_detail, address_default;
    }
}
