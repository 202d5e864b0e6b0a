/*
 * Handles screen requests once the user is signed in by starting the requested Activity at once;
 * only the wallet request checks anything first. LoginController reaches these methods through
 * ILoginState after a LoginedState is installed. Each method starts one screen and returns without
 * waiting for a result.
 */
package com.dalmenix.hutouben.logincontroller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalmenix.hutouben.activity.addressmanage.AddressListActivity;
import com.dalmenix.hutouben.activity.message.MessageActivity;
import com.dalmenix.hutouben.activity.message.RepairMessActivity;
import com.dalmenix.hutouben.activity.message.SystemMessActivity;
import com.dalmenix.hutouben.activity.mysetting.PersonalActivity;
import com.dalmenix.hutouben.activity.mysetting.WeiXiuRecord;
import com.dalmenix.hutouben.activity.qianbao.MyQianBaoActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassActivity;
import com.dalmenix.hutouben.activity.signin.SignInShowActivity;
import com.dalmenix.hutouben.activity.store.OrderActivity;
import com.dalmenix.hutouben.activity.store.ShopCartActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.util.IsUtilUid;

/**
 * 当用户是登录状态的时候的操作
 */

public class LoginedState implements ILoginState {
    @Override
    public void onPersonal(Activity activity, Object data) {
        Intent intent=new Intent(activity,PersonalActivity.class);
        // Started from the calling activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
        activity.startActivity(intent);
        Log.d("LoginedState","onPersonal");
    }

    @Override
    public void onQiaoBao(Activity activity, Object data) {
            // A non-null, non-empty value from IsUtilUid.isPwd opens MyQianBaoActivity; null or an
            // empty string opens ZhiFuPassActivity instead.
            String pwd = IsUtilUid.isPwd();
            if(pwd!=null&&!pwd.isEmpty()){//密码为非空 钱包界面、
                Intent intent=new Intent(activity,MyQianBaoActivity.class);
                activity.startActivity(intent);
            }else{//跳转至密码设置界面
                // Built on the application context but started from activity; the Intent's context
                // only supplies the package for the component, so the launch works as if activity
                // had been used.
                Intent intent=new Intent(MyApplcation.ctx,ZhiFuPassActivity.class);
                activity.startActivity(intent);

            }

    }

    @Override
    public void onDingDan(Activity activity, Object data) {
        Intent intent=new Intent(activity,OrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onWeiXiuJiLu(Activity activity, Object data) {
        Intent intent=new Intent(activity,WeiXiuRecord.class);
        activity.startActivity(intent);
    }

    @Override
    public void onShouHuoDiZhi(Activity activity, Object data) {
        Intent intent=new Intent(activity,AddressListActivity.class);
        // Sent as the string 2, so AddressListActivity has to read it with getStringExtra;
        // getIntExtra would return its default.
        intent.putExtra("type","2");
        activity.startActivity(intent);
    }

    @Override
    public void onXiTongMessage(Activity activity, Object data) {
        Intent intent=new Intent(activity,SystemMessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onWeiXiuMessage(Activity activity, Object data) {
        Intent intent=new Intent(activity,RepairMessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onGouWuChe(Activity activity, Object data) {
        Intent intent=new Intent(activity,ShopCartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onXiaoXi(Activity activity, Object data) {
        Intent intent=new Intent(activity,MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onQianDao(Activity activity, Object data) {
        Intent intent=new Intent(activity,SignInShowActivity.class);
        activity.startActivity(intent);
    }
}
