/*
 * Extends the chat SDK helper so that incoming chat events become local notifications, in-app
 * command broadcasts and receipt flags. initListener wires up two inputs: a broadcast receiver for
 * the SDK's new-message action and an SDK event listener. Both send ordinary messages to
 * notifyNewMessage, which drops messages the user is already seeing and otherwise posts a
 * notification that opens ChatActivity. logout ends any active call first, then forwards the SDK's
 * results to an optional callback.
 */
package com.nortanix.app.jiawa;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.nortanix.app.jiawa.act.im.activity.ChatActivity;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.main.fragment.QuanFragment;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.AppUtil;

import org.json.JSONObject;

public class DemoHXSDKHelper extends HXSDKHelper {
	@Override
	protected void initHXOptions() {
		super.initHXOptions();
	}

	@Override
	protected void initListener() {
		super.initListener();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// In an ordered broadcast, a higher priority runs earlier. Because the receiver calls
		// abortBroadcast, receivers of the same action with lower priority never get the
		// broadcast.
		intentFilter.setPriority(3);
		NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
		appContext.registerReceiver(msgReceiver, intentFilter);

		EMEventListener eventListener = new EMEventListener() {
			// Created and registered only on the first command message, then kept for the
			// listener's lifetime, so later command events do not register it again.
			private BroadcastReceiver broadCastReceiver = null;

			@Override
			public void onEvent(EMNotifierEvent event) {
				// Events whose payload is not an EMMessage are dropped here, so every case below
				// can cast the data without checking.
				if (!(event.getData() instanceof EMMessage)) {
					return;
				}
				switch (event.getEvent()) {
				case EventNewMessage: {
					EMMessage message = (EMMessage) event.getData();
					notifyNewMessage(message);
					break;
				}
				// Offline messages take the same notification path as live ones.
				case EventOfflineMessage: {
					EMMessage message = (EMMessage) event.getData();
					notifyNewMessage(message);
					break;
				}
				case EventNewCMDMessage: {
					EMMessage message = (EMMessage) event.getData();
					CmdMessageBody cmdMsgBody = (CmdMessageBody) message
							.getBody();
					String action = cmdMsgBody.action;

					// The command's action string travels as the cmd_value extra of an app-wide
					// broadcast on this fixed action, so app components can receive commands
					// without using the SDK.
					String action2 = "com.nortanix.app.jiawa";

					IntentFilter cmdIntentFilter = new IntentFilter(action2);
					if (broadCastReceiver == null) {
						broadCastReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
							}
						};

						appContext.registerReceiver(broadCastReceiver,
								cmdIntentFilter);
					}

					Intent broadcastIntent = new Intent(action2);
					broadcastIntent.putExtra("cmd_value", action);
					appContext.sendBroadcast(broadcastIntent, null);
					break;
				}
				case EventReadAck: {
					EMMessage message = (EMMessage) event.getData();
					// Receipts only set flags on the message object passed in with the event;
					// nothing else happens here.
					message.setAcked(true);
					break;
				}
				case EventDeliveryAck: {
					EMMessage message = (EMMessage) event.getData();
					message.setDelivered(true);
					break;
				}
				default:
					break;
				}
			}
		};

		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	@Override
	public void logout(final EMCallBack callback) {
		// The call is ended before the SDK logout starts; endCall catches any exception, so a
		// failure there does not stop the logout.
		endCall();
		// Wraps the caller's callback so that null is allowed; each result is forwarded unchanged.
		super.logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	void endCall() {
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void notifyNewMessage(EMMessage message) {
		String username = message.getFrom();// 属于谁的消息
		String to = message.getTo();// 瞄着谁

		// Own messages and single chat messages not addressed to the current IM user are ignored.
		if (username.equals(BaseApplication.getInstance().getImUsername())) {
			return;
		}

		if (message.getChatType() == ChatType.Chat
				&& !to.equals(BaseApplication.getInstance().getImUsername())) {
			return;
		}

		if (ChatActivity.activityInstance != null
				&& !AppUtil.isScreenOn(appContext)) {
			try {
				if (ShareUtil.getInstance(appContext).getSettingMsgNotification()) {
					AppUtil.ring(appContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return;// 聊天页面存在且屏幕未亮，只响铃，不显示通知
		}

		// When the main screen shows QuanFragment with index flag 0, its list is refreshed on the
		// UI thread instead of posting a notification. Any other fragment or flag value falls
		// through to the checks below.
		if (BaseApplication.getInstance().getCurMainActivity() != null) {
			BaseFragment bf = BaseApplication.getInstance().getCurMainActivity()
					.getCurFragment();
			if (bf != null) {
				if (bf instanceof QuanFragment) {
					final QuanFragment qf = (QuanFragment) bf;
					if (qf.getSelectedIndex_flag() == 0) {
						// flag=0，代表是好友状态
						qf.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								qf.refreshLiaotian();
							}
						});

						return;

					}
				}
			}

		}

		// No notification is posted when the open chat is with the sender or the recipient, for
		// example a group message whose to field is the group being viewed.
		if (ChatActivity.activityInstance != null
				&& (username.equals(ChatActivity.activityInstance.getToChatUsername()) || to
						.equals(ChatActivity.activityInstance
								.getToChatUsername()))) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				appContext).setSmallIcon(R.drawable.logo_m)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		String ticker = getMessageDigest(message);
		String st = appContext.getResources().getString(R.string.expression);
		if (message.getType() == Type.TXT) {
			// In text messages, each bracketed token of two or three characters becomes the
			// expression label. For example, "hi [ab]" becomes "hi " plus that label, while "[a]"
			// stays unchanged.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
		}
		mBuilder.setTicker((calcImNameFromMessage(message)) + " : " + ticker);
		mBuilder.setContentText(notifyListener.onNewMessageNotify(message));
		mBuilder.setContentTitle(appContext.getResources().getString(
				R.string.notify));

		Intent intent = new Intent(appContext, ChatActivity.class);
		ChatType chatType = message.getChatType();
		// The extras select the conversation: for a single chat, the sender id with chatType 1;
		// otherwise, the group id from the recipient field with chatType 2.
		if (chatType == ChatType.Chat) { // single chat message
			intent.putExtra("userId", message.getFrom());
			intent.putExtra("chatType", 1);
		} else { // group chat message
			intent.putExtra("groupId", message.getTo());
			intent.putExtra("chatType", 2);
		}

		// Required because the activity is started from the application context, not from an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The request code and the notification id are both 105, so each new notification replaces
		// the previous one instead of stacking. FLAG_UPDATE_CURRENT replaces the extras of the
		// existing pending intent, and FLAG_ONE_SHOT lets it be used only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
				105, intent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.getNotification();
		BaseApplication.getInstance().fillNotifySound(notification);

		notificationManager.notify(105, notification);
	}

	/**
	 * True only if the msgtype JSON attribute exists and has a choice key; a missing attribute or
	 * any exception gives false.
	 */
	public boolean isRobotMenuMessage(EMMessage message) {
		try {
			if (message.getJSONObjectAttribute("msgtype").has("choice")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the title inside msgtype.choice, or an empty string if the attribute, the choice
	 * object or its title is missing.
	 */
	public String getRobotMenuMessageDigest(EMMessage message) {
		String title = "";
		try {
			JSONObject objJson = message.getJSONObjectAttribute("msgtype");
			if (objJson.has("choice")) {
				JSONObject objChoice = objJson.getJSONObject("choice");
				title = objChoice.getString("title");
			}
		} catch (Exception e) {
		}
		return title;
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the ordered broadcast here. The message is then looked up by its msgid extra
			// and passed to notifyNewMessage.
			abortBroadcast();

			String msgId = intent.getStringExtra("msgid");
			String msgFrom = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			String to = message.getTo();

			DemoHXSDKHelper.this.notifyNewMessage(message);

		}
	}

}
