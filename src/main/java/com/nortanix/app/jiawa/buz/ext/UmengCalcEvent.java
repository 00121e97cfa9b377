/*
 * Sends a login-duration analytics event through MobclickAgent. onLoginEvent turns two timestamps
 * into whole seconds, and onEvent adds that interval, the device model and SDK level, and the user
 * id when a user is logged in.
 */
package com.nortanix.app.jiawa.buz.ext;

import android.content.Context;
import android.os.Build;

import com.nortanix.app.jiawa.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengCalcEvent {
	private static void onEvent(Context context, String id,
			Map<String, String> params, int value) {
		params.put("_interval_", String.valueOf(value));
		params.put(
				"_model_",
				Build.MODEL + "," + Build.VERSION.SDK_INT + ","
						+ Build.VERSION.RELEASE);
		// The user id is added only when a current user exists, so events sent before login carry
		// no "_userid_" key.
		if(BaseApplication.getInstance().getCurrentUserPo()!=null){
			params.put("_userid_", BaseApplication.getInstance().getCurrentUserPo().getId());
		}
		MobclickAgent.onEvent(context, id, params);
	}

	public static void onLoginEvent(Context context, long starttime,
			long endtime) {
		Map<String, String> params = new HashMap<>();
		// Dividing by 10^9 treats the timestamps as nanoseconds, and the result is truncated: an
		// elapsed 2,700,000,000 gives 2 seconds.
		int value = (int) ((endtime - starttime) / 1000000000L);
		onEvent(context, "calc_login_total_time", params, value);
	}
}
