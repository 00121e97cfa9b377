// Stand-in for the Easemob chat SDK's EMChatOptions: keeps the notifier settings it is given.
package com.easemob.chat;

public class EMChatOptions {
	private boolean notifyBySoundAndVibrate = true;
	private boolean noticeBySound = true;

	public void setNotifyBySoundAndVibrate(boolean notify) {
		this.notifyBySoundAndVibrate = notify;
	}

	public void setNoticeBySound(boolean sound) {
		this.noticeBySound = sound;
	}
}
