package com.dalmenix.hutouben.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

/**
 * Shows a web page: the "url" extra is loaded in the WebView, the "title" extra is the title.
 */
public class WebActivity extends BaseActivity {

    ImageView close_icon;
    TextView add_shap_title_tv;
    WebView web_view;
    String url;
    String title;

    @Override
    protected void onSetContent() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
        url = bundle.getString("url");
        title = bundle.getString("title");
    }

    @Override
    protected void onInit() {
        add_shap_title_tv.setText(title);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
        }
    }
}
