/*
 * Grid that paints one brown board across its full width at the bottom edge of each row of visible
 * children, underneath the items.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 书架样式的表格：每一行下面画一条书架横板。
 */
public class BookGridView extends GridView {
	private final Paint shelf = new Paint();

	public BookGridView(Context context) {
		this(context, null);
	}

	public BookGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shelf.setColor(0xffb07a4a);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The board is 8 dp thick; at density 2 that is 16 px, drawn 8 px above and 8 px below the
		// row's bottom.
		int board = (int) (8 * getResources().getDisplayMetrics().density);
		int lastBottom = Integer.MIN_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children in one row share a bottom edge, so only the first child of each row draws a
			// board.
			if (child.getBottom() != lastBottom) {
				lastBottom = child.getBottom();
				canvas.drawRect(0, lastBottom - board / 2, getWidth(), lastBottom + board / 2, shelf);
			}
		}
		// Children are drawn after the boards, so items cover them.
		super.dispatchDraw(canvas);
	}
}
