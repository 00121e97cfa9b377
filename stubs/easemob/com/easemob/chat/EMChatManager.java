// Stand-in for the Easemob chat SDK's EMChatManager: the logged-in user's conversations, contacts and listeners; sent messages go to the backend's chat archive and the archive's messages for the user are fetched back (see ChatArchive).
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final EMChatOptions options = new EMChatOptions();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Set<String> contacts = new LinkedHashSet<String>();
	private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
	private Context context;
	private String currentUser;
	private String nick;
	/** Time of the newest archived message fetched so far; -1 before the first fetch of a login. */
	private long fetchedUntil = -1;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Called by HXSDKHelper.onInit: the context used for the new-message broadcast. */
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (!username.equals(currentUser)) {
			reset();
		}
		currentUser = username;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void logout() {
		reset();
		currentUser = null;
	}

	public void logout(EMCallBack callback) {
		logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private synchronized void reset() {
		conversations.clear();
		contacts.clear();
		EMGroupManager.getInstance().clear();
		nick = null;
		fetchedUntil = -1;
	}

	public boolean updateCurrentUserNick(String nick) {
		this.nick = nick;
		return true;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + (context == null ? "" : context.getPackageName());
	}

	public void registerEventListener(EMEventListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** There are no voice or video calls in this stand-in, so there is none to end. */
	public void endCall() {
	}

	/** Each screen resume fetches what the archive holds for the user since the last fetch. */
	public void activityResumed() {
		if (currentUser != null) {
			fetch(null);
		}
	}

	public void loadAllConversations() {
		loadAllConversations(null);
	}

	public void loadAllConversations(EMCallBack callback) {
		if (currentUser == null) {
			if (callback != null) {
				callback.onError(-1, "not logged in");
			}
			return;
		}
		fetch(callback);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
			conversations.put(username, c);
		}
		return c;
	}

	public synchronized List<String> getContactUserNames() {
		return new ArrayList<String>(contacts);
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation c = conversations.remove(username);
		if (c != null) {
			c.clear();
		}
		return c != null;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : conversations.values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/** The message lands in its conversation with status SUCCESS and is handed to the chat archive. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(-1, "not logged in");
			}
			return;
		}
		if (message.getFrom() == null) {
			message.setFrom(currentUser);
		}
		message.direct = EMMessage.Direct.SEND;
		message.unread = false;
		message.status = EMMessage.Status.SUCCESS;
		if (message.getType() != EMMessage.Type.CMD) {
			store(message);
		}
		ChatArchive.archive(message);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private synchronized void store(EMMessage m) {
		boolean group = m.getChatType() == EMMessage.ChatType.GroupChat;
		String peer = group || m.direct == EMMessage.Direct.SEND ? m.getTo() : m.getFrom();
		if (peer == null) {
			return;
		}
		if (group) {
			EMGroupManager.getInstance().addGroup(peer);
		} else {
			contacts.add(peer);
		}
		EMConversation c = getConversation(peer);
		c.group = group;
		c.addMessage(m);
	}

	private void fetch(final EMCallBack callback) {
		final String user = currentUser;
		final long since = Math.max(0, fetchedUntil);
		ChatArchive.inbox(user, since, new ChatArchive.InboxCallback() {
			@Override
			public void onResult(final List<EMMessage> messages, final String error) {
				main.post(new Runnable() {
					@Override
					public void run() {
						if (error != null || !user.equals(currentUser)) {
							if (callback != null) {
								callback.onError(-1, error != null ? error : "user changed");
							}
							return;
						}
						receive(messages);
						if (callback != null) {
							callback.onSuccess();
						}
					}
				});
			}
		});
	}

	/** Runs on the main thread: stores the fetched messages and tells the listeners about the new ones from others. */
	private void receive(List<EMMessage> messages) {
		boolean offline = fetchedUntil < 0;
		fetchedUntil = Math.max(fetchedUntil, 0);
		for (EMMessage m : messages) {
			fetchedUntil = Math.max(fetchedUntil, m.getMsgTime());
			if (getMessage(m.getMsgId()) != null) {
				continue;
			}
			boolean cmd = m.getType() == EMMessage.Type.CMD;
			if (!cmd) {
				store(m);
			}
			if (m.direct == EMMessage.Direct.SEND) {
				continue;
			}
			EMGroup g = m.getChatType() == EMMessage.ChatType.GroupChat ? EMGroupManager.getInstance().getGroup(m.getTo()) : null;
			if (g != null && g.msgBlocked) {
				continue;
			}
			notifyNew(m, cmd ? EMNotifierEvent.Event.EventNewCMDMessage
					: offline ? EMNotifierEvent.Event.EventOfflineMessage : EMNotifierEvent.Event.EventNewMessage);
		}
	}

	/** Registered listeners get the event; without any, the new-message ordered broadcast is sent. */
	private void notifyNew(EMMessage m, EMNotifierEvent.Event event) {
		List<EMEventListener> ls;
		synchronized (listeners) {
			ls = new ArrayList<EMEventListener>(listeners);
		}
		if (!ls.isEmpty()) {
			for (EMEventListener l : ls) {
				l.onEvent(new EMNotifierEvent(event, m));
			}
		} else if (context != null && event != EMNotifierEvent.Event.EventNewCMDMessage) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("msgid", m.getMsgId());
			intent.putExtra("from", m.getFrom());
			intent.putExtra("type", m.getType().ordinal());
			context.sendOrderedBroadcast(intent, null);
		}
	}
}
