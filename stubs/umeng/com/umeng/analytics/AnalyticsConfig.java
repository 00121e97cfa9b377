// Stand-in for the Umeng analytics SDK's AnalyticsConfig: keeps the channel and encryption setting it is given.
package com.umeng.analytics;

public class AnalyticsConfig {
	private static boolean encrypt;
	private static String channel;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}
