/*
 * Shows the logged-in user's shopping cart and prepares a checkout from the selected rows.
 * onCreate reads the stored uid and asks OrderPresenter for the cart, and update receives the
 * reply, switching between the list and the linearOrder placeholder. The adapter reports checkbox
 * and quantity changes through the two callback interfaces; each handler changes the beans in
 * beanList and then calls calculate, which rebuilds the total, the count and the list sent to
 * CommitOrderActivity. Selection and totals only consider beans whose item_status is "1".
 * Broadcast receivers fetch the cart again after other screens signal a change, and close the
 * screen on a settings exit broadcast.
 */
package com.dalmenix.hutouben.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.adapter.ShopCartAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.GouWuCheBean;
import com.dalmenix.hutouben.presenter.OrderPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ShopCartActivity extends BaseActivity implements Observer,ShopCartAdapter.CheckBoxInterface, ShopCartAdapter.ModifyCountInterface{
	ImageView back;
	
	private ListView exListView;
	private List<GouWuCheBean> beanList;
	private TextView tv_total_price;
	private TextView tv_go_to_pay;
	private TextView tv_delete;
	CheckBox all_chekbox;

	private double totalPrice = 0.00;// 购买的商品总价
	private int totalCount = 0;// 购买的商品总数量
	/**
	 * Selected, orderable beans that are handed to CommitOrderActivity; calculate replaces this
	 * list each time it runs.
	 */
	private ArrayList<GouWuCheBean> list=new ArrayList<>();
	
	LinearLayout li_bottom;
	LinearLayout linearOrder;
	
	ShopCartAdapter adapter;
	OrderPresenter presenter;
	/**
	 * Set in onCreate to the running instance so it can be reached statically.
	 */
	public static ShopCartActivity context;
	@Override
	protected void onReadIntent(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);
		uid = (String) SPUtils.get(this, null, "id", "");
		presenter=new OrderPresenter(this);
		showProgressDialog("获取商品,请稍后", true);
		presenter.gouWuChe(uid);
		// setVisible builds a fresh adapter over the fetched list, wires both callbacks and
		// attaches it to the ListView.
		adapter = new ShopCartAdapter(beanList, this);
		context=this;
		// shuaxin is registered for two broadcasts, GoPayActivity.GOUWUINEXIT and
		// CommitOrderActivity.GOUWUSHUXIN, and either one fetches the cart again.
		IntentFilter paidFilter = new IntentFilter(GoPayActivity.GOUWUINEXIT);
		registerReceiver(shuaxin, paidFilter);
		
		IntentFilter orderMadeFilter = new IntentFilter(CommitOrderActivity.GOUWUSHUXIN);
		registerReceiver(shuaxin, orderMadeFilter);
		
		IntentFilter filter=new IntentFilter(SettingActivity.EXITCHANGE);
		registerReceiver(exitReceiver, filter);
	}

	@Override
	protected void onInit() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These unregistrations must match the receivers registered in onCreate.
		unregisterReceiver(shuaxin);
		unregisterReceiver(exitReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.all_chekbox:
			doCheckAll();
			break;
		case R.id.tv_go_to_pay:
			
			// totalCount counts selected lines, not units; calculate sets it and a refresh resets it.
			if (totalCount == 0) {
				ByAlert.alert("请先选择要结算的商品!");
				return;
			}
			
			// Passes the selected beans and the total formatted by MyGongJv.zhuanhua as the "list"
			// and "money" extras.
			Intent intent = new Intent(this,CommitOrderActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list",list);
			b.putSerializable("money",MyGongJv.zhuanhua(totalPrice));
			intent.putExtras(b);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	@Override
	public void update(Observable observable, Object data) {
		// When handlerError yields null, only the progress dialog is closed.
		ResultEntity resultEntity = handlerError(data);
		if (resultEntity != null) {
			IsUtilUid.tianjia(resultEntity);
			
			if (resultEntity.getEventType() == OrderPresenter.addAll_success) {
				// The list is replaced and not merged, and setVisible builds a new adapter because
				// the old one was created over the previous list reference.
				beanList = (List<GouWuCheBean>) resultEntity.getData();
				if(beanList.size()>0){
					setVisible();
				}else{
					setGone();
				}
			}
		}
		try {
			closeProgressDialog();
		} catch (Exception e) {

		}
	}
	public void setVisible() {
		adapter = new ShopCartAdapter(beanList, this);
		adapter.setCheckInterface(ShopCartActivity.this);
		adapter.setModifyCountInterface(ShopCartActivity.this);
		exListView.setAdapter(adapter);
		exListView.setVisibility(View.VISIBLE);
		linearOrder.setVisibility(View.GONE);
		li_bottom.setVisibility(View.VISIBLE);
	}

	public void setGone() {
		exListView.setVisibility(View.GONE);
		linearOrder.setVisibility(View.VISIBLE);
		li_bottom.setVisibility(View.GONE);
	}
	/**
	 * Keeps the select-all checkbox in step with isAllCheck.
	 */
	public void quanxuan() {
		if (isAllCheck()) {
			all_chekbox.setChecked(true);
		} else {
			all_chekbox.setChecked(false);
		}
	}

	/**
	 * The price string is divided by 100 before it is multiplied by the count. For example, price
	 * "1250" with count 2 adds 25.0 to the total, while totalCount rises by only 1 for that line.
	 * Beans that are selected but whose status is not "1" are left out.
	 */
	public void calculate() {
		totalCount = 0;
		totalPrice = 0.00;
		list=new ArrayList<GouWuCheBean>();
		for (int i = 0; i < beanList.size(); i++) {
			GouWuCheBean bean = beanList.get(i);
			if(bean.getItem_status().equals("1")){
				if (bean.isSelected()) {
					totalCount++;
					totalPrice += Double.parseDouble(bean.getPrice())/100 * bean.getCount();
					list.add(bean);
				}
			}
			
		}
		tv_total_price.setText("¥" +MyGongJv.zhuanhua(totalPrice));
		tv_go_to_pay.setText("去支付(" + totalCount + ")");
	}

	/**
	 * Reads the checkbox state after the click has already toggled it, and copies it onto every
	 * bean whose status is "1".
	 */
	private void doCheckAll() {
		for (int i = 0; i < beanList.size(); i++) {
			if(beanList.get(i).getItem_status().equals("1")){
				beanList.get(i).setSelected(all_chekbox.isChecked());
			}
		}
		calculate();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns true for an empty list, or when no bean has status "1", so the select-all box then
	 * shows as checked.
	 */
	public boolean isAllCheck() {

		for (int i = 0; i < beanList.size(); i++) {
			if(beanList.get(i).getItem_status().equals("1")){
				if (!beanList.get(i).isSelected())
					return false;
			}
		}
		return true;
	}

	@Override
	public void checkChild(int position, boolean isChecked) {
		beanList.get(position).setSelected(isChecked);
		if (isAllCheck())
			all_chekbox.setChecked(true);
		else
			all_chekbox.setChecked(false);
		calculate();
	}

	@Override
	public void doIncrease(int position, View showCountView, boolean isChecked,String id,String num) {
		
		// The stock comes from the bean's quantity field. With stock 5, num "5" raises the alert
		// and changes nothing, while num "4" sets the count to 5.
		int stock = Integer.parseInt(beanList.get(position).getQuantity());
		int number = Integer.parseInt(num);
		if(number>=stock){
			ByAlert.alert("库存不足,剩余库存"+stock);
		}else{
			number++;
			beanList.get(position).setCount(number);
			calculate();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void xiugaiChild(int position, boolean isChecked) {
		// Turns the row's xiugai flag on or off and redraws the list so the adapter can show it.
		beanList.get(position).setXiugai(isChecked);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void doDecrease(int position, View showCountView, boolean isChecked,String id,String num) {
		
		int number = Integer.parseInt(num);
		// A count of 1 is the floor, and decreasing below it is refused with an alert.
		if (number == 1) {
			ByAlert.alert("至少有一件商品");
		} else {
			number--;
			beanList.get(position).setCount(number);
			calculate();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBaoCun(int position, View showCountView, boolean isChecked,
			String id, String num) {
		int number = Integer.parseInt(num);
		// The entered number is written to both counts and count before the totals are recomputed.
		beanList.get(position).setCounts(number);
		beanList.get(position).setCount(number);
		calculate();
		adapter.notifyDataSetChanged();
		
	}
	
	String uid;
	/**
	 * Closes the cart when SettingActivity.EXITCHANGE is broadcast.
	 */
	BroadcastReceiver exitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	//刷新数据
		BroadcastReceiver shuaxin = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The fetch is asynchronous, so the shown totals are zeroed at once, and update
				// later installs the new list with a new adapter.
				presenter.gouWuChe(uid);
				totalCount = 0;
				tv_total_price.setText("¥0.0");
				tv_go_to_pay.setText("去支付(0)");
			}
		};
	
}
