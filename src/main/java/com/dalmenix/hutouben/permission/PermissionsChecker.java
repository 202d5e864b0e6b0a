package com.dalmenix.hutouben.permission;

import android.content.Context;

/**
 * 权限检测器. LoginActivity creates one with its context; no code asks it anything yet.
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }
}
