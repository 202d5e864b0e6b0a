/*
 * Shows the order submission screen. It sets the title and inflates one item_repair_order row into
 * goods_lin. Only the close icon responds to clicks, and it finishes the screen.
 */
package com.dalmenix.hutouben.activity.driverrepair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class UpToOrder extends BaseActivity {


    ImageView close_icon;
    TextView add_shap_title_tv;
    LinearLayout goods_lin;
    RelativeLayout pay_way;
    TextView total_price;
    TextView fre_price;
    TextView heji_price;
    TextView to_pay;
    TextView pay_price;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_to_order);
        add_shap_title_tv.setText("提交订单");
        // Inflating with a null parent ignores the layout parameters of the row's XML root.
        // addView then gives the row the LinearLayout's default parameters.
        View view = LayoutInflater.from(UpToOrder.this).inflate(R.layout.item_repair_order,null);
        goods_lin.addView(view);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
        }
    }
}
