package com.dalmenix.hutouben.util;


import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.volley.DebugLog;
import com.dalmenix.hutouben.volley.ResultEntity;

/**
 * Reads the logged-in user's stored data (written at login through SPUtils into the default
 * file) and reacts to results that say the login has ended.
 */
public class IsUtilUid {

    /**
     * 用户id ("id"), "" when nobody is logged in.
     */
    public static String isUid() {
        return (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
    }

    /**
     * 自动登录码 ("s_id"), the session the server checks.
     */
    public static String sId() {
        return (String) SPUtils.get(MyApplcation.ctx, null, "s_id", "");
    }

    /**
     * 用户组id ("groupId"), "6" for the app's users.
     */
    public static String isGoup() {
        return (String) SPUtils.get(MyApplcation.ctx, null, "groupId", "");
    }

    /**
     * 头像图片id ("head").
     */
    public static String isHead() {
        return (String) SPUtils.get(MyApplcation.ctx, null, "head", "");
    }

    /**
     * 支付密码 ("paySecret", its digest), "" when none is set.
     */
    public static String isPwd() {
        return (String) SPUtils.get(MyApplcation.ctx, null, "paySecret", "");
    }

    /**
     * Called with the results of the account screens: notes the result's code and message in the
     * debug log. Each screen itself handles a code "1111".
     */
    public static void tianjia(ResultEntity entity) {
        DebugLog.v("tianjia", entity.getCode(), entity.getMsg());
    }
}
