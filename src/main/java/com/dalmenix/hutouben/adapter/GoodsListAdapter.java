/*
 * Binds GoodsModel.GoodsList entries to list rows, one row per entry. getView inflates
 * item_goodslist and fills the image, title, subtitle and price from the entry at that position.
 * It then calls setTeHui, which shows or hides a corner badge depending on whether any of the
 * entry's groups matches a fixed g_id. The badge picture id is not in the entry; it is read from
 * values stored through SPUtils under the "jiaobiao" key.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.GoodsModel;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.widget.LoweImageView;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so getCount and getView always reflect the caller's current
     * list contents.
     */
    List<GoodsModel.GoodsList> goodsList;
    Activity activity;

    public GoodsListAdapter(List<GoodsModel.GoodsList> goodsList, Activity activity) {
        super();
        this.goodsList = goodsList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        LoweImageView goods_img;//商品图
        TextView good_title;
        TextView good_jieshao;
        TextView good_price;
        ImageView goods_tehui;//特惠角标

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsListAdapter.ViewHolder holder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (true) {
            holder = new GoodsListAdapter.ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_goodslist, null);
            holder.goods_img = (LoweImageView) convertView.findViewById(R.id.goods_img);
            holder.good_title = (TextView) convertView.findViewById(R.id.good_title);
            holder.good_jieshao = (TextView) convertView.findViewById(R.id.good_jieshao);
            holder.good_price = (TextView) convertView.findViewById(R.id.good_price);
            holder.goods_tehui = (ImageView) convertView.findViewById(R.id.goods_tehui);
            convertView.setTag(holder);
        } else {
            holder = (GoodsListAdapter.ViewHolder) convertView.getTag();
        }
        // The row image is fetched from the picture endpoint with the entry's main_img value
        // appended as the id query parameter.
        XImageLoader.load("https://api.app.example/public/index.php/picture/index?id=" + goodsList.get(position).getMain_img(), holder.goods_img);
        holder.good_title.setText(goodsList.get(position).getName());
        holder.good_jieshao.setText(goodsList.get(position).getSecondary_headlines());
        // The price string is in hundredths and is divided by 100 as a double, then concatenated
        // as is. For example "1999" gives 19.99 and shows "¥19.99", while "1000" shows "¥10.0". An
        // empty string skips the call and leaves the price text as inflated.
        if (!goodsList.get(position).getPrice().equals("")) {
            holder.good_price.setText("¥" + (Double.parseDouble(goodsList.get(position).getPrice()) / 100));
        }
        // This is true when any group's g_id equals "6204". The loop does not stop at the first
        // match. A null or empty group list leaves it false.
        boolean isTeHui = false;
        if (goodsList.get(position).get_group() != null && goodsList.get(position).get_group().size() > 0) {
            for (int i = 0; i < goodsList.get(position).get_group().size(); i++) {
                if (goodsList.get(position).get_group().get(i).getG_id().equals("6204")) {
                    isTeHui = true;
                }
            }


        }

        setTeHui(isTeHui, holder);
        return convertView;
    }

    /**
     * Visibility is set on every call so a row never keeps a stale badge state. The badge image is
     * requested only when shown, with its id taken from SPUtils with "" as the default.
     */
    private void setTeHui(boolean isTeHui, GoodsListAdapter.ViewHolder holder) {
        holder.goods_tehui.setVisibility(isTeHui ? View.VISIBLE : View.GONE);
        if (isTeHui) {
            String badgeImgId = (String) SPUtils.get(MyApplcation.ctx, null, "jiaobiao", "");
            XImageLoader.load("https://api.app.example/public/index.php/picture/index?id=" + badgeImgId, holder.goods_tehui);
        }

    }
}
