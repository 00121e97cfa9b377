/*
 * Only forwards both constructors to MeasureGridView; its sizing is whatever that class does.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度展开到所有行的表格（表情键盘的一页）。
 */
public class ExpandGridView extends MeasureGridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
