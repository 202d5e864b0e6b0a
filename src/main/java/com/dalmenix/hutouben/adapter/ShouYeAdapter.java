/*
 * Binds product entries to rows that show the product image, name and price, plus a badge image.
 * Both images are loaded through XImageLoader by appending an image id to the picture endpoint
 * address.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.ShouYeBean;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.widget.LoweImageView;

import java.util.List;

public class ShouYeAdapter extends android.widget.BaseAdapter {

    Activity activity;
    List<ShouYeBean.Products> list;
    /**
     * The list is kept as given and must not be null, since getCount calls size on it directly.
     */
    public ShouYeAdapter(Activity activity,List<ShouYeBean.Products> list){
        this.activity=activity;
        this.list=list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==holder){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(activity).inflate(R.layout.item_goods,null);
            holder.goods_img= (LoweImageView) convertView.findViewById(R.id.goods_img);
            holder.good_title= (TextView) convertView.findViewById(R.id.good_title);
            holder.good_price= (TextView) convertView.findViewById(R.id.good_price);
            holder.goods_tehui= (ImageView) convertView.findViewById(R.id.goods_tehui);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id="+list.get(position).getImg(),  holder.goods_img);
        holder.good_title.setText(list.get(position).getName());
        // An empty price string leaves the price text untouched. Otherwise the cent value is
        // divided by 100 and appended as a double, so "1999" shows ¥19.99 and "100" shows ¥1.0.
        if(!list.get(position).getPrice().equals("")){
            holder.good_price.setText("¥"+Double.parseDouble(list.get(position).getPrice())/100);
        }

        // The badge image id comes from the preference key "jiaobiao". It is the same for every
        // row.
        String badgeImgId= (String) SPUtils.get(MyApplcation.ctx,null, "jiaobiao","");
        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id="+badgeImgId,  holder.goods_tehui);
        return convertView;
    }
    /**
     * Holds the looked-up child views of one row and is stored in that row's tag.
     */
    public static class ViewHolder{
        LoweImageView goods_img;
        TextView good_title;
        TextView good_price;
        ImageView goods_tehui;
    }
}
