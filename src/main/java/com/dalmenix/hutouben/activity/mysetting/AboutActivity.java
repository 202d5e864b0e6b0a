/*
 * About screen. On create it sets the title and reads the app's version name from the
 * PackageManager to display it. Clicks open the guide screen or the user agreement in a web view,
 * or close this screen.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.login.WelcomeActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.util.Const;
import com.dalmenix.hutouben.web.WebActivity;

public class AboutActivity extends BaseActivity {

    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView guide_tv;
    TextView WX_num;
    TextView sina_num;
    LinearLayout huanyingye;
    TextView version_tv;
    TextView guide_xieyi;
    TextView phone_num;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        add_shap_title_tv.setText("关于我们");
        // getPackageInfo can throw NameNotFoundException. Any exception here is ignored and leaves
        // version_tv with its layout text.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            // The fixed prefix is joined directly to versionName, with no space in between.
            version_tv.setText("版本号v"+versionName);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View view) {
        // IDs not handled by the switch do nothing when clicked.
        Intent intent=null;
        switch (view.getId()) {

            case R.id.guide_tv:
                intent = new Intent(AboutActivity.this, WelcomeActivity.class);
                // The guide reuses WelcomeActivity, started with the boolean extra isAbout set to
                // true.
                intent.putExtra("isAbout", true);
                startActivity(intent);
                break;
            case R.id.guide_xieyi:
                 intent = new Intent(AboutActivity.this, WebActivity.class);
                // WebActivity gets the page title and the agreement address from Const as the
                // string extras title and url.
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Const.xieyiUrl);
                startActivity(intent);
                break;
            case R.id.close_icon:
                finish();
                break;

        }
    }
}
