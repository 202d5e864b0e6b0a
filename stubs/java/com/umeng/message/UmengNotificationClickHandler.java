// Stand-in for the Umeng push SDK's notification click handler (com.umeng.message), the class apps
// subclass to decide what a tap on a push notification does. handleMessage is where the push
// service hands in the tapped message; its "after_open" picks the action: "go_url" opens the url,
// "go_activity" opens the named activity, "go_custom" is the app's own action, and anything else
// ("go_app") starts the app.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Starts the app's launcher activity. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the message's url in whatever app views it. */
    public void openUrl(Context context, UMessage msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the activity whose class name the message carries. */
    public void openActivity(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClassName(context, msg.activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A custom action means whatever the app makes of the message; there is nothing to do here. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
