/*
 * Lists payment methods from PayFangShiBean entries. Each row shows a name, a description, an icon
 * chosen by the entry's type and a check image. Row views are looked up once and kept in a
 * ViewHolder stored in the row's tag; the holder is also assigned to an adapter field that the
 * touch listener reads.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.PayFangShiBean;

import java.util.List;

public class PayFangShiAdapter extends android.widget.BaseAdapter {

    Context context;
    List<PayFangShiBean> list;

    public PayFangShiAdapter(Context context, List<PayFangShiBean> list) {
        this.list = list;
        this.context = context;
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

    ViewHolder holder = null;

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null view means there is no row to recycle, so the layout is inflated and its four
        // views cached; otherwise the holder comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pay_fangshi, null);

            holder.pay_img = (ImageView) view.findViewById(R.id.pay_img);
            holder.pay_check = (ImageView) view.findViewById(R.id.pay_check);
            holder.pay_name = (TextView) view.findViewById(R.id.pay_name);
            holder.pay_content = (TextView) view.findViewById(R.id.pay_content);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.pay_name.setText(list.get(position).getName());
        holder.pay_content.setText(list.get(position).getDesc());
        // Types "1", "2" and "3" each pick an icon, and any other type sets none. getType() must
        // not be null, since equals is called on it.
        if (list.get(position).getType().equals("1")) {

            holder.pay_img.setBackgroundResource(R.drawable.zhifubao);
            holder.pay_check.setBackgroundResource(R.drawable.pay_type_selected);
        }
        if (list.get(position).getType().equals("2")) {

            holder.pay_img.setBackgroundResource(R.drawable.wallet);

        }
        if (list.get(position).getType().equals("3")) {

            holder.pay_img.setBackgroundResource(R.drawable.weixin);

        }

        // Every row ends with pay_check showing pay_type_selected whatever its type, so the type
        // "1" assignment above is repeated here.
        holder.pay_check.setBackgroundResource(R.drawable.pay_type_selected);


        //点击按钮时赋予新的背景图片
        holder.pay_check.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                holder.pay_check.setBackgroundResource(R.drawable.pay_type_selected);

                // Returning false leaves the touch unconsumed, so the view's further handling of
                // the event still runs.
                return false;
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView pay_img, pay_check;
        TextView pay_name, pay_content;

    }
}
