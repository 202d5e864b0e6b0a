/*
 * Binds message entries to list rows, each showing the sender's avatar, name, formatted creation
 * time, post text and message content. getView inflates a row only when no recycled view is given,
 * and caches its child views in a holder stored as the view tag. Later calls fetch that holder and
 * only rebind the text and the avatar.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.SystemMessgeBean;
import com.dalmenix.hutouben.util.TimeFormat;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.widget.RoundImageView;

import java.util.List;

public class TieZiMessageAdapter extends android.widget.BaseAdapter {
    /**
     * The constructor stores the caller's list as is, and getCount reads its size on every call,
     * so the list must not be null.
     */
    Context context; List<SystemMessgeBean.ListEntity> been;
    public TieZiMessageAdapter(Context ctx, List<SystemMessgeBean.ListEntity> beans){
    this.context=ctx;this.been=beans;
    }
    @Override
    public int getCount() {
        return been.size();
    }

    @Override
    public Object getItem(int i) {
        return been.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoudr viewHoudr;
        if (view == null) {
             viewHoudr=new ViewHoudr();
            // Inflating with the application context and a null parent means the parent
            // ViewGroup's layout params are not applied to the row's root view.
            view= LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_messges_tiezi,null);
            viewHoudr.mess_title= (TextView) view.findViewById(R.id.mess_title);
            viewHoudr.mess_time= (TextView) view.findViewById(R.id.mess_time);
            viewHoudr.mess_time_content= (TextView) view.findViewById(R.id.mess_time_content);
            viewHoudr.mess_content= (TextView) view.findViewById(R.id.mess_content);
            viewHoudr.mess_img= (RoundImageView) view.findViewById(R.id.mess_img);
            view.setTag(viewHoudr);
        }else {
            viewHoudr=(ViewHoudr)view.getTag();
        }

        // The avatar URL is built by appending the sender's from_id as the uid query value. It is
        // requested on every bind, whether or not the row view was recycled.
        XImageLoader.load("http://api.avatar-host.example/public/index.php/picture/avatar?uid="+been.get(i).getFrom_id(),viewHoudr.mess_img);
        viewHoudr.mess_title.setText(been.get(i).getFrom_name());
        viewHoudr.mess_time.setText(TimeFormat.DateFormat(been.get(i).getCreate_time()));
        viewHoudr.mess_time_content.setText(been.get(i).getPost_content());
        viewHoudr.mess_content.setText(been.get(i).getContent());
        return view;
    }
    /**
     * Holds a row's child views so findViewById runs once per inflated row, not once per bind.
     */
    private class  ViewHoudr{
        RoundImageView mess_img;
        TextView mess_title;
        TextView mess_time;
        TextView mess_time_content;
        TextView mess_content;
    }


}
