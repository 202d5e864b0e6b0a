/*
 * Lists the requests whose handling depends on login; LoginController forwards each one to the
 * installed LoginedState or UnLoginState along with the calling Activity.
 */
package com.dalmenix.hutouben.logincontroller;

import android.app.Activity;

public interface ILoginState {
    void onPersonal(Activity activity, Object data);
    /**
     * Spelled onQiaoBao here; LoginController exposes it as onQianBao.
     */
    void onQiaoBao(Activity activity, Object data);
    void onDingDan(Activity activity, Object data);
    void onWeiXiuJiLu(Activity activity, Object data);
    void onShouHuoDiZhi(Activity activity, Object data);
    void onXiTongMessage(Activity activity, Object data);
    void onWeiXiuMessage(Activity activity, Object data);
    void onGouWuChe(Activity activity, Object data);
    void onXiaoXi(Activity activity, Object data);
    void onQianDao(Activity activity, Object data);
}
