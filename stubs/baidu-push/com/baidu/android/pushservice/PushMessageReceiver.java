// Stand-in for the Baidu push SDK's PushMessageReceiver, the base of the app's receiver of what the push service hands
// over: the result of binding (onBind, with the channel id) and pass-through messages (onMessage), from the broadcasts
// that PushManager sends to the receiver the app's manifest declares for these two actions.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onBind(context, 0, null, null, intent.getStringExtra("channel_id"), null);
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message_string"), null);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);
}
