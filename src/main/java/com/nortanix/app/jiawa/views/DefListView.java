/*
 * List view whose constructors all set a transparent cache colour hint, so scrolling draws over
 * the list's own background instead of a solid cached colour.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

public class DefListView extends ListView {

	public DefListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DefListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DefListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setCacheColorHint(Color.TRANSPARENT);
	}

}
