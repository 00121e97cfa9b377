/*
 * Shows one adapter page at a time in a frame and turns touches into page flips or cell taps.
 * setAdapter must come first; it clamps the start page and calls showPage, which asks the adapter
 * for a view, reusing pageView as the convert view. Sideways swipes call flip, which shows the
 * neighbouring page, animates it and notifies changePageListener. Taps and long presses go through
 * the GestureDetector to itemAt, which uses mCurrentPageIndex, firstItem and itemCount. Touches
 * are always intercepted, so views inside a page never receive them.
 */
package com.nortanix.app.jiawa.views.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.nortanix.app.jiawa.act.record.photos.PageWidgetCustomAdapter;

/**
 * 翻页相册：一次显示适配器的一页（一个左右对开的跨页），左右滑动翻到下一页或上一页。
 * 点击、长按按落在左半还是右半页报告格子序号：跨页 n 的左半为 2n，右半为 2n+1。
 */
public class FlipViewPager extends FrameLayout {

	public interface OnChangePageListener {
		void onFlipped(int page);
	}

	public interface OnFlipViewPagerItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnFlipViewPagerItemLongClickListener {
		void onItemClick(View view, int position);
	}

	private FlipBaseAdapter adapter;
	private int mCurrentPageIndex;
	/**
	 * firstItem is the lowest cell number reported and itemCount is the exclusive upper bound;
	 * cells outside this range are reported as -1 and ignored.
	 */
	private int firstItem, itemCount;
	private View pageView;
	private OnChangePageListener changePageListener;
	private OnFlipViewPagerItemClickListener itemClickListener;
	private OnFlipViewPagerItemLongClickListener itemLongClickListener;
	private final GestureDetector detector;
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Set by the detector's long press and cleared on each down; a release after a long press does
	 * not flip the page.
	 */
	private boolean longPressed;

	public FlipViewPager(Context context) {
		this(context, null);
	}

	public FlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int item = itemAt(e.getX());
				if (itemClickListener != null && item >= 0)
					itemClickListener.onItemClick(pageView, item);
				// Returns true even when no listener fires or the cell is out of range.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				longPressed = true;
				int item = itemAt(e.getX());
				if (itemLongClickListener != null && item >= 0)
					itemLongClickListener.onItemClick(pageView, item);
			}
		});
	}

	/**
	 * Shows the adapter from page pageIndex; item positions reported to the click listeners run from
	 * firstItem up to (not including) itemCount.
	 */
	public void setAdapter(FlipBaseAdapter adapter, int pageIndex, int firstItem, int itemCount) {
		this.adapter = adapter;
		this.firstItem = firstItem;
		this.itemCount = itemCount;
		// Dropping the old view and clearing pageView makes showPage ask the new adapter for a
		// fresh view instead of converting one built by the previous adapter.
		removeAllViews();
		pageView = null;
		// The adapter must not be null here. Example: with 5 pages, a pageIndex of 9 becomes 4. An
		// empty adapter gives -1, which showPage raises to 0 before returning early.
		showPage(Math.max(0, Math.min(pageIndex, adapter.getCount() - 1)));
	}

	public int getmCurrentPageIndex() {
		return mCurrentPageIndex;
	}

	/** Redraws one edited page of the current spread without rebuilding the others. */
	public void updateSinglePhotoPageView(PageWidgetCustomAdapter adapter, int pageIndex, PhotoAlbumPage page) {
		// Does nothing until a page has been shown.
		if (pageView != null)
			adapter.updateView(pageIndex, pageView, page);
	}

	public void setOnChangePageListener(OnChangePageListener l) {
		changePageListener = l;
	}

	public void setOnFlipViewPagerItemClickListener(OnFlipViewPagerItemClickListener l) {
		itemClickListener = l;
	}

	public void setOnFlipViewPagerItemLongClickListener(OnFlipViewPagerItemLongClickListener l) {
		itemLongClickListener = l;
	}

	private void showPage(int index) {
		mCurrentPageIndex = Math.max(0, index);
		if (adapter == null || adapter.getCount() == 0)
			return;
		// When the adapter returns the same view it was given, the view stays attached and only
		// its contents change; a different view replaces it.
		View v = adapter.getView(mCurrentPageIndex, pageView, this);
		adapter.initView(mCurrentPageIndex, v, true);
		if (v != pageView) {
			removeAllViews();
			addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pageView = v;
		}
	}

	/** Turns to the next (+1) or previous (-1) spread, with a short page-turn animation. */
	private void flip(int direction) {
		int next = mCurrentPageIndex + direction;
		// Nothing happens past the first or last page, and the listener is not called then.
		if (adapter == null || next < 0 || next >= adapter.getCount())
			return;
		showPage(next);
		// Going forward, the page swings in from a 60 degree turn about its left edge; going back,
		// it turns about the right edge. It settles at 0 over 250 ms.
		pageView.setPivotX(direction > 0 ? 0 : getWidth());
		pageView.setRotationY(direction > 0 ? 60 : -60);
		pageView.animate().rotationY(0).setDuration(250).start();
		if (changePageListener != null)
			changePageListener.onFlipped(mCurrentPageIndex);
	}

	private int itemAt(float x) {
		// Example: on page 3, a tap at x = 700 of a 1000 px width gives cell 7. With firstItem 1
		// and itemCount 7 that is out of range, so the result is -1.
		int item = mCurrentPageIndex * 2 + (x < getWidth() / 2f ? 0 : 1);
		return item >= firstItem && item < itemCount ? item : -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			longPressed = false;
		}
		float dx = ev.getX() - downX;
		// Example with touchSlop 8: the horizontal move must exceed 24 px and also exceed the
		// vertical move.
		boolean swipe = Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(ev.getY() - downY);
		if (swipe) {
			// A sideways swipe turns the page and is neither a tap nor a long press.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// The cancel makes the detector drop any pending tap or long press for this gesture.
			detector.onTouchEvent(cancel);
			cancel.recycle();
			// Only the release flips the page: a leftward swipe (dx < 0) goes to the next page, a
			// rightward one to the previous page.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && !longPressed)
				flip(dx < 0 ? 1 : -1);
			return true;
		}
		detector.onTouchEvent(ev);
		return true;
	}
}
