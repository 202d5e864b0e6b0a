/*
 * Lists transaction records (JiaoYiJiLuBean.ListEntity), reusing rows through a tagged ViewHolder.
 * Each row shows the reason, the formatted creation time, the balance after the transaction, and a
 * signed amount. All money values are stored in hundredths and divided by 100 for display.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.JiaoYiJiLuBean;
import com.dalmenix.hutouben.util.TimeFormat;

import java.util.List;

/**
 * 介绍：交易记录适配器
 */
public class JiaoYiJiLuAdapter extends BaseAdapter {
    List<JiaoYiJiLuBean.ListEntity> list;
    Context context;

    public JiaoYiJiLuAdapter(Context context, List<JiaoYiJiLuBean.ListEntity> list) {
        this.list = list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_jiao_yi_ji_lu,null);
            holder.item_tixian_type=view.findViewById(R.id.item_tixian_type);
            holder.item_tixian_yue=view.findViewById(R.id.item_tixian_yue);
            holder.item_tixian_time=view.findViewById(R.id.item_tixian_time);
            holder.item_tixian_money=view.findViewById(R.id.item_tixian_money);
            view.setTag(holder);
        } else {
            holder= (ViewHolder) view.getTag();
        }
        holder.item_tixian_type.setText(list.get(i).getReason());
        // The creation time is converted to a string before formatting, so TimeFormat.DateFormat
        // receives its text form.
        holder.item_tixian_time.setText(TimeFormat.DateFormat(list.get(i).getCreate_time()+""));
        // For example, an after_money of 12345 shows "余额:123.45".
        holder.item_tixian_yue.setText("余额:"+Double.parseDouble(list.get(i).getAfter_money()+"")/100);
        // A minus of zero marks income, shown with "+" (plus 500 gives "+5.0"). Any other minus
        // shows as "-" (minus 250 gives "-2.5"). The plus value is ignored when minus is non-zero.
        if(list.get(i).getMinus() == 0){
            holder.item_tixian_money.setText("+"+Double.parseDouble(list.get(i).getPlus()+"")/100);
        }else {
            holder.item_tixian_money.setText("-"+Double.parseDouble(list.get(i).getMinus()+"")/100);
        }

        return view;
    }

    class ViewHolder{
       TextView item_tixian_type;
        TextView item_tixian_yue;
        TextView item_tixian_time;
        TextView item_tixian_money;
    }
}
