/*
 * Builds and refreshes the chat tab: a list of conversations from the chat SDK plus a
 * family-notice row with an unread badge. init inflates the layout and wires item clicks, long
 * clicks, pull-to-refresh and the notice row. refresh rebuilds the conversation list through
 * load_moredatas and asks the server for the user's unread notice count. Conversations come from
 * the SDK's local store plus the contact list. A click opens a group chat when the username equals
 * a group id known to EMGroupManager, and a one-to-one chat otherwise.
 */
package com.nortanix.app.jiawa.act.main.fragment.quan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyNoticeActivity;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.main.adapter.LiaotianAllAdapter;
import com.nortanix.app.jiawa.act.main.fragment.QuanFragment;
import com.nortanix.app.jiawa.act.main.ui.LiaotianItemPopupWindow;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.DownNotSilderListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LiaotianTab extends QuanTab {
	private LiaotianAllAdapter adapter;
	private DownNotSilderListView listView;
	/**
	 * Refilled from EMGroupManager on every item click and every reload.
	 */
	private List<EMGroup> groups;
	/**
	 * The list most recently built by load_moredatas; refresh clears it before building a new one.
	 */
	private List<EMConversation> conversationList;
	private RelativeLayout errorItem;
	private RelativeLayout new_fynotice_item_layout;
	private ImageView fynotice_logo;
	private TextView unread_msg_number_fynotice;

	public LiaotianTab(QuanFragment fragment, LinearLayout root) {
		super(fragment, root);
	}

	@Override
	public void init() {
		View view = fragment.getInflater().inflate(R.layout.quan_liaotian_tab,
				null);
		getView().addView(view);
		errorItem = (RelativeLayout) getView().findViewById(
				R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		new_fynotice_item_layout = (RelativeLayout) getView().findViewById(
				R.id.new_fynotice_item_layout);
		unread_msg_number_fynotice = (TextView) getView().findViewById(
				R.id.unread_msg_number_fynotice);
		// The notice badge starts hidden; loadUserUnreadCount or showNewFyNotictHint make it
		// visible.
		unread_msg_number_fynotice.setVisibility(View.GONE);
		fynotice_logo = (ImageView) getView().findViewById(R.id.fynotice_logo);
		
		fynotice_logo.setImageBitmap(BaseBitmapLoadCallBack.getNotifylogo(fragment.getFragment()));
		listView = (DownNotSilderListView) getView().findViewById(
				R.id.liaotian_listview);
		adapter = new LiaotianAllAdapter(fragment.getFragment());
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted down by one before the adapter is indexed, so list
				// position 1 maps to adapter item 0.
				int po = position - 1;
				EMConversation conversation = adapter.getItem(po);
				// The popup is anchored on the pressed row and receives the shifted index and the
				// adapter.
				new LiaotianItemPopupWindow(fragment.getFragment(), view,
						po, adapter);
				// Returning true consumes the long press, so no normal click fires for it.
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				EMConversation conversation = LiaotianTab.this.adapter
						.getItem(position - 1);
				String username = conversation.getUserName();
				// Chatting with one's own IM account is refused with a toast.
				if (username.equals(BaseApplication.getInstance()
						.getImUsername())) {
					CustomToast.toastShowDefault(
							fragment.getFragment(),
							R.string.im_can_not_withselfchat);
				} else {
					// 进入聊天页面
					int chatType = 1;
					String userId = username;
					EMContact emContact = null;
					// If the username equals a group id, chatType becomes 2 and the group id is
					// passed. Otherwise chatType stays 1 and the username is passed.
					groups = EMGroupManager.getInstance()
							.getAllGroups();
					for (EMGroup group : groups) {
						if (group.getGroupId().equals(username)) {
							emContact = group;
							break;
						}
					}
					if (emContact != null && emContact instanceof EMGroup) {
						chatType = 2;
						userId = ((EMGroup) emContact).getGroupId();
					}
					IMUtil.startChatAct(LiaotianTab.this.fragment, userId, chatType, true);
				}
			}
		});
		listView.setonRefreshListener(new DownNotSilderListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load_moredatas();
			}
		});
		new_fynotice_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The badge turns INVISIBLE, keeping its layout space, 500 ms after the click,
				// while the notice screen opens at once.
				unread_msg_number_fynotice.postDelayed(new Runnable() {
					@Override
					public void run() {
						unread_msg_number_fynotice
								.setVisibility(View.INVISIBLE);
					}
				}, 500);
				Intent intent = new Intent();
				intent.setClass(fragment.getFragment(),
						FyNoticeActivity.class);
				fragment.startActivity(intent);
			}
		});
	}

	private void load_moredatas(){
		groups = EMGroupManager.getInstance()
				.getAllGroups();
		conversationList = loadConversationsWithRecentChat();
		// The adapter receives the new list, and only then is the pull indicator closed.
		adapter.setItems(conversationList);
		listView.onRefreshComplete();
	}
	@Override
	public void refresh() {
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(fragment.getFragment())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
		// Clears the previous list object before load_moredatas builds a new one and hands it to
		// the adapter.
		if (conversationList != null) {
			conversationList.clear();
		}
		load_moredatas();
		// The unread count arrives later from the server; the styling call below does not wait for
		// it.
		loadUserUnreadCount();
		fragment.hideLiaotianStyle();
	}

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// Stored conversations are loaded into the SDK before being read. The Hashtable gives no
		// ordering, and none is applied here.
		EMChatManager.getInstance().loadAllConversations();
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList<EMConversation>();
		if (conversations == null || conversations.size() == 0) {
			// When nothing is loaded, an asynchronous load is also started. Its callbacks do
			// nothing, so this call does not use its result.
			EMChatManager.getInstance().loadAllConversations(
					new EMCallBack() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onProgress(int arg0, String arg1) {

						}

						@Override
						public void onError(int arg0, String arg1) {

						}
					});
		}
		if (conversations != null) {
			// 过滤掉messages size为0的conversation
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() == 0) {
					continue;
				} else {
					list.add(conversation);
				}
			}
			// Contacts with no conversation in the list are then appended, even if their
			// conversation has no messages, and duplicates are avoided by username. Any exception
			// ends this step silently and keeps what was built so far.
			try {
				List<String> userLst = EMChatManager.getInstance()
						.getContactUserNames();
				if (userLst != null) {
					for (String user : userLst) {
						EMConversation con = EMChatManager.getInstance()
								.getConversation(user);
						if (isExists(list, con)) {
							continue;
						}
						list.add(con);
						if (con.isGroup()) {

						}
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Matches by username only, so two conversation objects for the same user count as one.
	 */
	private boolean isExists(List<EMConversation> list, EMConversation con) {
		if (list != null) {
			for (EMConversation c : list) {
				if (c.getUserName().equals(con.getUserName())) {
					return true;
				}
			}
		}
		return false;
	}

	private void loadUserUnreadCount() {
		RequestParams params = new RequestParams();
		// No request is sent while there is no current user.
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			String userid = BaseApplication.getInstance().getCurrentUserPo()
					.getId();
			params.put("userid", userid);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						UsInfo usInfo = GuiJsonUtil.jsonToJava(info.getMsg(),
								UsInfo.class);
						// The badge shows the count for values 1 to 100 and "+" above 100. A null
						// or zero count leaves the badge as it was, even if an earlier refresh
						// showed it.
						if (usInfo != null && usInfo.getFyunreadcount() != null
								&& usInfo.getFyunreadcount() > 0) {
							unread_msg_number_fynotice.setVisibility(View.VISIBLE);
							if (usInfo.getFyunreadcount() > 100) {
								unread_msg_number_fynotice.setText("+");
							} else {
								unread_msg_number_fynotice.setText(String
										.valueOf(usInfo.getFyunreadcount()));
							}
						}
					}
				}

				// Failures are ignored and leave the badge unchanged.
				@Override
				public void onFailure(Throwable error, String msg) {

				}
			};
			HttpAccess.postWidthNoBar(fragment.getFragment(), "usInfo#byId", params,
					callback);
		}
	}

	public void showNewFyNotictHint() {
		// View.post runs the update on the UI thread, so this may be called from other threads.
		// The blank text shows the badge without a number.
		unread_msg_number_fynotice.post(new Runnable() {
			@Override
			public void run() {
				unread_msg_number_fynotice.setText(" ");
				unread_msg_number_fynotice.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Does nothing until init has created the list.
	 */
	public void pageViewRefresh() {
		if(listView != null){
			listView.backInitView();
		}
	}
}
