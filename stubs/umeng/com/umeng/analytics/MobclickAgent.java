// Stand-in for the Umeng analytics SDK's MobclickAgent: no statistics are sent; it keeps the settings, the signed-in
// profile, the pages and sessions in progress and a count of each event it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MobclickAgent {
	private static boolean catchUncaughtExceptions;
	private static boolean activityDurationTrack = true;
	private static long sessionContinueMillis = 30000;
	private static String profileId;
	private static final Set<String> pages = new LinkedHashSet<String>();
	private static final Set<String> resumed = new LinkedHashSet<String>();
	private static final Map<String, Integer> events = new HashMap<String, Integer>();

	public static void setCatchUncaughtExceptions(boolean enable) {
		catchUncaughtExceptions = enable;
	}

	public static void openActivityDurationTrack(boolean open) {
		activityDurationTrack = open;
	}

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	public static synchronized void onPageStart(String page) {
		pages.add(page);
	}

	public static synchronized void onPageEnd(String page) {
		pages.remove(page);
	}

	public static synchronized void onResume(Context context) {
		resumed.add(context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		resumed.remove(context.getClass().getName());
	}

	public static void onProfileSignIn(String id) {
		profileId = id;
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
		Integer n = events.get(eventId);
		events.put(eventId, n == null ? 1 : n + 1);
	}
}
