/*
 * Drives an ImageView's image matrix from touches. A first finger starts a drag, and a second
 * finger far enough away starts a pinch zoom about the midpoint. Each move rebuilds the matrix
 * from the copy saved when the gesture began, and any finger lifting ends the gesture. The matrix
 * is set on the view after every event, and every event is consumed.
 */
package com.nortanix.app.jiawa.views.listenter;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的手势缩放与拖动：单指拖动，双指捏合缩放（以两指中点为中心）。用在 ImageView 的 setOnTouchListener 上。
 */
public class MulitPointTouchListener implements View.OnTouchListener {
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	/**
	 * matrix is the current transform and savedMatrix its state when the drag or zoom began, so
	 * each move applies the total offset or scale, not a step.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private float startX, startY, midX, midY, startDist;

	private static float distance(MotionEvent e) {
		float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
				// Starts from what the view shows now, so the image does not jump.
				matrix.set(view.getImageMatrix());
				view.setScaleType(ImageView.ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = distance(event);
			// If the fingers start less than 10 px apart, the mode stays as it was, since a tiny
			// start distance would make the scale ratio jump.
			if (startDist > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float dist = distance(event);
				if (dist > 10f) {
					matrix.set(savedMatrix);
					float scale = dist / startDist;
					matrix.postScale(scale, scale, midX, midY);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}
}
