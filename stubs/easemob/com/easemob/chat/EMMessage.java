// Stand-in for the Easemob chat SDK's EMMessage: one chat message (id, time, sender, receiver, chat type, body, attributes, state).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Status status = Status.CREATE;
	public boolean isAcked;
	public boolean isDelivered;
	public boolean unread;
	public Direct direct;

	private final Type type;
	private String msgId = UUID.randomUUID().toString();
	private long msgTime = System.currentTimeMillis();
	private String from;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.unread = direct == Direct.RECEIVE;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.SEND);
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.RECEIVE);
		m.to = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** The receiver: a user name, or the group id of a group message. */
	public void setReceipt(String username) {
		this.to = username;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setAcked(boolean acked) {
		this.isAcked = acked;
	}

	public void setDelivered(boolean delivered) {
		this.isDelivered = delivered;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		Object v = attribute(name);
		return v == null ? null : String.valueOf(v);
	}

	public int getIntAttribute(String name) throws EaseMobException {
		Object v = attribute(name);
		try {
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
		} catch (NumberFormatException e) {
			throw new EaseMobException("attribute " + name + " is not an int");
		}
	}

	public JSONObject getJSONObjectAttribute(String name) throws EaseMobException {
		Object v = attribute(name);
		try {
			return v instanceof JSONObject ? (JSONObject) v : new JSONObject(String.valueOf(v));
		} catch (JSONException e) {
			throw new EaseMobException("attribute " + name + " is not a JSON object");
		}
	}

	private Object attribute(String name) throws EaseMobException {
		if (!attributes.containsKey(name)) {
			throw new EaseMobException("no attribute " + name);
		}
		return attributes.get(name);
	}
}
