/*
 * Shows reply entries (HuiFuBean.TopicList), reusing row views through a ViewHolder stored as each
 * view's tag. Each row shows avatar, name, time and content, plus a nested summary of sub-replies.
 * A single sub-reply appears inline as "name:" and its content. More than one shows the first name
 * with a total-count link that opens TieziHuiFuActivity for that entry. Every row's comment icon
 * is wired to this adapter's onClick, which forwards to the ClickListener given to the
 * constructor. The row position is stored in the icon's tag so the receiver can find the entry.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.luntan.TieziHuiFuActivity;
import com.dalmenix.hutouben.bean.HuiFuBean;
import com.dalmenix.hutouben.util.GlideLoader;

import java.util.List;

public class HuiFuAdapter extends BaseAdapter implements View.OnClickListener {
    Activity context;
    int position;
    List<HuiFuBean.TopicList> datas;
   /**
    * Receives comment-icon taps from onClick. It is called without a null check, so the
    * constructor must be given a non-null listener.
    */
   ClickListener clickListener;
    public HuiFuAdapter(Activity context, List<HuiFuBean.TopicList> datas,ClickListener clickListener) {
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

        TextView img_name;
        ImageView img_head;
        TextView  txt_time;
        TextView  chlid_title;
        TextView  chlid_zan;
        LinearLayout  layout_chlid;
        ImageView  pinglun_img;
        TextView txt_content;
        TextView chlid_content;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled view is passed. Otherwise the
        // cached holder is reused, which is why every branch below sets both visibility and text.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huifu, null);
            holder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.chlid_title = (TextView) convertView.findViewById(R.id.chlid_title);
            holder.chlid_content = (TextView) convertView.findViewById(R.id.chlid_content);
            holder.chlid_zan = (TextView) convertView.findViewById(R.id.chlid_zan);
            holder.layout_chlid = (LinearLayout) convertView.findViewById(R.id.layout_chlid);
            holder.pinglun_img = (ImageView) convertView.findViewById(R.id.pinglun_img);
            convertView.setTag(holder);
        } else {
            holder = (HuiFuAdapter.ViewHolder) convertView.getTag();
        }
        // The avatar is loaded by the entry's uid, converted to a string.
        GlideLoader.displayImageHeadCircular(context,""+datas.get(position).getUid(),holder.img_head);
        holder.img_name.setText(datas.get(position).getUname());
        holder.txt_time.setText(datas.get(position).getCreate_time_desc());
        holder.txt_content.setText(datas.get(position).getContent());
        // getReplys_info() is dereferenced directly, so it must be non-null. An empty list hides
        // the nested block.
        if(datas.get(position).getReplys_info().size()!=0){
            holder.layout_chlid.setVisibility(View.VISIBLE);
            // With two or more sub-replies, only the first author's name is shown. The count text
            // comes from getReplys_count(), not the list size. For example, 3 listed and
            // replys_count 5 shows "共5条回复".
            if(datas.get(position).getReplys_info().size()>1){
                holder.chlid_zan.setVisibility(View.VISIBLE);
                holder.chlid_title.setText(datas.get(position).getReplys_info().get(0).getUname());
                holder.chlid_content.setText("等人，");
                holder.chlid_zan.setText("共"+datas.get(position).getReplys_count()+"条回复");
                // A new listener is attached on each bind, capturing this position. A recycled row
                // therefore opens the entry it currently shows, passing pid and id as strings.
                holder.chlid_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TieziHuiFuActivity.class);
                        intent.putExtra("pid",""+datas.get(position).getPid());
                        intent.putExtra("id",""+datas.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            }else{
                // Exactly one sub-reply: the count link is hidden because a recycled row may have
                // shown it for a previous entry.
                holder.chlid_zan.setVisibility(View.GONE);
                holder.chlid_title.setText(datas.get(position).getReplys_info().get(0).getUname()+":");
                holder.chlid_content.setText(datas.get(position).getReplys_info().get(0).getContent());
            }
        }else{
            holder.layout_chlid.setVisibility(View.GONE);
        }
        holder.pinglun_img.setOnClickListener(this);
        // Stores the row index so ClickListener.pinglun can read it back with getTag().
        holder.pinglun_img.setTag(position);
        return convertView;
    }

    public interface ClickListener{
        void pinglun(View view);
    }

    @Override
    public void onClick(View view) {
        // Only pinglun_img is registered with this listener, so its id is the only case that
        // forwards. Any other id is ignored.
        switch (view.getId()) {
            case R.id.pinglun_img:
                clickListener.pinglun(view);
                break;


            default:
                break;
        }

    }

}
