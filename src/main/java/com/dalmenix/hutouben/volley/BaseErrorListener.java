/*
 * Turns network and business errors into a ResultEntity for the ICompleteListener given at
 * construction, adjusting the code and message on the way. Code "1111" instead logs the user out:
 * it resets the login state, removes the push alias, clears the stored account fields and
 * broadcasts SettingActivity.EXITCHANGE before reporting. Nothing happens when the listener is
 * null.
 */
package com.dalmenix.hutouben.volley;

import android.content.Intent;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.logincontroller.UnLoginState;
import com.dalmenix.hutouben.util.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class BaseErrorListener implements XErrorListener {
    private ICompleteListener listener;

    /**
     * @param listener 业务层接口
     */
    public BaseErrorListener(ICompleteListener listener) {
        this.listener = listener;
    }

    /**
     * errorResponse错误回调
     *
     * @param e    应用层异常
     * @param code 业务出错代码
     * @param msg  业务出错消息
     */
    @Override
    public void onErrorResponse(Exception e, String code, String msg) {
        if (listener != null) {
            // A business code of "0", the success code in BaseNetRepository, is reported to the
            // listener as "-199" with the message unchanged.
            if ("0".equals(code)) {
                code = "-199";
            } else if (code.equals("1111"))
            {
                //将登录信息删除
                LoginController.setLoginState(new UnLoginState());
                deleteInfo();
                Intent intent = new Intent();
                intent.setAction(SettingActivity.EXITCHANGE);
                MyApplcation.ctx.sendBroadcast(intent);

                ResultEntity errorEntity = new ResultEntity(code, msg, e);
                listener.failure(errorEntity);
                // Returning here skips the message rewriting below, so the listener receives msg
                // and e exactly as passed in.
                return;
            } else {
                // A non-empty msg is replaced with a fixed text when e is a Volley error, and a
                // ServerError also takes its HTTP status as the code, e.g. a 500 response gives
                // "500".
                if (msg != null && !(msg.equals(""))) {
                    // ServerError subclasses VolleyError, so it must be tested first.
                    if (e instanceof ServerError) {
                        ServerError serverError = (ServerError) e;
                        code = serverError.networkResponse.statusCode + "";
                        msg = "服务器返回错误!";
                    } else if (e instanceof VolleyError) {
                        VolleyError volleyError = (VolleyError) e;
                        volleyError.getLocalizedMessage();
                        msg = "服务器开小差了...";
                    }
                } else if (e != null) {
                    msg = e.getMessage();
                } else {
                    msg = "发生未知错误!";
                }
            }
            ResultEntity errorEntity = new ResultEntity(code, msg, e);
            listener.failure(errorEntity);
        }
    }
    private void deleteInfo(){
        LoginController.setLoginState(new UnLoginState());
        PushAgent mPushAgent= MyApplcation.getInstance().mPushAgent;
        String userId = "" + SPUtils.get(MyApplcation.ctx,null, "id","");
        //注销推送别名
        mPushAgent.removeAlias(userId + "", "htb", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                System.out.println("---退出登录>"+isSuccess+"---"+message);

            }
        });
        //清空本地保存的用户信息
        SPUtils.put(MyApplcation.ctx,null, "id", "");
        SPUtils.put(MyApplcation.ctx,null, "username","");
        SPUtils.put(MyApplcation.ctx,null, "password", "");
        SPUtils.put(MyApplcation.ctx,null, "mobile","");

        SPUtils.put(MyApplcation.ctx,null, "is_logined",false);

        SPUtils.put(MyApplcation.ctx,null, "head","");
        SPUtils.put(MyApplcation.ctx,null, "nickname","");
        SPUtils.put(MyApplcation.ctx,null, "paySecret","");
        SPUtils.put(MyApplcation.ctx,null, "s_id","");

        LoginController.setLoginState(new UnLoginState());
    }
}
