/*
 * Shows second-level replies (HuiFuTwoBean.RepeatInfoEntity), reusing row views through a
 * ViewHolder stored as the view tag. fuid, given at construction, is compared with each entry's
 * to_uid to choose the layout. A match shows the content plainly. Otherwise the content moves into
 * a nested block prefixed with the to_uname. Comment-icon taps go through this adapter's onClick
 * to the supplied ClickListener, with the row position in the icon's tag.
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
import com.dalmenix.hutouben.bean.HuiFuTwoBean;
import com.dalmenix.hutouben.util.GlideLoader;

import java.util.List;

public class HuiFuTwodapter extends BaseAdapter implements View.OnClickListener {
    Activity context;
    /**
     * fuid is fixed for the adapter's lifetime and is the only value compared against each entry's
     * to_uid in getView.
     */
    int position,fuid;
    List<HuiFuTwoBean.RepeatInfoEntity> datas;
   ClickListener clickListener;
    public HuiFuTwodapter(Activity context, List<HuiFuTwoBean.RepeatInfoEntity> datas,int fuid,ClickListener clickListener) {
        this.context = context;
        this.datas = datas;
        this.fuid = fuid;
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
        TextView  chlid_name;
        LinearLayout  layout_chlid;
        ImageView  pinglun_img;
        TextView txt_content;
        TextView chlid_content;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Lookups happen only for a freshly inflated row. Recycled rows reuse the tagged holder,
        // so getView must set every view's state below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huifu_two, null);
            holder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.chlid_name = (TextView) convertView.findViewById(R.id.chlid_name);
            holder.chlid_content = (TextView) convertView.findViewById(R.id.chlid_content);
            holder.layout_chlid = (LinearLayout) convertView.findViewById(R.id.layout_chlid);
            holder.pinglun_img = (ImageView) convertView.findViewById(R.id.pinglun_img);
            convertView.setTag(holder);
        } else {
            holder = (HuiFuTwodapter.ViewHolder) convertView.getTag();
        }
        GlideLoader.displayImageHeadCircular(context,""+datas.get(position).getUid(),holder.img_head);
        holder.img_name.setText(datas.get(position).getUname());
        holder.txt_time.setText(datas.get(position).getCreate_time_desc());
        holder.txt_content.setText(datas.get(position).getContent());
        // Each branch sets both the nested block and plain content visibility so a recycled row
        // does not keep the other layout. For example, with fuid 12 an entry with to_uid 12 shows
        // plain content. An entry with to_uid 30 shows "to_uname:" plus the content in the nested
        // block.
        if(fuid==datas.get(position).getTo_uid()){
            holder.layout_chlid.setVisibility(View.GONE);
            holder.txt_content.setVisibility(View.VISIBLE);
        }else{
            holder.layout_chlid.setVisibility(View.VISIBLE);
            holder.txt_content.setVisibility(View.GONE);
            holder.chlid_name.setText(datas.get(position).getTo_uname()+":");
            holder.chlid_content.setText(datas.get(position).getContent());

        }
        // The tag holds the row index so ClickListener.pinglun can resolve which entry was tapped.
        holder.pinglun_img.setOnClickListener(this);
        holder.pinglun_img.setTag(position);

        return convertView;
    }

    public interface ClickListener{
        void pinglun(View view);
    }

    @Override
    public void onClick(View view) {
        // pinglun_img is the only view registered here, so only its id forwards to the listener.
        switch (view.getId()) {
            case R.id.pinglun_img:
                clickListener.pinglun(view);
                break;


            default:
                break;
        }

    }

}
