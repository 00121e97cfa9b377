// Stand-in for the Easemob demo's HXSDKHelper: the chat helper base class the app's helper extends (init, options, listeners, logout, notification texts).
package com.easemob.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;

public abstract class HXSDKHelper {
	/** Gives the content text of a new-message notification. */
	public interface NotifyListener {
		String onNewMessageNotify(EMMessage message);
	}

	protected Context appContext;
	protected NotificationManager notificationManager;
	protected NotifyListener notifyListener;

	public void onInit(Context context) {
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		EMChatManager.getInstance().init(appContext);
		initHXOptions();
		initListener();
	}

	protected void initHXOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotifyBySoundAndVibrate(true);
		options.setNoticeBySound(true);
	}

	protected void initListener() {
		notifyListener = new NotifyListener() {
			@Override
			public String onNewMessageNotify(EMMessage message) {
				return calcImNameFromMessage(message) + ": " + getMessageDigest(message);
			}
		};
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}

	/** A short text for the message: its text, or the kind of media in brackets. */
	protected String getMessageDigest(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]" + ((LocationMessageBody) message.getBody()).getAddress();
		case FILE:
			return "[文件]" + ((FileMessageBody) message.getBody()).getFileName();
		default:
			return "";
		}
	}

	/** The sender's display name: the message's "fromusername" attribute, else its sender. */
	protected String calcImNameFromMessage(EMMessage message) {
		try {
			String name = message.getStringAttribute("fromusername");
			if (name != null && name.length() > 0) {
				return name;
			}
		} catch (Exception e) {
		}
		return message.getFrom();
	}
}
