/*
 * Lists account entries, each row showing the entry's name and account number on a background
 * chosen by account type. Rows are recycled through a holder stored in the view tag. Every bind
 * hides the card icon and then sets both background drawables, so a recycled row never keeps the
 * previous row's styling.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.BankCodeBean;

import java.util.List;

public class ZhangHuAdapter extends android.widget.BaseAdapter {
    Context context;
    List<BankCodeBean> bean;

    public ZhangHuAdapter(List<BankCodeBean> bean, Context context) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the entry, so getItem yields an Integer equal to
        // i.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoudr viewHoudr;
        if (view == null) {
            viewHoudr = new ViewHoudr();
            view = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_zhnghu, null);
            viewHoudr.nameView = (TextView) view.findViewById(R.id.tvMessgeName);
            viewHoudr.titleView = (TextView) view.findViewById(R.id.tvMessgeTitle);
            viewHoudr.accountView = (TextView) view.findViewById(R.id.tvMessgeTime);
            viewHoudr.linitem = (LinearLayout) view.findViewById(R.id.linitem);
            viewHoudr.cardImg = (ImageView) view.findViewById(R.id.card_img);
            view.setTag(viewHoudr);
        } else {
            viewHoudr = (ViewHoudr) view.getTag();

        }
        // The card icon is hidden on every bind, so the drawable set on it below does not show in
        // this adapter.
        viewHoudr.cardImg.setVisibility(View.GONE);
        viewHoudr.nameView.setText(bean.get(i).getName());
        // Type "6179" picks one pair of drawables, and any other type, including an empty string,
        // picks the other. Text is bound the same way in both branches, with name also shown in
        // the title view. A null account type throws here.
        if(bean.get(i).getAccount_type().equals("6179")){
            viewHoudr.cardImg.setBackgroundResource(R.drawable.zhifubao);
            viewHoudr.linitem.setBackgroundResource(R.drawable.alipay);
            viewHoudr.titleView.setText(bean.get(i).getName());
            viewHoudr.accountView.setText(bean.get(i).getAccount());
        }else {
            viewHoudr.cardImg.setBackgroundResource(R.drawable.yinhangkazhifu);
            viewHoudr.linitem.setBackgroundResource(R.drawable.bank);
            viewHoudr.titleView.setText(bean.get(i).getName());
            viewHoudr.accountView.setText(bean.get(i).getAccount());
        }
        return view;
    }

    private class ViewHoudr {
        private TextView nameView;
        private TextView titleView;
        private TextView accountView;
        LinearLayout linitem;
        ImageView cardImg;
    }

}
