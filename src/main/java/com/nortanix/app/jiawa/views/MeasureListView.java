/*
 * List view, built on DefListView, that measures to the full height of all its items instead of a
 * bounded, scrolling height.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class MeasureListView extends DefListView {

	public MeasureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MeasureListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST bound of MAX_VALUE >> 2, the largest size the spec's 30 size bits hold,
		// leaves ListView free to measure every item.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
