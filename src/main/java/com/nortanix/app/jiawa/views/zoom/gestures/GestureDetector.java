/*
 * Touch detector contract: takes MotionEvents and reports gestures to an OnGestureListener.
 */
package com.nortanix.app.jiawa.views.zoom.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean
	isScaling();

	boolean
	onTouchEvent(MotionEvent ev);

	void
	setOnGestureListener(OnGestureListener listener);
}
