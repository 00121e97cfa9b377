/*
 * Shows a list of circle notices as rows and lets the user answer pending join and friend requests
 * from inside a row. getView inflates or reuses a row, and initView fills it from one
 * FyQuanNotice, wiring the Apply and Refuse buttons only while the notice is unhandled. Each
 * button posts to the server. Its callback rewrites the notice's action and read state, redraws
 * just that row through updateView (using the list view given to setListView), then tells the
 * server the notice was read. Accepting a friend request takes two steps: haoyouBefore remembers
 * the row and starts FyFriendTypeSettingActivity, and acceptFriendFy later sends the request for
 * that remembered row.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.ActionStateConstances;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyQuanNotice;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyFriendTypeSettingActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FyNoticeAdapter extends BaseAdapter {

	/**
	 * Supplies the inflater's context, the app object used for image loading and the current user,
	 * and the activity started from haoyouBefore.
	 */
	BaseActivity context;

	/**
	 * Needed by updateView to find an on-screen row; it stays null until setListView is called, so
	 * it must be set before any button reply arrives.
	 */
	private DownListView listView;

	/**
	 * Starts as an empty list so the count is zero before setItems; after setItems it is the
	 * caller's own list object, not a copy.
	 */
	private List<FyQuanNotice> itemLst;
	private LayoutInflater inflater;

	public FyNoticeAdapter(BaseActivity context) {
		this.context = context;
		itemLst = new ArrayList<FyQuanNotice>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null or empty list is ignored and the previous items stay, so this cannot empty the
	 * adapter; clear does that.
	 */
	public void setItems(List<FyQuanNotice> itemLst) {
		if (itemLst == null || itemLst.size() <= 0) {
			return;
		}
		this.itemLst = itemLst;
		notifyDataSetChanged();
	}

	public void setListView(DownListView listView) {
		this.listView = listView;
	}

	/**
	 * Empties the current list in place, which after setItems is the list the caller passed in; no
	 * redraw is requested here.
	 */
	public void clear() {
		itemLst.clear();
	}

	@Override
	public int getCount() {
		return itemLst == null || itemLst.size() == 0 ? 0 : itemLst.size();
	}

	@Override
	public FyQuanNotice getItem(int position) {
		// Positions at or past the end give null rather than an exception.
		return position < itemLst.size() ? itemLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An out-of-range position yields null, which initView handles by leaving the reused row's
		// current contents as they are.
		final FyQuanNotice po = (position < itemLst.size() && position >= 0) ? itemLst
				.get(position) : null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fy_quannotice_item, parent,
					false);
		}

		initView(position, convertView, po);

		return convertView;
	}

	/**
	 * Caches a row's child views on the row through setTag, so findViewById runs only once per
	 * inflated row.
	 */
	class ViewHolder {
		TextView unread_msg_quan_notice;
		TextView quan_notice_type;
		TextView quan_notice_adddate;
		TextView user_fy_name;
		TextView quan_notice_msg;
		TextView quan_notice_state;
		ImageView quan_notice_logo;
		LinearLayout rl_notice_layout;
		Button quan_notice_apply;
		Button quan_notice_refuse;
	}

	/**
	 * Fills one row from a notice. It runs both from getView and from updateView after a server
	 * reply, so it may run again on an already filled row; that is why each branch sets visibility
	 * both ways.
	 */
	private void initView(final int position, View convertView,
			final FyQuanNotice po) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.unread_msg_quan_notice = (TextView) convertView
					.findViewById(R.id.unread_msg_quan_notice);
			holder.quan_notice_type = (TextView) convertView
					.findViewById(R.id.quan_notice_type);
			holder.quan_notice_adddate = (TextView) convertView
					.findViewById(R.id.quan_notice_adddate);
			holder.user_fy_name = (TextView) convertView
					.findViewById(R.id.user_fy_name);
			holder.quan_notice_msg = (TextView) convertView
					.findViewById(R.id.quan_notice_msg);
			holder.quan_notice_state = (TextView) convertView
					.findViewById(R.id.quan_notice_state);
			holder.quan_notice_logo = (ImageView) convertView
					.findViewById(R.id.quan_notice_logo);
			holder.rl_notice_layout = (LinearLayout) convertView
					.findViewById(R.id.rl_notice_layout);
			holder.quan_notice_apply = (Button) convertView
					.findViewById(R.id.quan_notice_apply);
			holder.quan_notice_refuse = (Button) convertView
					.findViewById(R.id.quan_notice_refuse);
			convertView.setTag(holder);
		}

		// The holder is built before this check, so a row always carries its tag even when there
		// is no notice to show.
		if (po == null) {
			return;
		}
		String state = StringUtil.nvl(po.getRead_state());
		// The unread marker shows unless read_state equals the TRUE id.
		boolean isread = BooleanConstances.TRUE.getId().equals(state);
		if (isread) {
			holder.unread_msg_quan_notice.setVisibility(View.GONE);
		} else {
			holder.unread_msg_quan_notice.setVisibility(View.VISIBLE);
		}

		// The server's message is shown first. For join, friend, cancel, accept and refuse notices
		// a default text replaces it only when it is empty, while system and other notices keep it
		// as is.
		String msg = StringUtil.nvl(po.getMsg());
		holder.quan_notice_msg.setText(msg);

		// Any type not matched below falls through to the system label.
		if (po.getNotice_type().equals(QuanNoticeTypeConstances.ADDUSER.getId())) {
			holder.quan_notice_type
					.setText(R.string.quan_notice_type_user_apply);
			if(msg.length()==0){
				holder.quan_notice_msg.setText(R.string.quan_notice_type_user_apply_msg);
			}
		} else if (po.getNotice_type().equals(
				QuanNoticeTypeConstances.ADDFRIENDFY.getId())) {
			holder.quan_notice_type
					.setText(R.string.quan_notice_type_friend_apply);
			if(msg.length()==0){
				holder.quan_notice_msg.setText(R.string.quan_notice_type_friend_apply_msg);
			}
		} else if (po.getNotice_type().equals(
				QuanNoticeTypeConstances.SYSTEM.getId())) {
			holder.quan_notice_type.setText(R.string.quan_notice_type_system);
		} else if (po.getNotice_type().equals(
				QuanNoticeTypeConstances.CANCELFRIENDFY.getId())) {
			holder.quan_notice_type
					.setText(R.string.quan_notice_type_friend_cancel);
			if(msg.length()==0){
				holder.quan_notice_msg.setText(R.string.quan_notice_type_friend_cancel_msg);
			}
		} else if (po.getNotice_type().equals(
				QuanNoticeTypeConstances.ACCPETFRIENDREQUST.getId())) {
			holder.quan_notice_type
					.setText(R.string.quan_notice_type_friend_accpet);
			if(msg.length()==0){
				holder.quan_notice_msg.setText(R.string.quan_notice_type_friend_accpet_msg);
			}
		} else if (po.getNotice_type().equals(
				QuanNoticeTypeConstances.REFUSEFRIENDREQUST.getId())) {
			holder.quan_notice_type
					.setText(R.string.quan_notice_type_friend_refuse);
			if(msg.length()==0){
				holder.quan_notice_msg.setText(R.string.quan_notice_type_friend_refuse_msg);
			}
		} else if (po.getNotice_type().equals(QuanNoticeTypeConstances.QITA.getId())){
			holder.quan_notice_type
					.setText(R.string.quan_notice_type_qita);
		}else {
			holder.quan_notice_type.setText(R.string.quan_notice_type_system);
		}

		holder.quan_notice_adddate.setText(po.getAdddateStr());

		String uri = StringUtil.nvl(po.getFrom_user_fy_id_logo());
		// A logo not starting with "http:" or "https:" is treated as a path relative to the file
		// root.
		if (uri.length() > 0 && !uri.startsWith("http:") && !uri.startsWith("https:")) {
			// 相对地址
			uri = ServerUrls.calc_file_root() + uri;
		}
		// An empty logo shows the default circle logo instead of loading a URL.
		if (uri.length() > 0) {
			context.app.displayImageFylogo(holder.quan_notice_logo, uri);
		} else {
			holder.quan_notice_logo.setImageBitmap(BaseBitmapLoadCallBack
					.getFylogo(context));
		}

		holder.user_fy_name.setText(po.getFrom_user_fy_id_name());

		// Maps the action state to a label; an unknown state clears the label.
		if (po.getAction_state().equals(ActionStateConstances.APPLYED.getId())) {
			holder.quan_notice_state.setText(R.string.action_applyed);
		} else if (po.getAction_state().equals(
				ActionStateConstances.UNAPPLYED.getId())) {
			holder.quan_notice_state.setText(R.string.action_refused);
		} else if (po.getAction_state().equals(
				ActionStateConstances.HANDLEED.getId())) {
			holder.quan_notice_state.setText(R.string.action_handled);
		} else if (po.getAction_state().equals(
				ActionStateConstances.UNHANDLE.getId())) {
			holder.quan_notice_state.setText(R.string.action_unhandle);
		} else if (po.getAction_state().equals(
				ActionStateConstances.CANCELED.getId())) {
			holder.quan_notice_state.setText(R.string.action_canceled);
		} else {
			holder.quan_notice_state.setText("");
		}

		// Only unhandled notices show the button layout and hide the state label. Every other
		// state shows the label and returns before any listener is attached.
		if (po.getAction_state()
				.equals(ActionStateConstances.UNHANDLE.getId())) {
			holder.rl_notice_layout.setVisibility(View.VISIBLE);
			holder.quan_notice_state.setVisibility(View.GONE);
		} else {
			holder.rl_notice_layout.setVisibility(View.GONE);
			holder.quan_notice_state.setVisibility(View.VISIBLE);
			return;
		}
		// Only join requests (ADDUSER) and friend requests (ADDFRIENDFY) are acted on; a click on
		// any other unhandled type does nothing.
		holder.quan_notice_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (po.getNotice_type().equals(
						QuanNoticeTypeConstances.ADDUSER.getId())) {
					acceptUser(position, po);
				} else if (po.getNotice_type().equals(
						QuanNoticeTypeConstances.ADDFRIENDFY.getId())) {
					haoyouBefore(position,po);
				}
			}
		});
		// Refuse routes the same two types to their own refuse calls.
		holder.quan_notice_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (po.getNotice_type().equals(
						QuanNoticeTypeConstances.ADDUSER.getId())) {
					cancelUser(position, po);
				} else if (po.getNotice_type().equals(
						QuanNoticeTypeConstances.ADDFRIENDFY.getId())) {
					cancelFriendFy(position, po);
				}
			}
		});
	}
	//设置好友分类
	private int tmpposition;
	/**
	 * tmpposition and tmppo hold the row chosen by haoyouBefore until acceptFriendFy runs; a
	 * second haoyouBefore before then overwrites them.
	 */
	private FyQuanNotice tmppo;
	/**
	 * Starts FyFriendTypeSettingActivity with request code 300. The friend request itself is sent
	 * later by acceptFriendFy, which reads the fields saved here, so it must not run before this
	 * method.
	 */
	private void haoyouBefore(final int position, final FyQuanNotice po) {
		tmpposition = position;
		tmppo=po;
		Intent intent=new Intent();
		intent.setClass(context, FyFriendTypeSettingActivity.class);
		context.startActivityForResult(intent ,300);
	}

	/**
	 * Posts a join approval through postWidthBar, with touserid set to the notice's user_fy_id and
	 * fyid set to the sender's id.
	 */
	private void acceptUser(final int position, final FyQuanNotice po) {
		RequestParams params = new RequestParams();
		params.put("touserid", po.getUser_fy_id());
		params.put("fyid", po.getFrom_user_fy_id());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo ret = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				// A success reply marks the notice applied and read, while success false marks it
				// canceled and read. Either way the row is redrawn and readOneFyNotice reports the
				// notice as read.
				boolean success = ret.isSuccess();
				if (success) {
					String fyid=po.getFrom_user_fy_id();
					// Server data is synced only when the notice has a non-empty sender id.
					if(StringUtil.nvl(fyid).length()>0){
						//同步
						DataSyncHelper.syncServerSyncBean(context, null);
					}
					CustomToast.toastShowDefault(context,
							R.string.action_applyed_success);
					po.setAction_state(ActionStateConstances.APPLYED.getId());
					po.setRead_state(BooleanConstances.TRUE.getId());
					updateView(position, po);
				} else {
					po.setAction_state(ActionStateConstances.CANCELED.getId());
					po.setRead_state(BooleanConstances.TRUE.getId());
					updateView(position, po);
					CustomToast.toastShowDefault(context,
							R.string.action_applyed_fail);
				}
				readOneFyNotice(po);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.action_applyed_fail);
			}
		};
		HttpAccess.postWidthBar(context, "fyUser#acceptApply", params, callback);
	}

	// 加好友请求
	public void acceptFriendFy(String tofytype) {
		// Sends the remembered friend request with the type chosen on the settings screen. tmppo
		// must already be set by haoyouBefore, or the first access throws a NullPointerException.
		RequestParams params = new RequestParams();
		params.put("tofyid", tmppo.getUser_fy_id());
		params.put("fyid", tmppo.getFrom_user_fy_id());
		params.put("tofytype", tofytype);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo ret = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				String maxid = ret.getMsg();
				if (ret.isSuccess()) {
					// On success the row changes to applied only when the reply's msg holds JSON,
					// and a sync runs only if that JSON parses to a FyBase. A success whose msg is
					// not JSON still toasts success but leaves the row unhandled.
					if (GuiJsonUtil.isJson(maxid)) {
						FyBase fyBase = GuiJsonUtil.jsonToJava(maxid, FyBase.class);
						if(fyBase!=null){
							//同步
							DataSyncHelper.syncServerSyncBean(context, null);
						}
						tmppo.setAction_state(ActionStateConstances.APPLYED.getId());
						tmppo.setRead_state(BooleanConstances.TRUE.getId());
						updateView(tmpposition, tmppo);
					}
					CustomToast.toastShowDefault(context,
							R.string.action_applyed_success);
				} else {
					tmppo.setAction_state(ActionStateConstances.CANCELED.getId());
					tmppo.setRead_state(BooleanConstances.TRUE.getId());
					updateView(tmpposition, tmppo);
					CustomToast.toastShowDefault(context,
							R.string.action_applyed_fail);
				}
				readOneFyNotice(tmppo);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.action_applyed_fail);
			}
		};
		HttpAccess.postWidthBar(context, "fyBase#acceptFriendRequest", params, callback);
	}

	// 不同意请求
	private void cancelUser(final int position, final FyQuanNotice po) {
		// Refuses a join request; success sets the state to UNAPPLYED, which the row labels as
		// refused, and a success-false reply marks it canceled.
		RequestParams params = new RequestParams();
		params.put("touserid", po.getUser_fy_id());
		params.put("fyid", po.getFrom_user_fy_id());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo ret = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				boolean success = ret.isSuccess();
				if (success) {
					CustomToast.toastShowDefault(context,
							R.string.action_refused_success);
					po.setAction_state(ActionStateConstances.UNAPPLYED.getId());
					po.setRead_state(BooleanConstances.TRUE.getId());
					updateView(position, po);
				} else {
					po.setAction_state(ActionStateConstances.CANCELED.getId());
					po.setRead_state(BooleanConstances.TRUE.getId());
					updateView(position, po);
					CustomToast.toastShowDefault(context,
							R.string.action_refused_fail);
				}
				readOneFyNotice(po);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.action_refused_fail);
			}
		};
		HttpAccess.postWidthBar(context, "fyUser#refuseApply", params, callback);
	}

	// 不同意请求
	private void cancelFriendFy(final int position, final FyQuanNotice po) {
		// Refuses a friend request with the same state handling as cancelUser, but sends tofyid
		// and posts to the fyBase endpoint.
		RequestParams params = new RequestParams();
		params.put("tofyid", po.getUser_fy_id());
		params.put("fyid", po.getFrom_user_fy_id());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo ret = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				boolean success = ret.isSuccess();
				if (success) {
					CustomToast.toastShowDefault(context,
							R.string.action_refused_success);
					po.setAction_state(ActionStateConstances.UNAPPLYED.getId());
					po.setRead_state(BooleanConstances.TRUE.getId());
					updateView(position, po);
				} else {
					po.setAction_state(ActionStateConstances.CANCELED.getId());
					po.setRead_state(BooleanConstances.TRUE.getId());
					updateView(position, po);
					CustomToast.toastShowDefault(context,
							R.string.action_refused_fail);
				}
				readOneFyNotice(po);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.action_refused_fail);
			}
		};
		HttpAccess.postWidthBar(context, "fyBase#refuseFriendRequest", params, callback);
	}

	/**
	 * Tells the server one notice was read, keyed by the current user's id, the notice id and its
	 * add date. The reply is parsed but its outcome changes nothing here, and failures are silent.
	 */
	private void readOneFyNotice(final FyQuanNotice po) {
		RequestParams params = new RequestParams();
		params.put("userid", context.app.getCurrentUserPo().getId());
		params.put("noticeid", po.getId());
		params.put("adddate", StringUtil.nvl(po.getAdddate()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo ret = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				ret.isSuccess();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthNoBar(context, "fyNotice#readOneFyNotice", params, callback);
	}

	/**
	 * Redraws one row in place without notifyDataSetChanged. The child index is itemIndex + 1 -
	 * first visible position, so with first visible position 3, item 5 maps to child 3. The notice
	 * passed in is the object held in itemLst, so a row skipped here shows the new state when
	 * getView rebuilds it.
	 */
	private void updateView(final int itemIndex, final FyQuanNotice po) {
		int visiblePosition = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(itemIndex + 1 - visiblePosition);
		// the row may have been scrolled out of view
		if (view == null) {
			return;
		}
		initView(itemIndex, view, po);
	}

}
