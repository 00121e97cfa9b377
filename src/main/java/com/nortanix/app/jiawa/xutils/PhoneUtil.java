/*
 * Reads the device id, model and screen width, and reads or sets the brightness of one Activity's
 * window. The window stores brightness as a 0–1 float, which is converted to and from 0–255 ints
 * here.
 */
package com.nortanix.app.jiawa.xutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 手机信息与屏幕亮度
 */
public class PhoneUtil {

	public static String getDeviceId(Context context) {
		// A null ANDROID_ID is returned as an empty string.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 型号与系统版本，如 "Pixel,13"
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MODEL + "," + Build.VERSION.RELEASE;
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 当前窗口亮度 0-255，窗口未设置时取系统亮度
	 */
	public static int getScreenBrightness(Activity activity) {
		float b = activity.getWindow().getAttributes().screenBrightness;
		// A negative window value means the window sets no brightness of its own, so the system
		// setting is read instead, or 128 if it is missing. Example: 0.5 gives (int) 127.5 = 127.
		if (b >= 0) {
			return (int) (b * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
	}

	/**
	 * 只改变当前窗口的亮度，0-255
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Clamped to 1..255 before scaling, so 0 becomes 1/255 rather than 0, and 300 becomes 1.0.
		lp.screenBrightness = Math.max(1, Math.min(brightness, 255)) / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
