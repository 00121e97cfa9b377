/*
 * Lets the user drag a single row sideways and reports it for removal once it has gone far enough.
 * dispatchTouchEvent records the pressed row on each down. startSlide decides when a move becomes
 * a slide, using the shared downX, downY and sliding fields. onInterceptTouchEvent then takes the
 * gesture away from the row's children, and onTouchEvent scrolls the row and settles it on
 * release. Sliding is active only when slideEnabled is true and a RemoveListener has been set.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可左右滑动删除行的列表。一行横向滑过列表宽度的三分之一后松手，该行滑出并回调 RemoveListener.removeItem，
 * 由调用方确认删除并把行 scrollTo(0, 0) 复位；下一次按下时仍未复位的行也会复位。
 */
public class SliderListView extends ListView {

	public enum RemoveDirection {
		RIGHT, LEFT
	}

	public interface RemoveListener {
		void removeItem(View itemView, RemoveDirection direction, int position);
	}

	/** DownNotSilderListView turns sliding off. */
	protected boolean slideEnabled = true;
	private RemoveListener removeListener;
	private final int touchSlop;
	private View slideItem;
	private int slidePosition = INVALID_POSITION;
	private float downX, downY;
	protected boolean sliding;

	public SliderListView(Context context) {
		this(context, null);
	}

	public SliderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	private boolean canSlide() {
		return slideEnabled && removeListener != null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (canSlide() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Rows are recycled, so a row still scrolled from an earlier slide would show up
			// shifted; every visible row is reset before a new gesture starts.
			for (int i = 0; i < getChildCount(); i++)
				if (getChildAt(i).getScrollX() != 0)
					getChildAt(i).scrollTo(0, 0);
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			slidePosition = pointToPosition((int) downX, (int) downY);
			// getChildAt counts only the visible children, so the adapter position is turned into
			// a child index. Example: position 12 with first visible position 10 gives child 2.
			slideItem = slidePosition == INVALID_POSITION ? null : getChildAt(slidePosition - getFirstVisiblePosition());
		}
		return super.dispatchTouchEvent(ev);
	}

	/** A mostly sideways move past the touch slop on a row starts a slide. */
	private boolean startSlide(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		// Example with touchSlop 8: dx 20 and dy 9 starts a slide (20 > 8 and 20 > 18), while dy
		// 11 does not. A press outside any row has no slideItem and never slides.
		if (!sliding && slideItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy))
			sliding = true;
		return sliding;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a slide starts, returning true makes the list take the rest of the gesture, so the
		// row's own children get a cancel.
		if (canSlide() && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSlide(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSlide())
			return super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// Moves that reach the list directly, with no child consuming them, are checked here as
		// well, because onInterceptTouchEvent is not called for them.
		if (action == MotionEvent.ACTION_MOVE && !sliding && startSlide(ev)) {
			// The list itself stops tracking this gesture (no scroll, click or long press).
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!sliding)
			return super.onTouchEvent(ev);
		if (action == MotionEvent.ACTION_MOVE) {
			// The row's content follows the finger: moving right makes the scroll negative, which
			// shifts the content right.
			slideItem.scrollTo((int) (downX - ev.getX()), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			sliding = false;
			int sx = slideItem.getScrollX();
			// Example with a width of 900: the threshold is 300, so releasing at sx = -350 scrolls
			// the row to -900 and reports RIGHT. A cancel, or a shorter drag, always snaps the row
			// back.
			if (action == MotionEvent.ACTION_UP && Math.abs(sx) > getWidth() / 3) {
				slideItem.scrollTo(sx < 0 ? -getWidth() : getWidth(), 0);
				removeListener.removeItem(slideItem, sx < 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT, slidePosition);
			} else {
				slideItem.scrollTo(0, 0);
			}
		}
		// The whole sliding gesture is consumed, so the list neither scrolls nor clicks.
		return true;
	}
}
