// Stand-in for the Umeng push SDK's message handler (com.umeng.message), the class apps subclass to
// handle arriving pushes. handleMessage is where the push service hands a message in: a "custom"
// message goes to dealWithCustomMessage, any other to dealWithNotificationMessage, which shows it in
// the status bar with the Notification that getNotification builds.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static final String CHANNEL_ID = "push";
    private static int nextNotificationId = 1;

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    /** A custom message carries data for the app only; what to do with it is the app's choice. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, msg);
        manager.notify(nextNotificationId++, notification);
    }

    /**
     * The plain style: the message's title, text and ticker with the app's icon, dismissed on
     * click, with the sound, lights and vibration the PushAgent settings switch on.
     */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PushAgent agent = PushAgent.getInstance(context);
        int defaults = 0;
        if (agent.getNotificationPlaySound() == PushAgent.NOTIFICATION_EFFECT_ENABLE) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (agent.getNotificationPlayLights() == PushAgent.NOTIFICATION_EFFECT_ENABLE) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (agent.getNotificationPlayVibrate() == PushAgent.NOTIFICATION_EFFECT_ENABLE) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(getSmallIconId(context, msg))
                .setLargeIcon(getLargeIcon(context, msg))
                .setDefaults(defaults)
                .setAutoCancel(true);
        return builder.build();
    }

    /** The app's icon, drawn into a bitmap. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }

    /** The app's icon resource from its manifest. */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
