// Stand-in for the Baidu push SDK's PushManager, talking to the backend stand-in in place of the push service: startWork
// binds this install to a new channel id, told to the app's receiver (PushMessageReceiver.onBind); while bound it asks
// the backend each second for the pushes it keeps for the user whose login named that channel (push#inbox: channelid;
// reply: ReturnInfo whose msg is the list of those pushes not yet delivered, each as JSON) and hands each, on the main
// thread, to the receiver as a pass-through message (onMessage). A later startWork ends the earlier one.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.xutils.Escape;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

public class PushManager {
	private static final OkHttpClient client = new OkHttpClient();
	private static volatile Thread worker;

	public static void startWork(Context context, int loginType, String apiKey) {
		final Context app = context.getApplicationContext();
		final Handler main = new Handler(Looper.getMainLooper());
		final String channel = String.valueOf(new Random().nextLong() & Long.MAX_VALUE);
		Thread t = new Thread("push-" + channel) {
			@Override
			public void run() {
				while (worker == this) {
					try {
						Thread.sleep(1000);
						JSONArray lst = inbox(channel);
						for (int i = 0; i < lst.length(); i++) {
							send(app, main, this, new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message_string", lst.get(i).toString()));
						}
					} catch (Exception e) {
						// no backend now: asked again at the next turn
					}
				}
			}
		};
		worker = t;
		send(app, main, t, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("channel_id", channel));
		t.setDaemon(true);
		t.start();
	}

	private static void send(final Context app, Handler main, final Thread from, final Intent intent) {
		intent.setPackage(app.getPackageName());
		main.post(new Runnable() {
			@Override
			public void run() {
				if (worker == from) {
					app.sendBroadcast(intent);
				}
			}
		});
	}

	private static JSONArray inbox(String channel) throws Exception {
		Request request = new Request.Builder().url(ServerUrls.calc_command()).addHeader("User-Agent", "android mobile")
				.addHeader("AccessToken", ServerUrls.calc_token()).addHeader("AccessReferer", ServerUrls.calc_referer())
				.post(new FormEncodingBuilder().add("commandName", "push").add("methodName", "inbox").add("channelid", channel).build())
				.build();
		JSONObject ri = new JSONObject(client.newCall(request).execute().body().string());
		return ri.optBoolean("success") ? new JSONArray(Escape.unescape(ri.optString("msg"))) : new JSONArray();
	}
}
