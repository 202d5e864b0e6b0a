/*
 * Shows the check-in records screen: it inflates activity_qian_dao and sets the title text, and
 * its only handled click, on close_icon, finishes the activity.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class QianDaoActivity extends BaseActivity {
    ImageView close_icon;

    TextView add_shap_title_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_dao);

        add_shap_title_tv.setText("签到记录");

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
            default:
                break;
        }
    }
}
