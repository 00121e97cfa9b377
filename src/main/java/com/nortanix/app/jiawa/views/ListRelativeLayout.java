/*
 * RelativeLayout that stores a list position for long-press handlers to read back.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 记住所在列表行号的 RelativeLayout（长按时据此找到数据）。
 */
public class ListRelativeLayout extends RelativeLayout {
	/**
	 * Stays 0 until setIndex is called, so each row must set it when bound.
	 */
	private int index;

	public ListRelativeLayout(Context context) {
		super(context);
	}

	public ListRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
