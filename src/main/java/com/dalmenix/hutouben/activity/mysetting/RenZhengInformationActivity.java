/*
 * Displays the verification information screen: it inflates activity_ren_zheng_information and
 * sets the title from a string resource; onInit, onReadIntent and onClick are empty, so no click
 * is handled here.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class RenZhengInformationActivity extends BaseActivity {

    ImageView close_icon;

    TextView add_shap_title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng_information);

        add_shap_title_tv.setText(R.string.renzheng_information);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {

    }
}
