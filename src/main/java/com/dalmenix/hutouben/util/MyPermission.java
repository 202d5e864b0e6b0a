/*
 * Checks a runtime permission and, if it is not granted, requests it from the activity with
 * request code MY_PERMISSION; the activity's permission-result callback receives the answer.
 */
package com.dalmenix.hutouben.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalmenix.hutouben.base.MyApplcation;

public class MyPermission {
	/**
	 * Below API 23 nothing happens, because permissions there are granted at install time. The
	 * check uses the application context, while the request needs the activity.
	 */
	public  static void CheckPermission(Activity activity,String permission){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionState = ContextCompat.checkSelfPermission(MyApplcation.ctx,permission);

			if(permissionState != PackageManager.PERMISSION_GRANTED){
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){

				}
				// The request is made whether or not a rationale should be shown, so denial and
				// re-request follow the same path.
				ActivityCompat.requestPermissions(activity,new String[]{permission},MY_PERMISSION);
				return;
			}
		}
	}


	/**
	 * Both methods use this same code, so a result handler cannot tell which one made the request.
	 */
	protected static final int MY_PERMISSION = 1;
	/**
	 * 动态权限管理
	 * @param activity
	 */
	public static void mayRequestPhoneState(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int phoneStatePermission = ContextCompat.checkSelfPermission(MyApplcation.ctx,Manifest.permission.READ_PHONE_STATE);

			if(phoneStatePermission != PackageManager.PERMISSION_GRANTED){
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)){

				}
				ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE},MY_PERMISSION);
				return;
			}
		}
	}

}
