/*
 * Sends every screen request from a signed-out user to LoginActivity in place of the requested
 * screen. LoginController starts out with this state and uses it again whenever an UnLoginState is
 * set.
 */
package com.dalmenix.hutouben.logincontroller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalmenix.hutouben.activity.login.LoginActivity;

/**
 * 当用户还是未登录状态时的操作
 */

public class UnLoginState implements ILoginState {
    /**
     * Starts LoginActivity from act with no extras, so the login screen cannot tell which request
     * led to it.
     */
    private void doUnLogin(Activity act){
        Intent intent=new Intent(act,LoginActivity.class);
        act.startActivity(intent);
    }
    @Override
    public void onPersonal(Activity activity, Object data) {
        doUnLogin(activity);
        // Only this method logs, under tag UnLoginState.
        Log.d("UnLoginState","onPersonal");
    }

    @Override
    public void onQiaoBao(Activity activity, Object data) {
        doUnLogin(activity);
    }


    @Override
    public void onDingDan(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onWeiXiuJiLu(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onShouHuoDiZhi(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onXiTongMessage(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onWeiXiuMessage(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onGouWuChe(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onXiaoXi(Activity activity, Object data) {
        doUnLogin(activity);
    }

    @Override
    public void onQianDao(Activity activity, Object data) {
        doUnLogin(activity);
    }
}
