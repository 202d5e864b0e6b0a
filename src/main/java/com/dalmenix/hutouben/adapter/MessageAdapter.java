/*
 * Shows system message entries in a list view, one row per entry of the list given to the
 * constructor, with the entry's title, summary and creation time. Rows use a view holder: a new
 * row is inflated once and its three text views are cached in its tag for reuse.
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

import java.util.List;

public class MessageAdapter extends android.widget.BaseAdapter {

    List<SystemMessgeBean.ListEntity> been;
    Context context;

    public MessageAdapter(Context context, List<SystemMessgeBean.ListEntity> been) {
        this.context = context;
        this.been = been;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in, so edits to that list appear only after the
        // list view is told to refresh.
        return been.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudr houdr;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // looked up once; otherwise the holder is read back from the tag.
        if (convertView == null) {
            houdr = new ViewHoudr();
            convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_messges, null);
            houdr.titleView = (TextView) convertView.findViewById(R.id.tvmeesgeTitlte);
            houdr.summaryView = (TextView) convertView.findViewById(R.id.remessge);
            houdr.timeView = (TextView) convertView.findViewById(R.id.tvTimeS);
            convertView.setTag(houdr);
        } else {
            houdr = (ViewHoudr) convertView.getTag();
        }
        houdr.titleView.setText(been.get(position).getTitle());
        houdr.summaryView.setText(been.get(position).getSummary());
        // The raw create_time value goes through TimeFormat.DateFormat before display.
        houdr.timeView.setText(TimeFormat.DateFormat(been.get(position).getCreate_time()));
        return convertView;
    }

    private class ViewHoudr {
        private TextView titleView, summaryView, timeView;
    }
}
