/*
 * Collects a payment password in a PasswordView and, once entry is complete, opens
 * JiDePassTwoActivity with it as the "paypent" extra. While alive, it finishes itself when a
 * "sendIntent" broadcast arrives, so a later screen in the flow can close it. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.util.OnPasswordInputFinish;
import com.dalmenix.hutouben.util.PasswordView;

public class JiDeZhiFuPassActivity extends BaseActivity{
    PasswordView pwdView;
    String paypent_pass;
    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView add_lift_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_de_zhi_fu_pass);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.chongzhi_zhifu_pass);
        // The listener below reads the password from this view, the one found in the inflated
        // layout.
        PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                // Each completed entry stores the password and starts another JiDePassTwoActivity.
                paypent_pass = pwdView.getStrPassword();
                Intent intent=new Intent(JiDeZhiFuPassActivity.this,JiDePassTwoActivity.class);
                intent.putExtra("paypent",paypent_pass);
                startActivity(intent);
            }
        });

        // Any broadcast with action "sendIntent" closes this screen, and the receiver ignores its
        // extras.
        IntentFilter intentFilterExit = new IntentFilter(
                "sendIntent");
        registerReceiver(exitBroadcastReceiver, intentFilterExit);
    }
    BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not stay registered after
        // the activity is destroyed.
        unregisterReceiver(exitBroadcastReceiver);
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
