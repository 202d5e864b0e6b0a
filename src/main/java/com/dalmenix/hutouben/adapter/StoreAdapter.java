/*
 * Lists subcategory names and marks one row as selected. The selected row has its background
 * cleared, while every other row gets the shape_shangpin drawable.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.ZiLeiMuBean;

import java.util.List;

public class StoreAdapter extends android.widget.BaseAdapter {
	List<ZiLeiMuBean> beanList;
	Context context;
	/**
	 * Index of the highlighted row, set by the constructor and setIndex. An index outside the list
	 * highlights no row.
	 */
	private int selectIndex = 0;

	public StoreAdapter(List<ZiLeiMuBean> beanList, Context context,int pos) {
		this.beanList = beanList;
		this.context = context;
		this.selectIndex = pos;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_shangcheng, null);
			holder.include_text = (TextView) view.findViewById(R.id.include_text);
			holder.include_layout = (LinearLayout) view.findViewById(R.id.include_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.include_text.setText(beanList.get(position).getName());
		// Both branches set the background, so a recycled row never keeps the previous row's
		// highlight.
		if (position == selectIndex) {
			holder.include_layout.setBackgroundResource(0);
		} else {
			holder.include_layout.setBackgroundResource(R.drawable.shape_shangpin);
		}
		return view;
	}

	class ViewHolder {
		TextView include_text;
		LinearLayout include_layout;
	}

	/**
	 * Only stores the index. The caller has to call notifyDataSetChanged for the rows to redraw.
	 */
	public void setIndex(int position) {
		this.selectIndex = position;
	}

}
