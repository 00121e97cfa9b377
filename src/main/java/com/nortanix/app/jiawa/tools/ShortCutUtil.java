/*
 * Builds a launch intent for the given activity's own class and broadcasts it inside a
 * shortcut-install intent that carries the shortcut's name, icon resource and that launch intent.
 */
package com.nortanix.app.jiawa.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * 桌面快捷方式
 */
public class ShortCutUtil {
	/**
	 * Broadcast action that launchers listen for to add a home-screen shortcut.
	 */
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * 为 activity 创建启动它的桌面快捷方式，已有同名的不重复创建
	 */
	public static void createShortCut(Activity activity, int iconResId, int nameResId) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// Targets the calling activity's class, so the shortcut reopens whichever screen made it.
		launch.setClass(activity, activity.getClass());
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameResId));
		// Sets the duplicate extra to false, which asks the launcher not to add a second shortcut
		// with this name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconResId));
		activity.sendBroadcast(shortcut);
	}
}
