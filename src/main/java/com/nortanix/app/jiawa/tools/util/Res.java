/*
 * Holds the application context, taken from whatever context init receives, in a static field.
 */
package com.nortanix.app.jiawa.tools.util;

import android.content.Context;

/**
 * 应用启动时保存 Context，供取字符串等资源
 */
public class Res {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
