// Stand-in for ShareSDK's ShareSDK: sharing goes through Android's share chooser, so initSDK only keeps the context.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}
}
