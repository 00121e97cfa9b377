/*
 * Viewfinder overlay drawn over the camera preview. getFrame defines a centred square using the
 * same 3/4 rule as the decoder's crop. onDraw shades the area outside it, draws corner marks and a
 * moving scan line, and places candidate points reported during decoding. It then schedules its
 * own redraw, so the overlay keeps animating while the view is shown.
 */
package com.nortanix.app.jiawa.act.ercode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描取景框：框外半透明遮罩、四角、上下移动的扫描线，以及解码时找到的可能的定位点。
 */
public class ErcodeScanView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> points = new ArrayList<ResultPoint>();
	/**
	 * -1 lies above any frame, so the first draw starts the line at the top.
	 */
	private int lineY = -1;
	/** 解码所用预览区域的边长（预览图像素），用于把定位点换算到屏幕上 */
	private int cropSide;

	public ErcodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 屏幕中间的正方形取景框，边长为较短边的 3/4 */
	public Rect getFrame() {
		// The crop in ErcodeScanActivity uses the same 3/4 rule, so a single scale factor maps the
		// crop onto this square.
		int side = Math.min(getWidth(), getHeight()) * 3 / 4;
		int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	public void setCropSide(int cropSide) {
		this.cropSide = cropSide;
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// Points may arrive off the UI thread, so the lock guards the list against onDraw. Only
		// the latest 20 are kept.
		synchronized (points) {
			points.add(point);
			if (points.size() > 20) {
				points.remove(0);
			}
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect f = getFrame();
		// Before layout the size is 0 and nothing is drawn.
		if (f.width() <= 0) {
			return;
		}
		int w = getWidth(), h = getHeight();
		paint.setColor(0x88000000);
		canvas.drawRect(0, 0, w, f.top, paint);
		canvas.drawRect(0, f.top, f.left, f.bottom, paint);
		canvas.drawRect(f.right, f.top, w, f.bottom, paint);
		canvas.drawRect(0, f.bottom, w, h, paint);
		paint.setColor(Color.GREEN);
		// Corner arms are a tenth of the frame width long and 6 px thick.
		int c = f.width() / 10, t = 6;
		canvas.drawRect(f.left, f.top, f.left + c, f.top + t, paint);
		canvas.drawRect(f.left, f.top, f.left + t, f.top + c, paint);
		canvas.drawRect(f.right - c, f.top, f.right, f.top + t, paint);
		canvas.drawRect(f.right - t, f.top, f.right, f.top + c, paint);
		canvas.drawRect(f.left, f.bottom - t, f.left + c, f.bottom, paint);
		canvas.drawRect(f.left, f.bottom - c, f.left + t, f.bottom, paint);
		canvas.drawRect(f.right - c, f.bottom - t, f.right, f.bottom, paint);
		canvas.drawRect(f.right - t, f.bottom - c, f.right, f.bottom, paint);
		// The line moves 6 px per draw and restarts at the top once it comes within 4 px of the
		// bottom.
		lineY = lineY < f.top || lineY > f.bottom - 4 ? f.top : lineY + 6;
		canvas.drawRect(f.left + t, lineY, f.right - t, lineY + 3, paint);
		if (cropSide > 0) {
			paint.setColor(Color.YELLOW);
			float s = f.width() / (float) cropSide;
			synchronized (points) {
				// 预览图是横向的，屏幕上顺时针转了 90 度
				for (ResultPoint p : points) {
					// Crop x runs down the screen and crop y runs right to left. With a frame
					// width of 810 and cropSide 540, s is 1.5, and crop point (0, 0) lands on the
					// frame's top-right corner.
					canvas.drawCircle(f.left + (cropSide - p.getY()) * s, f.top + p.getX() * s, 5, paint);
				}
			}
		}
		// Redraws only the frame area about every 40 ms, which animates the scan line.
		postInvalidateDelayed(40, f.left, f.top, f.right, f.bottom);
	}
}
