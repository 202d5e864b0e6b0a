/*
 * Shows the activity_huan_ying_ye layout and nothing more, since onReadIntent, onInit and onClick
 * are all left empty, so taps on its views have no effect here.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class HuanYingYeActivity extends BaseActivity {

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_ying_ye);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {

    }


}
