/*
 * ImageView that stores a list position for click handlers to read back.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 记住所在列表行号的 ImageView（点击时据此找到数据）。
 */
public class ListImageView extends ImageView {
	/**
	 * Stays 0 until setIndex is called, so rows must set it when bound.
	 */
	private int index;

	public ListImageView(Context context) {
		super(context);
	}

	public ListImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
