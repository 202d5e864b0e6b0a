package com.dalmenix.hutouben.choosecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmenix.hutouben.R;

import java.util.ArrayList;

/**
 * The city names ChooseCityActivity found for the typed text, one per row.
 */
public class ChooseCityListAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> list;

    public ChooseCityListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the given names instead of the current ones. The caller may hand back the very list it
     * gave before, so the list is taken as it is, not copied into the old one.
     */
    public void refreshData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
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
            view = LayoutInflater.from(context).inflate(R.layout.item_city_name, parent, false);
            holder = new ViewHolder();
            holder.tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_city_name.setText(list.get(position));
        return view;
    }

    class ViewHolder {
        TextView tv_city_name;
    }
}
