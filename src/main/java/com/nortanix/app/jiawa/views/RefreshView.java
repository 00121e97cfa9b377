/*
 * Adapts the inherited pull-down refresh container: the constructor sets the inherited
 * footerEnabled flag to false, and the listener setter wraps the caller's callback so it receives
 * this RefreshView instead of the base type.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新头部的刷新容器（没有上拉加载）。
 */
public class RefreshView extends PullDownRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(RefreshView view);
	}

	public RefreshView(Context context) {
		this(context, null);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerEnabled = false;
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener l) {
		// A null listener is passed through as null so callers can clear it; otherwise the
		// anonymous wrapper forwards each refresh with RefreshView.this.
		super.setOnHeaderRefreshListener(l == null ? null : new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				l.onHeaderRefresh(RefreshView.this);
			}
		});
	}
}
