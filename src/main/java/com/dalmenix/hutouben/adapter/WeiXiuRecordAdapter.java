/*
 * Binds repair records to list rows and opens a detail screen for the record whose button is
 * tapped. getView reuses row views through a holder kept in the view tag. It then rebinds the
 * date, worker name, worker mobile, two prices and order code, and attaches a fresh click
 * listener. The listener starts the detail activity from the Activity the adapter holds, passing
 * the record's prices, detail and images as intent extras.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.mysetting.ActivityWeiXiuXiangqing;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.WeiXiuiJiLuBean;
import com.dalmenix.hutouben.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class WeiXiuRecordAdapter extends android.widget.BaseAdapter {
    List<WeiXiuiJiLuBean.ListInfo> list;
    Activity context;

    public WeiXiuRecordAdapter(Activity ctx, List<WeiXiuiJiLuBean.ListInfo> list) {
        this.context = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // This yields the plain list size, since size is never negative; an empty list gives 0.
        return list.size() <= 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_weixiu, null);

            holder.tvTimeData = (TextView) view.findViewById(R.id.tvTimeData);

            holder.tvDriver = (TextView) view.findViewById(R.id.tvDriver);

            holder.tvinformation = (TextView) view.findViewById(R.id.tvinformation);

            holder.tvMaintenanceCosts = (TextView) view.findViewById(R.id.tvMaintenanceCosts);

            holder.tvMaterialConst = (TextView) view.findViewById(R.id.tvMaterialConst);
            holder.weixiu_tv = (TextView) view.findViewById(R.id.weixiu_tv);
            holder.tvOk = (TextView) view.findViewById(R.id.tvOk);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Wraps the record's single images string in a one-element list, which the click listener
        // sends under "info", alongside the same string as "WeiXiu5".
        ArrayList<String> imgs=new ArrayList<>();
        imgs.add(list.get(position).getImages());
        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // record at its current position.
        holder.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityWeiXiuXiangqing.class);
                intent.putExtra("WeiXiu1", list.get(position).getPrice());
                intent.putExtra("WeiXiu2", list.get(position).getStuff_price());
                intent.putExtra("WeiXiu3", list.get(position).getRepair_price());
                intent.putExtra("WeiXiu4", list.get(position).getDetail());
                intent.putExtra("WeiXiu5", list.get(position).getImages());
                intent.putStringArrayListExtra("info", imgs);
                context.startActivity(intent);

            }
        });
        holder.tvTimeData.setText(TimeFormat.DateFormat(list.get(position).getCreate_time()));
        // An empty worker name shows a fixed placeholder label instead. The name must not be null
        // here, since equals is called on it.
        if(list.get(position).getWorker_realname().equals("")){
            holder.tvDriver.setText("匿名");
        }else{
            holder.tvDriver.setText(list.get(position).getWorker_realname());
        }

        holder.tvinformation.setText(list.get(position).getWorker_mobile());
        // The price string is parsed and divided by 100 for display. For example "1250" gives
        // 1250.0 / 100 = 12.5, shown as "¥:12.5". A non-numeric string makes parseDouble throw
        // NumberFormatException.
        holder.tvMaintenanceCosts.setText("¥:"+(Double.parseDouble(list.get(position).getRepair_price())/100));
        holder.tvMaterialConst.setText("¥:"+(Double.parseDouble(list.get(position).getStuff_price())/100));
        holder.weixiu_tv.setText(list.get(position).getOrder_code());
        return view;
    }

    class ViewHolder {
        TextView tvDriver, tvTimeData, tvinformation, tvMaintenanceCosts, tvMaterialConst,weixiu_tv,tvOk;
    }
}
