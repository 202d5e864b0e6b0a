/*
 * Shows a form for adding or editing one shipping address and sends it to UserPresenter. onCreate
 * reads the user id from SPUtils and the address id from the intent, then init fills the form
 * either from a MyAddressBean (type "edit") or from separate intent extras. Tapping the region row
 * hands the current form values to ProvinceActivity with request code 0, and onActivityResult puts
 * the chosen province back. Save checks the fields and calls updateAddress or addressAdd. The
 * presenter's answer arrives in update, which on success closes the screen and broadcasts
 * "addaddress" so the address list reloads.
 */
package com.dalmenix.hutouben.activity.addressmanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.MyAddressBean;
import com.dalmenix.hutouben.db.ProvinceActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class AddressDetailActivity extends BaseActivity implements Observer {

	EditText edit_name, edit_mobile, edit_youbian, edit_detail;
	TextView address_sheng, address_shi, address_qu;
	RelativeLayout address_quyu;
	ToggleButton toggle_moren;
	UserPresenter userPresenter;
	TextView save;
	ImageView close_icon;
	TextView add_shap_title_tv;
	/**
	 * Region names taken from intent extras; the form shows them in add mode and in edit mode when
	 * no bean was passed.
	 */
	String provinceName, cityName, arerName;
	/**
	 * uid is the signed-in user's id from shared preferences; id is the address id from the
	 * intent, and only updateAddress sends it.
	 */
	String uid, id;
	MyAddressBean bean;
	String type;
	/**
	 * Any broadcast with this action reaches exitReceiver and finishes the activity.
	 */
	public static String ADDRESSEXIT = "AddressDetailActivity.exit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_detail);
		save.setVisibility(View.VISIBLE);

		// Reads preference key "id"; if it is absent, uid becomes the empty string.
		uid = (String) SPUtils.get(this, null, "id", "");
		id = getIntent().getStringExtra("id");
		userPresenter = new UserPresenter(this);
		init();
		IntentFilter exitFilter = new IntentFilter(ADDRESSEXIT);
		// This registration must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(exitReceiver, exitFilter);

	}

	private void init() {
		type = getIntent().getStringExtra("type");
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		arerName = getIntent().getStringExtra("arerName");
		bean = (MyAddressBean) getIntent().getSerializableExtra("bean");
		// Any type other than "edit", such as the "add" sent by the list screen, fills the form
		// from plain extras.
		if (!type.equals("edit")) {
			add_shap_title_tv.setText(getString(R.string.addAddress));
			address_sheng.setText(provinceName);
			address_shi.setText(cityName);
			address_qu.setText(arerName);
			edit_name.setText(getIntent().getStringExtra("name"));
			edit_mobile.setText(getIntent().getStringExtra("mobile"));
			edit_youbian.setText(getIntent().getStringExtra("youbian"));
			edit_detail.setText(getIntent().getStringExtra("street"));
			// A "default" of "1" checks the toggle and any other value unchecks it. If the extra
			// is absent, the toggle keeps its layout state.
			String def = getIntent().getStringExtra("default");
			if (def != null) {

				if (def.equals("1")) {
					toggle_moren.setChecked(true);
				} else {
					toggle_moren.setChecked(false);
				}
			}

		} else {
			add_shap_title_tv.setText(getString(R.string.updateAddress));
			if (bean != null) {
				edit_name.setText(bean.getContactname());
				edit_mobile.setText(bean.getMobile());
				// Prefixing "" turns the postal code into text before it is set on the field.
				edit_youbian.setText("" + bean.getPostal_code());
				address_sheng.setText(bean.getProvince());
				address_shi.setText(bean.getCity());
				address_qu.setText(bean.getArea());
				edit_detail.setText(bean.getDetailinfo());
				if (bean.getIs_default() == 1) {
					toggle_moren.setChecked(true);
				} else {
					toggle_moren.setChecked(false);
				}
			} else {
				address_sheng.setText(provinceName);
				address_shi.setText(cityName);
				address_qu.setText(arerName);
				edit_name.setText(getIntent().getStringExtra("name"));
				edit_mobile.setText(getIntent().getStringExtra("mobile"));
				edit_youbian.setText(getIntent().getStringExtra("youbian"));
				edit_detail.setText(getIntent().getStringExtra("street"));

				if (getIntent().getStringExtra("default").equals("1")) {
					toggle_moren.setChecked(true);
				} else {
					toggle_moren.setChecked(false);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the ProvinceActivity start in onClick. Only the province is read
		// back, and city and area are cleared so they cannot stay paired with a new province.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				String province = data.getExtras().getString("provinceName");
				address_sheng.setText(province);
				address_shi.setText("");
				address_qu.setText("");
			}
		}
	}

	@Override
	protected void onInit() {

	}

	@Override
	protected void onReadIntent(Bundle bundle) {

	}

	@Override
	public void onClick(View v) {

		// Every field is read before the switch so the region click can forward the current
		// values.
		String name = edit_name.getText().toString().trim();
		String mobile = edit_mobile.getText().toString().trim();
		String youbian = edit_youbian.getText().toString().trim();
		String province = address_sheng.getText().toString().trim();
		String city = address_shi.getText().toString().trim();
		String area = address_qu.getText().toString().trim();
		String detail = edit_detail.getText().toString().trim();
		switch (v.getId()) {
		case R.id.address_quyu:
			Intent intent = new Intent(this, ProvinceActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("name", name);
			intent.putExtra("mobile", mobile);
			intent.putExtra("youbian", "" + youbian);
			intent.putExtra("street", detail);
			// The toggle is encoded as "1" or "0", the same form init reads back from "default".
			intent.putExtra("default", toggle_moren.isChecked() ? "1" : "0");
			intent.putExtra("id", id);
			startActivityForResult(intent, 0);
			break;
		case R.id.close_icon:
			finish();
			break;
		case R.id.save:

			// The checks run in order, and only the first empty field raises an alert and blocks
			// the request. Province, city and area are not checked here.
			if (name.equals("")) {
				ByAlert.alert("请输入姓名");
			} else if (mobile.equals("")) {
				ByAlert.alert("请输入手机号");
			} else if (youbian.equals("")) {
				ByAlert.alert("请输入邮编");

			} else if (detail.equals("")) {
				ByAlert.alert("请输入详细地址");
			} else if (type.equals("edit")) {

				showProgressDialog("更新中,请稍后", true);
				// Unlike addressAdd, this call also sends the address id. Both calls pass the same
				// two fixed trailing values.
				userPresenter.updateAddress(IsUtilUid.sId(), id, uid, name, mobile, youbian, province, city,
						area, detail, toggle_moren.isChecked() ? "1" : "0", "中国", "1");

			} else {

				showProgressDialog("添加中,请稍后", true);
				userPresenter.addressAdd(IsUtilUid.sId(), uid, name, mobile, youbian, province, city, area,
						detail, toggle_moren.isChecked() ? "1" : "0", "中国", "1");
			}

			break;
		default:
			break;
		}
	}

	// 广播
	BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		try {
			// The progress dialog is closed on every presenter event, and any failure to close it
			// is ignored.
			closeProgressDialog();
		} catch (Exception e) {
		}
		ResultEntity entity = handlerError(data);
		if (entity != null) {
			IsUtilUid.tianjia(entity);

			if (entity.getEventType() == UserPresenter.add_address_success) {
				ByAlert.alert("添加成功");
				// After a success the screen finishes and sends "addaddress", which
				// AddressListActivity's receiver turns into a new query.
				finish();
				Intent it = new Intent("addaddress");
				sendBroadcast(it);
			}
			if (entity.getEventType() == UserPresenter.add_address_fail) {
				ByAlert.alert(entity.getData());
			}
			if (entity.getEventType() == UserPresenter.update_address_success) {
				ByAlert.alert(entity.getData());
				finish();

				Intent it = new Intent("addaddress");
				sendBroadcast(it);
			}
			if (entity.getEventType() == UserPresenter.update_address_fail) {
				ByAlert.alert(entity.getData());
			}

		}
	}

}
