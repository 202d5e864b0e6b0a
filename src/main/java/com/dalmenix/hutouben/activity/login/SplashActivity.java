package com.dalmenix.hutouben.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

/**
 * Start screen once the welcome pages have been seen (WelcomeActivity opens it when "firstLogin"
 * is already set): shows briefly, then opens MainActivity and closes itself.
 */
public class SplashActivity extends BaseActivity {

    private static final int DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setStatusBarColor(R.color.welcom_statusbar);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, DELAY);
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
