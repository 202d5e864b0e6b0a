/*
 * Converts between dp and pixels using the application's display density, and reads the default
 * display's width and height in pixels.
 */
package com.dalmenix.hutouben.volley;

import android.content.Context;
import android.view.WindowManager;

import com.dalmenix.hutouben.base.MyApplcation;

public class DensityUtil {
	public static int dip2px(float dpValue) {
		int result = 0;
		try {
			final float scale = MyApplcation.getInstance().getResources()
					.getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds to nearest: 10.3dp at density 2.0 gives 20.6 +
			// 0.5 = 21.1, so 21.
			result = (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reading the density falls back to the dp value truncated, as if the
			// density were 1.
			result = (int) dpValue;
		}
		return result;
	}

	public static int px2dip(float pxValue) {
		final float scale = MyApplcation.getInstance().getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int screenHeigh() {
		WindowManager wm = (WindowManager) MyApplcation.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	public static int screenWidth() {
		WindowManager wm = (WindowManager) MyApplcation.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
}
