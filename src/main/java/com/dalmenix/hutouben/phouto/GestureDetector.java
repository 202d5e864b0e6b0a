/*
 * Takes MotionEvents, reports gestures to a settable OnGestureListener, and exposes whether
 * scaling is underway.
 */
package com.dalmenix.hutouben.phouto;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);

	boolean isScaling();
}
