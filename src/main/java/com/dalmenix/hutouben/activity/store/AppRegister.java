/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, creating the
 * IWXAPI with a null app id and passing the id to registerApp instead.
 */
package com.dalmenix.hutouben.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI iwxapi= WXAPIFactory.createWXAPI(context,null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

}
