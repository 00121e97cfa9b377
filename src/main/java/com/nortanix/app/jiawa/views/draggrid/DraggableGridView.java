/*
 * Lays children out in a three-column grid of square cells under one shared vertical scroll
 * offset, and lets the user reorder them by dragging after a long press. Every touch goes to
 * onTouchEvent, which feeds a GestureDetector. Scrolls change scrollY while nothing is dragged,
 * and a long press marks the cell under the finger as dragged. While dragged, that child is
 * skipped by onLayout, moved by raw offsets and drawn last. On release it is moved to the drop
 * cell and the listener gets both indexes.
 */
package com.nortanix.app.jiawa.views.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可拖动排序的方格：子视图按 3 列排成正方形格子，可上下滚动；长按一格后拖到别的位置松手，
 * 该格移到那个位置，并以原序号和新序号回调 OnRearrangeListener。
 */
public class DraggableGridView extends ViewGroup {
	private static final int COLUMNS = 3;
	private final int padding;
	private int cell;
	/**
	 * dragged is the index of the child being moved, or -1 when none is; lastX and lastY hold the
	 * previous touch point in view coordinates.
	 */
	private int dragged = -1, lastX, lastY;
	/**
	 * Pixels the content is scrolled up, kept between 0 and the content height minus the view
	 * height.
	 */
	private float scrollY;
	private OnRearrangeListener onRearrangeListener;
	private final GestureDetector detector;

	public DraggableGridView(Context context) {
		this(context, null);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = (int) (4 * getResources().getDisplayMetrics().density);
		setChildrenDrawingOrderEnabled(true);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (dragged < 0)
					scrollBy(dy);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// scrollY is added because children are laid out shifted up by it, so the touch
				// point must be turned into content coordinates.
				dragged = indexAt((int) e.getX(), (int) (e.getY() + scrollY));
				if (dragged >= 0) {
					lastX = (int) e.getX();
					lastY = (int) e.getY();
					getChildAt(dragged).setAlpha(0.7f);
					getChildAt(dragged).setScaleX(1.1f);
					getChildAt(dragged).setScaleY(1.1f);
				}
			}
		});
	}

	public void setOnRearrangeListener(OnRearrangeListener l) {
		onRearrangeListener = l;
	}

	private void scrollBy(float dy) {
		// Rows are rounded up, so 7 children in 3 columns give 3 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		float max = Math.max(0, rows * cell - getHeight());
		scrollY = Math.max(0, Math.min(max, scrollY + dy));
		requestLayout();
	}

	/** Index of the cell under (x, y) in content coordinates, or -1. */
	private int indexAt(int x, int y) {
		if (cell == 0 || x < 0 || y < 0 || x >= cell * COLUMNS)
			return -1;
		// E.g. with 100 px cells, (250, 130) is row 1, column 2, giving index 5.
		int i = (y / cell) * COLUMNS + x / cell;
		return i < getChildCount() ? i : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		cell = width / COLUMNS;
		// Each child gets a square the size of the cell minus padding on both sides, never below
		// zero.
		int spec = MeasureSpec.makeMeasureSpec(Math.max(0, cell - 2 * padding), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(spec, spec);
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			if (i == dragged)
				continue;
			int x = (i % COLUMNS) * cell + padding, y = (i / COLUMNS) * cell + padding - (int) scrollY;
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The dragged cell is drawn last, above the others.
		if (dragged < 0 || dragged >= childCount)
			return i;
		// E.g. with 4 children and dragged at 1, drawing positions 0 to 3 give children 0, 2, 3,
		// 1.
		return i == childCount - 1 ? dragged : i >= dragged ? i + 1 : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		if (dragged < 0)
			return true;
		View child = getChildAt(dragged);
		int x = (int) ev.getX(), y = (int) ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			child.offsetLeftAndRight(x - lastX);
			child.offsetTopAndBottom(y - lastY);
			lastX = x;
			lastY = y;
			invalidate();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// Only a finger lift picks a drop target. A cancel leaves to at -1, so the cell
			// returns to its slot on the next layout.
			int from = dragged, to = ev.getActionMasked() == MotionEvent.ACTION_UP ? indexAt(x, (int) (y + scrollY)) : -1;
			dragged = -1;
			child.setAlpha(1f);
			child.setScaleX(1f);
			child.setScaleY(1f);
			if (to >= 0 && to != from) {
				removeViewAt(from);
				addView(child, to);
				if (onRearrangeListener != null)
					onRearrangeListener.onRearrange(from, to);
			}
			requestLayout();
		}
		return true;
	}
}
