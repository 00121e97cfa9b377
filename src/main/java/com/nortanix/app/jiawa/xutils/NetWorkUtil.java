/*
 * Reports whether the active network is connected, returning false when the connectivity service
 * or the active network info is missing.
 */
package com.nortanix.app.jiawa.xutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

	/**
	 * 当前有可用的网络连接
	 */
	public static boolean isConnServer(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
