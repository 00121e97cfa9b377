/*
 * Lists chat conversations with pinned ones first. Pin state lives in ZhidingDao under the type
 * "liaotian", keyed by the conversation's user name. pinTime reads a pin's add date, and sort
 * orders by that date descending, then by last message time descending. setItems copies and sorts,
 * zhiding toggles a pin and re-sorts, and deleteLiaotian removes a conversation from the list, the
 * chat manager and the pin table; each ends with notifyDataSetChanged.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.activity.ChatActivity;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.db.dao.ZhidingDao;
import com.nortanix.app.jiawa.db.po.ZhidingPo;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天列表：置顶的会话在前（后置顶的更靠前），其余按最后一条消息的时间倒序
 */
public class LiaotianAllAdapter extends BaseAdapter {
	/** zhiding 表中聊天置顶所用的类型值 */
	public static final String ZHIDING_TYPE = "liaotian";

	private Activity context;
	private List<EMConversation> items = new ArrayList<EMConversation>();

	public LiaotianAllAdapter(Activity context) {
		this.context = context;
	}

	public void setItems(List<EMConversation> lst) {
		// Copying means removals here never change the caller's list, and null becomes an empty
		// list so items is never null.
		items = lst == null ? new ArrayList<EMConversation>() : new ArrayList<EMConversation>(lst);
		sort();
		notifyDataSetChanged();
	}

	/**
	 * Returns the pin's add date, or 0 when there is no pin, so all unpinned conversations tie and
	 * fall back to message time.
	 */
	private static long pinTime(EMConversation c) {
		ZhidingPo z = ZhidingDao.getInstance().select(c.getUserName(), ZHIDING_TYPE);
		return z == null ? 0 : z.getAdddate();
	}

	private static long lastTime(EMConversation c) {
		EMMessage m = c.getLastMessage();
		return m == null ? 0 : m.getMsgTime();
	}

	private void sort() {
		Collections.sort(items, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// b is compared before a to get descending order, for example A pinned at 200, B
				// pinned at 100 and C unpinned sort as A, B, C, and two unpinned chats with last
				// messages at 80 and 50 come out 80 first. pinTime runs a DAO lookup for each side
				// of every comparison.
				int r = Long.compare(pinTime(b), pinTime(a));
				return r != 0 ? r : Long.compare(lastTime(b), lastTime(a));
			}
		});
	}

	/** 置顶或取消置顶 */
	public void zhiding(int position) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		String name = items.get(position).getUserName();
		// Toggles the pin: an existing pin row is deleted, otherwise one is added, and the re-sort
		// then moves the row to its new place.
		if (ZhidingDao.getInstance().select(name, ZHIDING_TYPE) != null) {
			ZhidingDao.getInstance().delete(name, ZHIDING_TYPE);
		} else {
			ZhidingDao.getInstance().add(name, ZHIDING_TYPE);
		}
		sort();
		notifyDataSetChanged();
	}

	/** 删除会话及其消息 */
	public void deleteLiaotian(int position) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		// Also deleting the pin row means a later conversation with the same user name does not
		// start out pinned.
		EMConversation c = items.remove(position);
		EMChatManager.getInstance().clearConversation(c.getUserName());
		ZhidingDao.getInstance().delete(c.getUserName(), ZHIDING_TYPE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public EMConversation getItem(int position) {
		// Returns null outside the range instead of throwing.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.row_chat_history, null);
		}
		EMConversation c = getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		// peerInfo gives the display name at index 0 and the avatar value at index 1; group and
		// single chats use different image loaders.
		String[] peer = ChatActivity.peerInfo(c.getUserName(), c.isGroup(), c.getLastMessage());
		name.setText(peer[0]);
		if (c.isGroup()) {
			BaseApplication.getInstance().displayImageFylogo(avatar, peer[1]);
		} else {
			BaseApplication.getInstance().displayImageFyuserlogo(avatar, peer[1]);
		}
		int n = c.getUnreadMsgCount();
		unread.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		// Counts above 99 show as "99+", and a count of 0 hides the badge.
		unread.setText(n > 99 ? "99+" : String.valueOf(n));
		EMMessage last = c.getLastMessage();
		message.setText(last == null ? "" : digest(last));
		time.setText(last == null ? "" : TimeUtil.getChatTime(last.getMsgTime()));
		// The transparent case must be set explicitly because a recycled row may have shown a
		// pinned conversation before.
		convertView.setBackgroundColor(pinTime(c) > 0 ? 0xFFEDEDED : 0x00000000);
		return convertView;
	}

	private CharSequence digest(EMMessage m) {
		// Text messages show their text with smileys rendered, and other types show a fixed label;
		// any type not listed falls back to the file label.
		switch (m.getType()) {
		case TXT:
			return SmileUtils.getSmiledText(context, ((TextMessageBody) m.getBody()).getMessage(), null, false);
		case IMAGE:
			return context.getString(R.string.immsg_type_img);
		case VOICE:
			return context.getString(R.string.immsg_type_voice);
		case VIDEO:
			return context.getString(R.string.immsg_type_video);
		case LOCATION:
			return context.getString(R.string.immsg_type_loc);
		default:
			return context.getString(R.string.immsg_type_file);
		}
	}
}
