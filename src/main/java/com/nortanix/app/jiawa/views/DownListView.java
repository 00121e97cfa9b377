/*
 * List with a pull-down refresh header added as row 0, hidden by a negative top padding of one bar
 * height.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新头部的列表（头部占列表第 0 行，数据行的位置要减 1），可左右滑动删除行。
 * 在顶部下拉超过头部高度松手后回调 OnRefreshListener.onRefresh，加载完由调用方 onRefreshComplete()。
 */
public class DownListView extends SliderListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Header bar height, 50 dp in pixels.
	 */
	private final int barHeight;
	private final LinearLayout header;
	private final TextView headerText;
	private OnRefreshListener refreshListener;
	/**
	 * pulling is true while a drag moves the header; refreshing is true from release until
	 * onRefreshComplete.
	 */
	private boolean pulling, refreshing;
	private final int touchSlop;
	/**
	 * downY is where the gesture began; startY is where the pull was detected.
	 */
	private float startY, downY;
	/**
	 * Suffix holding the last update time, shown under every header label.
	 */
	private String updated = "";

	public DownListView(Context context) {
		this(context, null);
	}

	public DownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(0xff666666);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
		// Added as a non-selectable header, so data rows start at position 1.
		addHeaderView(header, null, false);
		showHeader(-barHeight, "下拉刷新");
	}

	public void setonRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	/** Hides the header after a refresh and notes the time of the update. */
	public void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		updated = "\n最后更新：" + new SimpleDateFormat("HH:mm").format(new Date());
		showHeader(-barHeight, "下拉刷新");
	}

	private void showHeader(int top, String text) {
		// A top padding of minus barHeight hides the header; 0 shows it fully.
		header.setPadding(0, top, 0, 0);
		headerText.setText(text + updated);
	}

	/**
	 * True when row 0 is shown and its top has not scrolled above the list's top padding.
	 */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records the start here so it is kept even when the touch is not handed to onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener, or during a refresh, touches go straight to the list.
		if (refreshListener == null || refreshing)
			return super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			// A pull starts only at the top, past the touch slop and while the inherited sliding
			// flag is false.
			if (!pulling && !sliding && ev.getY() - downY > touchSlop && atTop()) {
				pulling = true;
				startY = ev.getY();
				// A synthetic cancel ends the list's own scroll and press handling for this
				// gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (pulling) {
				// The header follows half the finger's travel: barHeight 100 and 120 px of travel
				// give -40; 200 px gives 0 and the release label.
				int top = (int) ((ev.getY() - startY) / 2) - barHeight;
				// Dragging back above the pull's start ends the pull and hands moves back to the
				// list.
				if (top < -barHeight) {
					pulling = false;
					showHeader(-barHeight, "下拉刷新");
				} else {
					showHeader(top, top >= 0 ? "松开刷新" : "下拉刷新");
					return true;
				}
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulling) {
			pulling = false;
			// Only a release with the header fully shown refreshes; a cancel or a short pull
			// springs back.
			if (action == MotionEvent.ACTION_UP && header.getPaddingTop() >= 0) {
				refreshing = true;
				showHeader(0, "正在刷新…");
				refreshListener.onRefresh();
			} else {
				showHeader(-barHeight, "下拉刷新");
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
