/*
 * Small view helpers that show or hide an empty-state view and do nothing when it is null.
 * validateUrl passes a URL only if both StringUtil.isUrl and the platform web URL pattern accept
 * it.
 */
package com.nortanix.app.jiawa.xutils;

import android.util.Patterns;
import android.view.View;

/**
 * 界面小工具
 */
public class ActivityUtils {

	/** 显示“暂无数据”等空提示 **/
	public static void showEmptyView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void hideEmptyView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否合法的 http/https 网址
	 */
	public static boolean validateUrl(String url) {
		return url != null && StringUtil.isUrl(url) && Patterns.WEB_URL.matcher(url).matches();
	}
}
