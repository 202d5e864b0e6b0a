// Stand-in for the Umeng push SDK's device information helper (com.umeng.message.common): the app's
// installed version name, read from the package manager.
package com.umeng.message.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class UmengMessageDeviceConfig {

    /** The versionName of the app's own package, or "" when the package manager has none. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
