/*
 * Toast helpers: every overload ends in toastShowDefault(context, msg, duration), the resource-id
 * forms resolve their text through the context first, and a null message shows as empty text. The
 * default forms use LENGTH_SHORT, toastShow uses LENGTH_LONG.
 */
package com.nortanix.app.jiawa.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class CustomToast {

	public static void toastShowDefault(Context context, int resId) {
		toastShowDefault(context, context.getString(resId));
	}

	public static void toastShowDefault(Context context, String msg) {
		toastShowDefault(context, msg, Toast.LENGTH_SHORT);
	}

	public static void toastShowDefault(Context context, String msg, int duration) {
		Toast.makeText(context, msg == null ? "" : msg, duration).show();
	}

	/**
	 * 较长时间显示
	 */
	public static void toastShow(Context context, String msg) {
		toastShowDefault(context, msg, Toast.LENGTH_LONG);
	}

	public static void toastShow(Context context, int resId) {
		toastShow(context, context.getString(resId));
	}
}
