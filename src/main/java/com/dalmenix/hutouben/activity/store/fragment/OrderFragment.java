/*
 * Loads a paged list of orders of one type and shows it with pull-to-refresh and load-more.
 * onMyActivityCreated restores the type, requests page 1 with a page size of 10, and wires a
 * handler that raises or resets pageIndex before each new query. update handles every reply: page
 * 1 clears the list before appending, later pages append, and an empty list swaps in the
 * linearOrder placeholder. act exposes the set-up instance statically.
 */
package com.dalmenix.hutouben.activity.store.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.OrderAdapter;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.DingDanQuery;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyListView;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 订单列表
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements Observer {
	OrderAdapter adapter;
	MyListView order_listView;

	List<DingDanQuery.ListEntity> beanList = new ArrayList<>();
	DingDanQuery bean;
	DingDanPresenter dingDanPresenter;
	String uid;
	int pageIndex = 1;

	private LinearLayout linearOrder;

	PtrFrameLayout commend_anchor_ptr;

	/**
	 * Order type sent as the query condition. The one-argument constructor keeps it in the
	 * arguments too, so a fragment the system recreates reads it back; it is 0 otherwise.
	 */
	private int type;

	public OrderFragment() {
	}
	/**
	 * @param type
	 *            订单类型，作为查询条件
	 **/
	public OrderFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public int initView() {
		return R.layout.fragment_order;
	}

	@Override
	public void onMyActivityCreated() {		
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		uid = (String) SPUtils.get(getActivity(), null, "id", "");
		BasePtr.setPagedPtrStyle(commend_anchor_ptr);
		beanList = new ArrayList<>();
		dingDanPresenter = new DingDanPresenter(this);
		showProgressDialog("数据加载中...", true);
		// The arguments are IsUtilUid.sId(), uid, an empty string, the type, the page number and a
		// page size of "10", all as strings.
		dingDanPresenter.orderQuery(IsUtilUid.sId(), uid, "", type + "", pageIndex + "", "10");
		// The adapter keeps this beanList reference, so update changes the same list with clear
		// and addAll, and notifyDataSetChanged is enough to redraw it.
		adapter = new OrderAdapter(beanList, getActivity(), type);
		order_listView.setAdapter(adapter);
		act=OrderFragment.this;
		commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// pageIndex is raised before the query, and update treats every page above 1 as an
				// append.
				pageIndex++;
				dingDanPresenter.orderQuery(IsUtilUid.sId(), uid, "", type + "", pageIndex + "", "10");
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 下拉刷新从第一页重新加载
				pageIndex = 1;
				dingDanPresenter.orderQuery(IsUtilUid.sId(), uid, "", type + "", pageIndex + "", "10");
			}
		});

	}

	@Override
	public void update(Observable observable, Object data) {

		try {
			closeProgressDialog();
		} catch (Exception e) {

		}

		ResultEntity resultEntity = handlerError(data);
		// Stops the pull or load indicator whatever the reply was.
		commend_anchor_ptr.refreshComplete();
		if (resultEntity != null) {
			IsUtilUid.tianjia(resultEntity);
			if (resultEntity.getEventType() == DingDanPresenter.daingdan_query_success) {
				// For example, after pages 1 and 2 have loaded 20 rows, a refresh sets pageIndex
				// to 1 and this clear leaves only the fresh first page.
				if (pageIndex == 1)
					beanList.clear();
				bean = (DingDanQuery) resultEntity.getData();
				beanList.addAll(bean.getList());
				// The size counts every page loaded so far, so an empty later page leaves the
				// earlier rows visible.
				if (beanList.size() > 0) {
					adapter.notifyDataSetChanged();
					order_listView.setVisibility(View.VISIBLE);
					linearOrder.setVisibility(View.GONE);
				} else {
					order_listView.setVisibility(View.GONE);
					linearOrder.setVisibility(View.VISIBLE);
				}
			}
			if (resultEntity.getEventType() == DingDanPresenter.daingdan_query_fail) {
				// On a failed query, the reply's data is shown as an alert.
				ByAlert.alert(resultEntity.getData());
			}
		}
	}
	@Override
	public void onClick(View v) {

	}

	public static OrderFragment act;
}
