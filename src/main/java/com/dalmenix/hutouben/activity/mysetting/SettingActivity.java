/*
 * Settings screen that shows the app's version name and links to the about page and the password
 * page. It also logs the user out. Whether the password row and logout row appear depends on the
 * "is_logined" preference. Logout switches LoginController to UnLoginState, removes the push alias
 * and blanks the stored user preferences. It then broadcasts EXITCHANGE and closes the screen.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.logincontroller.UnLoginState;
import com.dalmenix.hutouben.util.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class SettingActivity extends BaseActivity{
    TextView add_shap_title_tv,about_tv,version_now,version_up,exit_tv;
    ImageView close_icon;
    RelativeLayout update_pwd;
    /**
     * Action string of the broadcast sent on logout. It is public and static so that receivers
     * elsewhere can register for the same value.
     */
    public static String EXITCHANGE = "com.dalmenix.exit";

    boolean isLogin=true;
    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        add_shap_title_tv.setText("设置");
        // The value is read into a local, so the field of the same name keeps its initial true.
        boolean isLogin= (boolean) SPUtils.get(this,null,"is_logined",false);
        if(isLogin){
            update_pwd.setVisibility(View.VISIBLE);
            exit_tv.setVisibility(View.VISIBLE);
        }else{
            update_pwd.setVisibility(View.GONE);
            exit_tv.setVisibility(View.GONE);
        }
        if((Boolean) SPUtils.get(SettingActivity.this, null, "is_logined", false)){
            exit_tv.setVisibility(View.VISIBLE);
        }else{
            exit_tv.setVisibility(View.GONE);
        }

        // versionName comes from the package manager for this app's own package. Any exception is
        // swallowed, leaving version_now with its layout text.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String version = pi.versionName;
            version_now.setText( version);
        } catch (Exception e) {
        }
    }


    /**
     * 删除用户信息
     */
    private void deleteInfo() {
        // The login state is switched before the preferences are cleared.
        LoginController.setLoginState(new UnLoginState());
        PushAgent mPushAgent =  MyApplcation.getInstance().mPushAgent;
        // The alias is the stored user id converted to a string, with "htb" as the alias type. The
        // id must be read here, before the later put blanks it; otherwise an empty id would be
        // sent.
        mPushAgent.removeAlias(SPUtils.get(SettingActivity.this,null,"id","")+"",
                "htb",
                new UTrack.ICallBack(){
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // The result is only printed; logout continues whether or not the alias
                        // removal succeeds.
                        System.out.println("---退出登录>"+isSuccess+"---"+message);
                    }
                }
        );
        SPUtils.put(this, null, "id", "");
        SPUtils.put(this, null, "username", "");
        SPUtils.put(this, null, "password", "");
        SPUtils.put(this, null, "mobile", "");
        // This is the flag onCreate reads, so opening settings again hides the password and logout
        // rows.
        SPUtils.put(this, null, "is_logined", false);
        SPUtils.put(this, null, "head", "");
        SPUtils.put(this, null, "nickname", "");
        SPUtils.put(this, null, "yqoaingma", "");
        SPUtils.put(this, null, "paySecret", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
            case R.id.about_tv:
                Intent intent=new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.update_pwd:
                Intent intent1=new Intent(SettingActivity.this, ActivityJiDeUserPass.class);
                startActivity(intent1);
                break;
            case R.id.exit_tv:
                // deleteInfo runs first, so anything reacting to the broadcast already sees the
                // cleared preferences.
                deleteInfo();
                Intent intent2 = new Intent(EXITCHANGE);
                sendBroadcast(intent2);
                finish();
                break;
        }
    }
}
