package com.dalmenix.hutouben.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限检测
 */
public class NotificationsUtils {

    /**
     * Whether the user lets this app show notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
