package com.dalmenix.hutouben.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.dalmenix.hutouben.base.MyApplcation;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 我的工具: soft keyboard, list entry animation and price text.
 */
public class MyGongJv {

    /**
     * 隐藏软键盘 of the window that holds v.
     */
    public static void yincang(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘 for the view that has focus.
     */
    public static void xianshi() {
        InputMethodManager imm = (InputMethodManager) MyApplcation.ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * List rows fade in and slide down into place one after another.
     */
    public static LayoutAnimationController getListAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);
        set.addAnimation(alpha);
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        set.addAnimation(translate);
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * 价格转换: yuan with two decimals, e.g. 19.9 → "19.90".
     */
    public static String zhuanhua(double money) {
        return new BigDecimal(Double.toString(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
