/*
 * Menu for resetting the payment password: the forgotten-password row opens the SMS flow in
 * WangJiZhiFuPassActivity, and the remembered-password row opens JiDeZhiFuPassActivity. This
 * screen stays open under either choice.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

//支付密保码重置
public class ZhiFuPassChongZhiActivity extends BaseActivity {
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;

    RelativeLayout chongzhi_wangji;
    RelativeLayout chongzhi_jide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass_chong_zhi);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.chongzhi_zhifu_pass);

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle b) {

    }

    @Override
    public void onClick(View view) {
        // Only the two menu rows are handled; a tap on any other view falls through the switch
        // with no effect.
        switch (view.getId()) {
            case R.id.chongzhi_wangji:
                Intent intent = new Intent(this, WangJiZhiFuPassActivity.class);
                startActivity(intent);
                break;
            case R.id.chongzhi_jide:
                Intent intents = new Intent(this, JiDeZhiFuPassActivity.class);
                startActivity(intents);

                break;

        }
    }
}
