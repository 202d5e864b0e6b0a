/*
 * Shows forum topics (TopicListlBean.TopicList), reusing row views through a tagged ViewHolder.
 * Each row shows avatar, name, content, an image grid, time, like count, direct-reply count, and a
 * like icon chosen from has_like. When repeat_count is non-zero, the row hides its own title and
 * fills a nested block from getRepeat_info(), with its author, quoted title, content and its own
 * image grid. Taps on the like icon reach this adapter's onClick and are forwarded to
 * ClickListener.dianzan. The row position is kept in the icon's tag.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.TopicListlBean;
import com.dalmenix.hutouben.util.GlideLoader;
import com.dalmenix.hutouben.widget.NineGridTestLayout;

import java.util.List;

public class LunTanPageIndexAdapter extends BaseAdapter implements View.OnClickListener {
    Activity context;
    int position;
    List<TopicListlBean.TopicList> datas;
    /**
     * Receives like-icon taps from onClick. It is invoked without a null check, so the constructor
     * must be given a non-null listener.
     */
    ClickListener clickListener;

    public LunTanPageIndexAdapter(Activity context, List<TopicListlBean.TopicList> datas, ClickListener clickListener) {
        this.context = context;
        this.datas = datas;
        this.clickListener = clickListener;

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

    public static class ViewHolder {
        TextView txt_title;//标题
        TextView txt_content;//内容
        TextView img_name;
        ImageView img_head;
        NineGridTestLayout layout_nine_grid;
        TextView chlid_title;
        TextView chlid_name;
        TextView chlid_content;
        NineGridTestLayout chlid_nine_grid;
        LinearLayout layout_chlid;
        TextView  time;
        TextView  dianzan;
        TextView  pinglun;
        ImageView  dianzan_img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and lookups happen only without a recycled view. Reused rows take the holder
        // from the tag, so every view's state below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent and attachToRoot false, so the caller's list
            // attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_luntan_index, null,false);
            holder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.dianzan_img = (ImageView) convertView.findViewById(R.id.dianzan_img);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.layout_nine_grid = (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grid);
            holder.chlid_title = (TextView) convertView.findViewById(R.id.chlid_title);
            holder.chlid_name = (TextView) convertView.findViewById(R.id.chlid_name);
            holder.chlid_content = (TextView) convertView.findViewById(R.id.chlid_content);
            holder.chlid_nine_grid = (NineGridTestLayout) convertView.findViewById(R.id.chlid_nine_grid);
            holder.layout_chlid = (LinearLayout) convertView.findViewById(R.id.layout_chlid);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.dianzan = (TextView) convertView.findViewById(R.id.dianzan);
            holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GlideLoader.displayImageHeadCircular(context,""+datas.get(position).getUid(),holder.img_head);
        holder.img_name.setText(datas.get(position).getUname());
        holder.txt_content.setText(datas.get(position).getContent());
        // The grid is cleared before each bind because rows are recycled and may still hold the
        // previous topic's images. Null and empty image lists take the same path and hide the
        // grid.
        if(datas.get(position).getImg()!=null){
            if(datas.get(position).getImg().size()>0){
                holder.layout_nine_grid.removeAllViews();
                holder.layout_nine_grid.setUrlList(datas.get(position).getImg());
            }else{
                holder.layout_nine_grid.removeAllViews();
                holder.layout_nine_grid.setVisibility(View.GONE);
            }
        }else{
            holder.layout_nine_grid.removeAllViews();
            holder.layout_nine_grid.setVisibility(View.GONE);
        }

        holder.time.setText(datas.get(position).getCreate_time_desc());
        // Counts are concatenated into strings because setText(int) would treat a number as a
        // string resource id.
        holder.dianzan.setText(""+datas.get(position).getLikes());
        holder.pinglun.setText(""+datas.get(position).getReplys_direct_count());
        // Any non-zero has_like shows dianzan_two. Zero shows dianzai_one. Both branches set the
        // image so a recycled row does not keep the old state.
        if(datas.get(position).getHas_like()!=0){
            holder.dianzan_img.setImageResource(R.drawable.dianzan_two);
        }else{
            holder.dianzan_img.setImageResource(R.drawable.dianzai_one);
        }
        holder.dianzan_img.setOnClickListener(this);
        // The position tag lets ClickListener.dianzan look up which topic's like icon was tapped.
        holder.dianzan_img.setTag(position);

        // A non-zero repeat_count requires getRepeat_info() to be non-null, since it is
        // dereferenced directly.
        if (datas.get(position).getRepeat_count() != 0) {
            holder.txt_title.setVisibility(View.GONE);
            holder.layout_chlid.setVisibility(View.VISIBLE);
            holder.chlid_title.setText(datas.get(position).getRepeat_info().getUname());
            // The title is quoted after a colon. For example, a repeated title Hi shows as :"Hi"
            // next to the author name.
            holder.chlid_name.setText(":\"" + datas.get(position).getRepeat_info().getTitle() + "\"");
            holder.chlid_content.setText(datas.get(position).getRepeat_info().getContent());
            // The nested grid follows the same rule as the main grid: it is cleared first, and a
            // null or empty list hides it.
            if(datas.get(position).getRepeat_info().getImg()!=null){
                if(datas.get(position).getRepeat_info().getImg().size()>0){
                    holder.chlid_nine_grid.removeAllViews();
                    holder.chlid_nine_grid.setUrlList(datas.get(position).getRepeat_info().getImg());
                }else{
                    holder.chlid_nine_grid.removeAllViews();
                    holder.chlid_nine_grid.setVisibility(View.GONE);
                }
            }else{
                holder.chlid_nine_grid.removeAllViews();
                holder.chlid_nine_grid.setVisibility(View.GONE);
            }


        } else {
            // Without a repeated topic, the nested block is hidden and the topic's own title is
            // shown.
            holder.layout_chlid.setVisibility(View.GONE);
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText(datas.get(position).getTitle());

        }
        return convertView;
    }

    /**
     * Implemented by the hosting screen. The adapter calls dianzan(view) with the tapped like
     * icon, whose tag holds the row position.
     */
    public interface ClickListener{
        void pinglun(View view);
        void dianzan(View view);
    }

    @Override
    public void onClick(View view) {
        // Only dianzan_img is registered with this listener in getView, so it is the only id
        // forwarded. Any other id falls to default.
        switch (view.getId()) {

            case R.id.dianzan_img:

                clickListener.dianzan(view);
                break;
            default:
                break;
        }

    }

}
