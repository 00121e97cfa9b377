/*
 * Builds and refreshes the contacts tab of the circle screen. It shows a pull-to-refresh list of
 * families, headed by a row for new friends and a row for the user's own open family. init
 * inflates the layout into the root container and wires the header and click handlers. It must run
 * before refresh, which reads the views that init assigns. refresh reloads local family data, the
 * open family's logo and the network banner. Then loadNewfriendDatas asks the server which
 * address-book phone numbers belong to registered users, and shows a badge for those not yet among
 * the stored family users.
 */
package com.nortanix.app.jiawa.act.main.fragment.quan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyAddActivity;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.main.adapter.LianxifamilysAdapter;
import com.nortanix.app.jiawa.act.main.fragment.QuanFragment;
import com.nortanix.app.jiawa.act.pub.TongxunlunewActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.TongxunluDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class LianxiTab extends QuanTab {
	LianxifamilysAdapter adapter;
	public RelativeLayout errorItem;
	private PullDownRefreshView pulldown_refreshview;
	/**
	 * Read by the header-refresh listener; refresh sets it back to false at its end.
	 */
	private boolean loading = false;
	private RelativeLayout new_friend_item_layout, my_family_item_layout;
	private ImageView fy_logo;
	private ImageView newfriend_logo;
	private TextView unread_msg_number_new_friend, unread_msg_number_my_family;
	ListView ev_familys;

	public LianxiTab(QuanFragment fragment, LinearLayout root) {
		super(fragment, root);
	}

	@SuppressLint("InflateParams")
	@Override
	public void init() {
		View view = fragment.getInflater().inflate(R.layout.quan_lianxi_tab,
				null);
		getView().addView(view);

		errorItem = (RelativeLayout) getView().findViewById(
				R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);

		pulldown_refreshview = (PullDownRefreshView) getView().findViewById(
				R.id.pulldown_refreshview);
		ev_familys = (ListView) getView().findViewById(R.id.ev_familys);
		// initTop must run after ev_familys is assigned, because it adds the header to that list.
		// It must also run before setAdapter, because older Android ListView versions reject
		// addHeaderView once an adapter is set. It also assigns my_family_item_layout, which is
		// used further down.
		initTop();

		adapter = new LianxifamilysAdapter(fragment.getFragment());
		ev_familys.setAdapter(adapter);

		pulldown_refreshview.setRootView(view);
		pulldown_refreshview
				.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullDownRefreshView view) {
						// When loading is set, the pull only closes the indicator instead of
						// starting another reload.
						if (loading) {
							pulldown_refreshview.finishRefreshing();
						} else {
							refresh();
						}
					}
				});
		pulldown_refreshview
				.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullDownRefreshView view) {
						// The footer gesture loads nothing and only closes the indicator, so the
						// list has no paging.
						pulldown_refreshview.finishRefreshing();
					}
				});

		// The family logo view lives inside the header row, so it is looked up there rather than
		// in the tab root.
		fy_logo = (ImageView) my_family_item_layout
				.findViewById(R.id.iv_header);

		new_friend_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(fragment.getFragment(),
						TongxunlunewActivity.class);
				getFragment().startActivity(intent);
			}
		});
		my_family_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without an open family (e.g. after dissolving it) a new one is created.
				FyfamilyPo fpo = FyfamilyDao.getInstance().getOpenFyfamily();
				if (fpo != null) {
					Intent intent = new Intent();
					// FyDetailActivity receives the family id under the key fyid.
					intent.putExtra("fyid", fpo.getId());
					intent.setClass(fragment.getFragment(),
							FyDetailActivity.class);
					fragment.startActivity(intent);
				} else {
					Intent intent = new Intent(fragment.getFragment(), FyAddActivity.class);
					intent.putExtra("fy_add_title", fragment.getString(R.string.fy_add_title_private));
					intent.putExtra("fy_type", FyTypeConstances.FY_OPEN.getId());
					// The result comes back to QuanFragment under FY_OPEN_ADD_REQUEST_CODE.
					fragment.startActivityForResult(intent, QuanFragment.FY_OPEN_ADD_REQUEST_CODE);
				}
			}
		});
	}

	private void initTop() {
		// The header is inflated with no parent; it is attached to the list later through
		// addHeaderView.
		LinearLayout topview = (LinearLayout) LayoutInflater.from(
				fragment.getActivity()).inflate(
				R.layout.quan_lianxi_tab_top,null);
		new_friend_item_layout = (RelativeLayout) topview
				.findViewById(R.id.new_friend_item_layout);
		my_family_item_layout = (RelativeLayout) topview
				.findViewById(R.id.my_family_item_layout);
		unread_msg_number_new_friend = (TextView) topview
				.findViewById(R.id.unread_msg_number_new_friend);
		unread_msg_number_my_family = (TextView) topview
				.findViewById(R.id.unread_msg_number_my_family);
		newfriend_logo =(ImageView)topview.findViewById(R.id.iv_newfriend_logo);
		newfriend_logo.setImageBitmap(BaseBitmapLoadCallBack.getNewFriendlogo(fragment.getFragment()));
		// The new-friend row stays hidden until loadNewfriendDatas finds at least one match. A
		// later count of 0 hides it again.
		new_friend_item_layout.setVisibility(View.GONE);
		// The my-family badge is hidden here, and nothing in this class makes it visible again.
		unread_msg_number_my_family.setVisibility(View.GONE);

		ev_familys.addHeaderView(topview);
	}

	public void refresh() {
		// The pull indicator is closed before any reloading, so it never waits for the new-friend
		// request.
		pulldown_refreshview.finishRefreshing();
		DataSyncHelper.syncServerSyncBean(getFragment().getActivity()
				.getApplicationContext(), null);
		if (errorItem != null) {
			// The error banner is shown whenever isConnServer reports no server connection. The
			// check repeats on every refresh.
			if (NetWorkUtil.isConnServer(getFragment().getFragment())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
		String mylogo = "";
		// If an open family exists and its formatted logo URL is non-empty, the image is loaded
		// from that URL. With no open family or an empty URL, the default family bitmap is set
		// instead.
		FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamily();
		if (fp != null) {
			mylogo = StringUtil.formatUrl(fp.getLogo());
		}
		if (mylogo.length() > 0) {
			BaseApplication.getInstance().displayImageFylogo(fy_logo, mylogo);
		} else {
			fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getFragment().getFragment()));
		}
		// The family list is rebuilt from the local database on every refresh, passing true to
		// getUsedFriendsFullFymailys.
		adapter.fillDatas(FyfamilyDao.getInstance()
				.getUsedFriendsFullFymailys(true));

		
		// The new-friend badge only updates when the server answers; the steps after this call do
		// not wait for it.
		loadNewfriendDatas();
		fragment.hideLianxiStyle();
		loading = false;
	}

	

	private void loadNewfriendDatas() {
		RequestParams params = new RequestParams();
		// Address-book users are read with an empty argument. A null or empty result returns
		// before any request is made, leaving the row's visibility as it was.
		final List<AppUserBean> newsLst = TongxunluDao.getInstance().getAppUserBeans(
				"");
		if (newsLst == null || newsLst.size() <= 0) {
			return;
		}
		for (AppUserBean bean : newsLst) {
			// Every phone is added under the same key telnos, so the request carries one repeated
			// parameter per contact.
			params.add("telnos", bean.getPhone());
		}

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					List<UsInfo> ums = GuiJsonUtil.jsonToJavaLst(info.getMsg(),
							UsInfo.class);
					List<FyfamilyusersPo> oldUserIdLst = FyfamilyusersDao
							.getInstance().getFyfamilyusersPos();
					// count tallies pairs of contact and server user whose phone numbers match.
					// Server users already stored as family users, by id or by phone, are skipped.
					// Example: contacts A and B both match server users, but B's id is in
					// oldUserIdLst, so count is 1. Two contacts with the same phone both match and
					// add 2.
					int count = 0;
					for (AppUserBean b : newsLst) {
						for (UsInfo m : ums) {
							if (isExists(oldUserIdLst, m.getId()) || isPhoneExists(oldUserIdLst, m.getPhoneNumber())) {
								continue;
							}
							if (b.getPhone().equals(m.getPhoneNumber())) {
								count++;
							}
						}
					}
					// A count of 0 hides the row and badge.
					if (count > 0) {
						new_friend_item_layout.setVisibility(View.VISIBLE);
						unread_msg_number_new_friend
								.setVisibility(View.VISIBLE);
						// A count of 11 or more shows "+"; counts from 1 to 10 show the digits.
						if (count > 10) {
							unread_msg_number_new_friend.setText("+");
						} else {
							unread_msg_number_new_friend.setText(String
									.valueOf(count));
						}
					} else {
						new_friend_item_layout.setVisibility(View.GONE);
						unread_msg_number_new_friend.setVisibility(View.GONE);
					}
				}
			}

			// A failed request changes nothing, so the row keeps its previous state.
			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthNoBar(getFragment().getFragment(),
				"usInfo#selectByTelnos", params, callback);
	}

	/**
	 * Linear scan of the family-user records by user id; a null list counts as no match.
	 */
	private boolean isExists(List<FyfamilyusersPo> oldUserIdLst, String userid) {
		if (oldUserIdLst != null) {
			for (FyfamilyusersPo f : oldUserIdLst) {
				if (f.getUserid().equals(userid)) {
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * Same scan as isExists, but comparing the stored phone number.
	 */
	private boolean isPhoneExists(List<FyfamilyusersPo> oldUserIdLst, String telno) {
		if (oldUserIdLst != null) {
			for (FyfamilyusersPo f : oldUserIdLst) {
				if (f.getTelno().equals(telno)) {
					return true;
				}
			}
		}
		return false;
	}
}
