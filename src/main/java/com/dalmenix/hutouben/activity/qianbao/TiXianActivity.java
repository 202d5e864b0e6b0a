/*
 * Shows the withdraw screen's layout with one title view hidden and the left label set to a fixed
 * string resource, and closes when the close icon is tapped.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class TiXianActivity extends BaseActivity {
     ImageView close_icon ;
     TextView add_shap_title_tv,add_lift_tv ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        // GONE removes this title view from the layout, so only the left label carries the
        // heading.
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.tixian_yinhangka);

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;

            default:
                break;
        }
    }
}
