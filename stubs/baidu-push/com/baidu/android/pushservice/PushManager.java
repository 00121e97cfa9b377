// Stand-in for the Baidu push SDK's PushManager: there is no push service; startWork keeps what it is given.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static Context context;
	private static int loginType;
	private static String apiKey;
	private static boolean started;

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.context = context;
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
		started = true;
	}
}
