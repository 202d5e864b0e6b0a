/*
 * Lists the user's shipping addresses and lets the user pick, edit, add or delete one, keeping the
 * list in step with changes. onCreate starts queryAddress through UserPresenter, and each
 * presenter result arrives in update, which fills the ListView, shows the empty image or reports
 * delete outcomes. Type "1" turns a row tap into a selection returned with setResult; any other
 * type opens AddressDetailActivity in edit mode. A long press stores the row id and shows the
 * confirm dialog built by showExtraDialog, whose OK button sends the delete. The "addaddress"
 * broadcast from the detail screen triggers a fresh query.
 */
package com.dalmenix.hutouben.activity.addressmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.adapter.AddressListAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.MyAddressBean;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AddressListActivity extends BaseActivity implements Observer {

	ListView order_listView;
	AddressListAdapter adapter;
	TextView address_img;
	TextView remain_addresscount;
	UserPresenter userPresenter;
	RelativeLayout address_add;
	TextView add_shap_title_tv;
	ImageView close_icon;
	String uid;
	// 收货地址10条 7 剩下3个
	private Dialog dialog;
	String type;
	/**
	 * Each successful query replaces this list. The row listeners index into it by position, so it
	 * must match the adapter's data.
	 */
	private List<MyAddressBean> list;
	int deleteId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		add_shap_title_tv.setText(getString(R.string.receiver_address));
		type = getIntent().getStringExtra("type");
		uid = (String) SPUtils.get(this, null, "id", "");
		userPresenter = new UserPresenter(this);
		userPresenter.queryAddress(IsUtilUid.sId(), uid);
		// The progress dialog is closed again in update when the query answer arrives.
		showProgressDialog("获取中,请稍后", true);
		init();

		// The delete dialog is built here, before any long press can show it.
		showExtraDialog();
		IntentFilter addressChangedFilter = new IntentFilter("addaddress");
		registerReceiver(addressChangedReceiver, addressChangedFilter);

	}

	// 广播
	BroadcastReceiver addressChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The new query's answer flows through update exactly like the first one.
			userPresenter.queryAddress(IsUtilUid.sId(), uid);

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(addressChangedReceiver);
	}

	private void init() {

		order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode the caller gets the name, phone, id as a string and the
				// address as province, city, area and detail joined with no separator.
				if (type.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("name", list.get(position).getContactname());
					intent.putExtra("addaress",
							list.get(position).getProvince() + list.get(position).getCity()
									+ list.get(position).getArea() + list.get(position).getDetailinfo());

					intent.putExtra("phone", list.get(position).getMobile());

					intent.putExtra("id", list.get(position).getId() + "");

					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
					intent.putExtra("id", list.get(position).getId() + "");
					intent.putExtra("type", "edit");
					Bundle bundle = new Bundle();
					// The bean is passed serialized under "bean", the key AddressDetailActivity
					// reads in edit mode.
					bundle.putSerializable("bean", list.get(position));
					intent.putExtras(bundle);

					startActivity(intent);
				}

			}
		});

		order_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// deleteId holds the id of the last long-pressed row. The delete button sends this id.
				deleteId = list.get(position).getId();
				dialog.show();
				return true;
			}
		});

	}

	@Override
	protected void onInit() {

	}

	@Override
	protected void onReadIntent(Bundle bundle) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_add:
			// This limit check compares the label text built in update as 10 minus the list size.
			// With 10 stored addresses the label reads "还可以添加0个收货地址", the text matches and adding
			// is blocked. With 7 it shows 3 and adding is allowed. The label is only rewritten
			// when the list is non-empty.
			if (remain_addresscount.getText().toString().equals("还可以添加0个收货地址")) {
				ByAlert.alert("收货地址最多10条");
			} else {
				Intent intent = new Intent(this, AddressDetailActivity.class);
				intent.putExtra("type", "add");
				startActivity(intent);
			}

			break;
		case R.id.close_icon:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		try {
			// Both dialogs are dismissed on every presenter result, and any exception is ignored.
			dialog.dismiss();
			closeProgressDialog();
		} catch (Exception e) {
		}
		ResultEntity entity = handlerError(data);
		if (entity != null) {
			IsUtilUid.tianjia(entity);
			// Code "1111" opens LoginActivity and finishes this screen without handling the event
			// type.
			if (entity.getCode().equals("1111")) {
				ByAlert.alert("登录异常，请重新登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				try {
					dialog.dismiss();
					closeProgressDialog();
				} catch (Exception e) {
				}

				finish();
			} else {
				if (entity.getEventType() == UserPresenter.query_address_success) {
					list = (List<MyAddressBean>) entity.getData();
					if (list != null) {
						// A null or empty list hides the ListView and shows address_img instead.
						if (list.size() > 0) {
							adapter = new AddressListAdapter(this, list);
							order_listView.setAdapter(adapter);
							remain_addresscount.setText("还可以添加" + (10 - list.size()) + "个收货地址");
							order_listView.setVisibility(View.VISIBLE);
							address_img.setVisibility(View.GONE);
						} else {
							order_listView.setVisibility(View.GONE);
							address_img.setVisibility(View.VISIBLE);
						}
					} else {
						order_listView.setVisibility(View.GONE);
						address_img.setVisibility(View.VISIBLE);
					}

				}
				if (entity.getEventType() == UserPresenter.query_address_fail) {
					ByAlert.alert(entity.getData());
				}
				if (entity.getEventType() == UserPresenter.delete_address_success) {
					ByAlert.alert(entity.getData());
					// After a delete the list is queried again. The new rows arrive in a later
					// update call, which builds a new adapter.
					userPresenter.queryAddress(IsUtilUid.sId(), uid);
					adapter.notifyDataSetChanged();

				}
				if (entity.getEventType() == UserPresenter.delete_address_fail) {
					ByAlert.alert(entity.getData());
				}
			}

		}
	}

	private void showExtraDialog() {
		dialog = new Dialog(this, R.style.rel_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
		dialog.setContentView(view);

		TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
		TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		dialog.setCanceledOnTouchOutside(false);

		dialog_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends the id stored by the last long press, converted to a string.
				userPresenter.deleteAddress(IsUtilUid.sId(), uid, deleteId + "");
				showProgressDialog("删除中,请稍后", true);

			}
		});
		dialog_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高
		int screenWidth = d.getWidth();
		// 设置dialog
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);

		// Integer math multiplies first, so a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810
		// pixels.
		lp.width = screenWidth * 3 / 4; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		window.setAttributes(lp);
	}

}
