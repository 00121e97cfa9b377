package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带下拉刷新头部、不能滑动删除行的列表。
 */
public class DownNotSilderListView extends DownListView {

	public DownNotSilderListView(Context context) {
		this(context, null);
	}

	public DownNotSilderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slideEnabled = false;
	}

	/** Puts the list back to its first state: header hidden, first row at the top. */
	public void backInitView() {
		onRefreshComplete();
		setSelection(0);
	}
}
