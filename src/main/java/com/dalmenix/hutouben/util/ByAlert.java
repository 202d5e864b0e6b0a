package com.dalmenix.hutouben.util;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalmenix.hutouben.base.MyApplcation;

/**
 * 提示工具: shows a short toast through the application context, so it works from activities,
 * fragments, adapters and services alike.
 */
public class ByAlert {

    /**
     * A VolleyError shows the app's network-error toast; anything else is shown as its text
     * (String.valueOf, so a null message reads "null").
     */
    public static void alert(Object msg) {
        if (msg instanceof VolleyError) {
            MyApplcation.getInstance().showNetWorkError();
            return;
        }
        Toast.makeText(MyApplcation.ctx, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }
}
