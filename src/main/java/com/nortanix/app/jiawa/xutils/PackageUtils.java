/*
 * Opens the system package installer for an APK file on disk.
 */
package com.nortanix.app.jiawa.xutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包
 */
public class PackageUtils {

	/**
	 * 调起系统安装界面安装 apk
	 */
	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets the call start the installer from a non-Activity context, such as an
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
