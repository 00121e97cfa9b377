/*
 * Grid view that measures to the full height of its content instead of a bounded, scrolling
 * height, with a transparent cache colour hint.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;

public class MeasureGridView extends GridView {

	public MeasureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MeasureGridView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in its top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits, leaving the height effectively unbounded.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
