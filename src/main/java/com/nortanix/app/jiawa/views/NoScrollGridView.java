/*
 * Only forwards both constructors to MeasureGridView; its sizing is whatever that class does.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的表格：高度展开到所有行，用在可滚动的页面里。
 */
public class NoScrollGridView extends MeasureGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
