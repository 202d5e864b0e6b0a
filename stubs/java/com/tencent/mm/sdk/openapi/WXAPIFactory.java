// Stand-in for the old WeChat SDK's API factory (com.tencent.mm.sdk.openapi). There is no WeChat app
// to talk to here: the handle it makes records the app id it is registered with, notes the
// registration in the log (tag "WXAPI") and says yes.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(appId);
    }

    private static class LocalWXAPI implements IWXAPI {

        private String appId;

        LocalWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            Log.i("WXAPI", "registered with WeChat as app " + appId);
            return true;
        }
    }
}
