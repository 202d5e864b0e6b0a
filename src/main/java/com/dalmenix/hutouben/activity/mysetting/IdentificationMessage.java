/*
 * Displays the certification info layout under a title set in onCreate. Its only behaviour is
 * closing: both the close icon and the ok button finish the activity.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class IdentificationMessage extends BaseActivity {

    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView ok;

    LinearLayout ID_identidication;
    LinearLayout driver_identidication;

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_message);
        add_shap_title_tv.setText("认证信息");
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through the switch without effect, so the two LinearLayout
        // fields get no handling in this class.
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.ok:
                finish();
                break;
        }
    }
}
