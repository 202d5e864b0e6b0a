/*
 * Menu under the update-password title with two rows. One row starts the verification-code
 * recovery flow at SendYzmOneActivity. The other opens ModifyPassActivity. The screen holds no
 * state; each tap starts a new activity and leaves this one on the back stack.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class UpadtePassActivity extends BaseActivity{
    TextView add_shap_title_tv;
    ImageView close_icon;
    RelativeLayout upadte_phone,upadte_pass;
    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upadte_pass);
        add_shap_title_tv.setText(R.string.update_pass);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
            // This row leads into the three-step code flow, which ends in a password update.
            case R.id.upadte_phone:
                Intent intent=new Intent(UpadtePassActivity.this, SendYzmOneActivity.class);
                startActivity(intent);
                break;
            case R.id.upadte_pass:
                Intent intent1=new Intent(UpadtePassActivity.this, ModifyPassActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
