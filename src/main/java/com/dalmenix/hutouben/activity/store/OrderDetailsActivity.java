/*
 * Bare order-details screen: it sets the activity_order_details layout and a title from
 * R.string.dingdan_xiangqing. It loads no data, and its init, intent and click hooks are empty.
 */
package com.dalmenix.hutouben.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

    TextView add_shap_title_tv;
    ImageView close_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        add_shap_title_tv.setText(R.string.dingdan_xiangqing);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
