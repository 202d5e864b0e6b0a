/*
 * Binds post entries to rows that show the creation-time text, title, content and, when the post
 * has images, the first image loaded through XImageLoader. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.TopicListlBean;
import com.dalmenix.hutouben.util.AutoResizeTextView;
import com.dalmenix.hutouben.util.XImageLoader;

import java.util.List;

public class TieZiMeAdapter extends android.widget.BaseAdapter {

    int position;
    Activity context;
    List<TopicListlBean.TopicList> datas;
    /**
     * The list is kept as given and must not be null, since getCount calls size on it.
     */
    public TieZiMeAdapter(Activity context,List<TopicListlBean.TopicList> datas){
          this.context=context;
          this.datas=datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
             holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_my_tiezi,null);
            holder.tiezi_time= (AutoResizeTextView) convertView.findViewById(R.id.tiezi_time);
            holder.tiezi_title= (TextView) convertView.findViewById(R.id.tiezi_title);
            holder.tiezi_content= (TextView) convertView.findViewById(R.id.tiezi_content);
            holder.tiezi_img= (ImageView) convertView.findViewById(R.id.tiezi_img);
            convertView.setTag(holder);

        }else{
             holder= (ViewHolder) convertView.getTag();
        }
        holder.tiezi_time.setText(datas.get(position).getCreate_time_desc());
        holder.tiezi_title.setText(datas.get(position).getTitle());
        holder.tiezi_content.setText(datas.get(position).getContent());
        // Only the first image id is shown, and getImg must return a non-null list. Visibility is
        // set in both branches because a recycled row may still carry the previous post's
        // visibility.
        if(datas.get(position).getImg().size()>=1){
            holder.tiezi_img.setVisibility(View.VISIBLE);
            XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id="+datas.get(position).getImg().get(0),holder.tiezi_img);
        }else{
        holder.tiezi_img.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Child views of one row, stored in the row's tag.
     */
    public static class ViewHolder{
        AutoResizeTextView tiezi_time;
        TextView tiezi_title;
        TextView tiezi_content;
        ImageView tiezi_img;

    }
}
