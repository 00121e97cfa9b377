package com.nortanix.app.jiawa.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滚动的栏目条：内容比可见宽度长时，左右两端按能否继续滚动显示或隐藏阴影图。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftShade, rightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * content is the row of columns inside; the shades mark that more columns lie to the left or right. The
	 * activity, screen width, "more" button and column bar are those of the screen the bar sits in.
	 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade,
			View more, View column) {
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades();
	}

	private void updateShades() {
		if (content == null)
			return;
		boolean scrollable = content.getWidth() > getWidth();
		if (leftShade != null)
			leftShade.setVisibility(scrollable && getScrollX() > 0 ? VISIBLE : GONE);
		if (rightShade != null)
			rightShade.setVisibility(scrollable && getScrollX() + getWidth() < content.getWidth() ? VISIBLE : GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}
}
