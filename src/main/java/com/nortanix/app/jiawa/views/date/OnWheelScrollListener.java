/*
 * WheelView calls onScrollingStarted once when a drag or fling begins and onScrollingFinished once
 * when justify ends it.
 */
package com.nortanix.app.jiawa.views.date;

/**
 * 滚轮滚动的开始与结束回调。
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
