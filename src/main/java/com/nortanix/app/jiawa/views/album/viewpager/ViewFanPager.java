/*
 * Adds a fan effect to a standard ViewPager: after each scroll step, every child is turned about
 * the middle of its bottom edge by up to 12 degrees, in proportion to how far it sits from the
 * visible position. setAdapter with an item index opens on that page without animation.
 */
package com.nortanix.app.jiawa.views.album.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形翻页的 ViewPager：滑动时两侧的页以底边中点为轴微微转开，像展开的一叠卡片。
 */
public class ViewFanPager extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	private static final float MAX_ANGLE = 12f;

	public ViewFanPager(Context context) {
		super(context);
	}

	public ViewFanPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerFanAdapter adapter, int item) {
		setAdapter(adapter);
		setCurrentItem(item, false);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		int width = getWidth();
		// Skips the effect before the first layout, when the width is 0.
		if (width == 0)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example with a width of 1000: a child at left 2000 with scrollX 1500 is half a page
			// to the right, so it turns 0.5 * 12 = 6 degrees. Children more than one page away are
			// clamped to 12 degrees.
			float pos = (child.getLeft() - getScrollX()) / (float) width;
			pos = Math.max(-1, Math.min(1, pos));
			child.setPivotX(child.getWidth() / 2f);
			child.setPivotY(child.getHeight());
			child.setRotation(pos * MAX_ANGLE);
		}
	}
}
