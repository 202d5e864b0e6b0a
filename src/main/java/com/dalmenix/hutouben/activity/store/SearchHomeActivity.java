/*
 * Only shows the activity_search_home layout; it loads no data, and its init, intent and click
 * hooks do nothing.
 */
package com.dalmenix.hutouben.activity.store;

import android.os.Bundle;
import android.view.View;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

/**
 * 搜索
 */
public class SearchHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
