/*
 * Keeps the app's login state as one static ILoginState and forwards each screen request to it, so
 * callers never branch on login themselves. It starts as UnLoginState, and setLoginState swaps it.
 * Installing a LoginedState also registers the saved uid as a push alias. Because the fields are
 * static, every caller in the process shares one state, and it is reset to UnLoginState when the
 * process restarts.
 */
package com.dalmenix.hutouben.logincontroller;

import android.app.Activity;

import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.DebugLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class LoginController {
    /**
     * Starts logged out, so any request before setLoginState leads to the login screen.
     */
    private static ILoginState loginState=new UnLoginState();
    private static PushAgent mPushAgent;
    /**
     * 设置登录状态
     * @param loginState
     */
    public static void setLoginState(ILoginState loginState){
        LoginController.loginState=loginState;
        // Only these two classes are recognised; any other ILoginState is installed without a log
        // line or an alias.
        if(loginState instanceof UnLoginState) {
            DebugLog.v("bytag","未登录。。。");
        }else if(loginState instanceof LoginedState){
            DebugLog.v("bytag","已登录。。。");
        // 加别名
            mPushAgent=PushAgent.getInstance(MyApplcation.ctx);
            mPushAgent.onAppStart();
            // Reads the uid that SPUtils holds under key id, so the uid has to be saved before a
            // LoginedState is set.
            String uid= (String) SPUtils.get(MyApplcation.ctx,null,"id","");
            // Binds the uid to alias type htb; the callback only prints the outcome, so a failed
            // alias leaves the login state unchanged.
            mPushAgent.addAlias(uid,"htb", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    System.out.println(success+"arg222"+message);
                }
            });

        }
    }

    public static void onPersonal(Activity activity, Object data) {
            loginState.onPersonal(activity,data);
    }
    public static void onQianBao(Activity activity, Object data){
        loginState.onQiaoBao(activity,data);
    }


    public static void onDingDan(Activity activity, Object data) {
        loginState.onDingDan(activity,data);
    }

    public static void onWeiXiuJiLu(Activity activity, Object data) {
        loginState.onWeiXiuJiLu(activity,data);
    }

    public static void onShouHuoDiZhi(Activity activity, Object data) {
        loginState.onShouHuoDiZhi(activity,data);
    }

    public static void onXiTongMessage(Activity activity, Object data) {
        loginState.onXiTongMessage(activity,data);
    }

    public static void onWeiXiuMessage(Activity activity, Object data) {
        loginState.onWeiXiuMessage(activity,data);
    }
    public static void onGouWuChe(Activity activity, Object data) {
        loginState.onGouWuChe(activity,data);
    }
    public static void onXiaoXi(Activity activity, Object data) {
        loginState.onXiaoXi(activity,data);
    }

    public static void onQianDao(Activity activity, Object data) {
        loginState.onQianDao(activity,data);
    }
}
