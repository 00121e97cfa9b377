/*
 * Uses HomePopMenuAdapter unchanged for the photo menu, one row per given string; null items give
 * an empty menu.
 */
package com.nortanix.app.jiawa.act.record.photos;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.act.main.ui.HomePopMenuAdapter;

/**
 * 照片菜单（分享、下载、删除）的行
 */
public class PhotoPopMenuAdapter extends HomePopMenuAdapter {
	public PhotoPopMenuAdapter(BaseActivity context, String[] items) {
		super(context, items);
	}
}
