/*
 * Adds nothing to ViewPagerAdapter; each page is one prebuilt expression grid.
 */
package com.nortanix.app.jiawa.act.im.adapter;

import android.view.View;

import com.nortanix.app.jiawa.act.family.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 表情键盘的分页，每页是一个表情网格
 */
public class ExpressionPagerAdapter extends ViewPagerAdapter {
	public ExpressionPagerAdapter(List<View> views) {
		super(views);
	}
}
