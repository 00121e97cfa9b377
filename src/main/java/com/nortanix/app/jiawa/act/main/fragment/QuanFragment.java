/*
 * Hosts two switchable tabs, LiaotianTab and LianxiTab, that draw into one shared container, and
 * routes the results of the screens it launches. init only inflates and wires views, so nothing is
 * drawn until a tab header is tapped or pageRefreshing fires. Both paths go through showByIndex,
 * which clears the container, rebuilds the chosen tab and restyles the headers. onActivityResult
 * refreshes or redraws a tab, or chains on to the next screen or an SMS invite using data a
 * finished screen returned. Push notices are parked on a tab's pushActionPo field, and the hide
 * methods clear those fields before hiding the bottom bar badge.
 */
package com.nortanix.app.jiawa.act.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.PushActionConstances;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserContactAddActivity;
import com.nortanix.app.jiawa.act.main.fragment.quan.LianxiTab;
import com.nortanix.app.jiawa.act.main.fragment.quan.LiaotianTab;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.text.MessageFormat;

/**
 * 主页-全
 */
public class QuanFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request codes used with startActivityForResult; onActivityResult matches on them, and a code
	 * with no case there is ignored on return.
	 */
	public final static int FY_ERCODE_REQUEST_CODE = 3002;// 邀请二维码

	public final static int FY_PRIVATE_ADD_REQUEST_CODE = 100;// 创建私有家
	public final static int FY_OPEN_ADD_REQUEST_CODE = 101;// 创建开放家
	public final static int FY_LIAOTIAN_REQUEST_CODE = 201;// 对话
	public final static int FY_OPEN_TXL_REQUEST_CODE = 3001;// 通讯录
	public final static int FY_OPEN_USER_TXL_REQUEST_CODE = 1003;// 通讯录-新联系人
	public static final int FY_OPEN_EDIT_REQUEST_CODE = 4001;// 编辑开放家
	public final static int FY_OPEN_USER_ADD_REQUEST_CODE = 1002;// 添加公开联系人
	public final static int FY_OPEN_USER_ERCODE_REQUEST_CODE = 1004;// 公开-二维码

	public final static int FY_PRIVATE_USER_TXL_REQUEST_CODE = 2003;// 通讯录--新联系人
	public final static int FY_PRIVATE_USER_ADD_REQUEST_CODE = 2002;// 添加非公开联系人
	public final static int FY_PRIVATE_USER_ERCODE_REQUEST_CODE = 2004;// 非公开-二维码

	Handler handler = new Handler();

	/**
	 * Unread badge buttons found in init; of these, only unread_quan_lianxi is changed in this
	 * class, by hideLianxiStyle.
	 */
	Button unread_liaotian;
	Button unread_quan_lianxi;
	Button unread_liaotian_large;
	Button unread_quan_lianxi_large;
	// 布局
	RelativeLayout layout_liaotian;
	RelativeLayout layout_quan_lianxi;
	TextView tab_liaotian;
	TextView tab_quan_lianxi;
	LinearLayout ll_base_quan;
	/**
	 * Open family record, read once from FyfamilyDao in init and returned by getOpenFyfamilyPo; it
	 * is not reloaded afterwards.
	 */
	FyfamilyPo po;

	public QuanFragment() {
		super();
		index = 1;
	}

	/**
	 * Index of the tab last drawn by showByIndex; it is -1 until the first draw, so a first call
	 * for 0 or 1 always passes the throttle.
	 */
	int selectedIndex_flag = -1;

	/**
	 * Static, so every instance of this fragment in the process shares the one-second throttle.
	 */
	private static long lasttime = 0;

	private void showByIndex(int selectedIndex) {
		long now = System.currentTimeMillis();
		// Redraws when the index changes or when at least 1000 ms have passed. With flag 0 and
		// lasttime 5000, a call for 0 at 5400 is skipped, a call for 1 at 5400 redraws, and a call
		// for 0 at 6100 redraws.
		if (selectedIndex_flag != selectedIndex || (now - lasttime) >= 1000) {//防止频繁刷新控件
			lasttime = now;
			selectedIndex_flag = selectedIndex;
			// 移除子view
			destoryViews();
			// Because destoryViews nulls both tabs, each redraw builds a fresh tab and calls init
			// before refresh; an index other than 0 or 1 leaves the container empty and both tabs
			// null.
			if (selectedIndex == 0) {
				if (liaotiantab == null) {
					liaotiantab = new LiaotianTab(this, ll_base_quan);
					liaotiantab.init();
				}
				// Backgrounds and text colors are set in pairs so that exactly one header looks
				// selected.
				layout_liaotian.setBackgroundResource(R.drawable.tab1_highlight);
				layout_quan_lianxi.setBackgroundResource(R.drawable.tab3);
				tab_liaotian.setTextColor(getResources().getColor(
						R.color.tab_1_text_high));
				tab_quan_lianxi.setTextColor(getResources().getColor(
						R.color.tab_1_text_normal));
				liaotiantab.refresh();
			} else if (selectedIndex == 1) {
				if (lianxitab == null) {
					lianxitab = new LianxiTab(this, ll_base_quan);
					lianxitab.init();
				}
				layout_liaotian.setBackgroundResource(R.drawable.tab1);
				layout_quan_lianxi.setBackgroundResource(R.drawable.tab3_highlight);
				tab_liaotian.setTextColor(getResources().getColor(
						R.color.tab_1_text_normal));
				tab_quan_lianxi.setTextColor(getResources().getColor(
						R.color.tab_1_text_high));
				lianxitab.refresh();
			}
		}
	}

	LiaotianTab liaotiantab = null;
	LianxiTab lianxitab = null;

	@Override
	public View init(Bundle savedInstanceState, ViewGroup container) {
		View root = getInflater().inflate(R.layout.fragment_quan, container,
				false);
		po = FyfamilyDao.getInstance().getOpenFyfamily();

		ll_base_quan = (LinearLayout) root.findViewById(R.id.ll_base_quan);
		layout_liaotian = (RelativeLayout) root
				.findViewById(R.id.layout_liaotian);
		layout_quan_lianxi = (RelativeLayout) root
				.findViewById(R.id.layout_quan_lianxi);
		tab_liaotian = (TextView) root.findViewById(R.id.tab_liaotian);
		tab_quan_lianxi = (TextView) root.findViewById(R.id.tab_quan_lianxi);
		tab_liaotian.setOnClickListener(this);
		tab_quan_lianxi.setOnClickListener(this);

		unread_liaotian = (Button) root.findViewById(R.id.unread_liaotian);
		unread_liaotian_large = (Button) root
				.findViewById(R.id.unread_liaotian_large);
		unread_quan_lianxi = (Button) root
				.findViewById(R.id.unread_quan_lianxi);
		unread_quan_lianxi_large = (Button) root
				.findViewById(R.id.unread_quan_lianxi_large);

		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chat and private-add results are tested before the RESULT_OK branch, so they refresh
		// whatever the resultCode. Private-add refreshes the chat tab if it exists, otherwise the
		// contact tab, and does nothing if neither exists.
		if (requestCode == FY_LIAOTIAN_REQUEST_CODE) {
			if (liaotiantab != null) {
				liaotiantab.refresh();
			}
		} else if (requestCode == FY_PRIVATE_ADD_REQUEST_CODE) {
			if (liaotiantab != null) {
				liaotiantab.refresh();
			} else if (lianxitab != null) {
				lianxitab.refresh();
			}
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The picked contact becomes a type-1 user bean and is handed on to
			// FyUserContactAddActivity; if no bean comes back, the chain stops here.
			case FY_OPEN_USER_TXL_REQUEST_CODE: {
				AppUserBean userbean = (AppUserBean) data
						.getSerializableExtra("userbean");
				if (userbean != null) {
					userbean.setType(1);
					Intent intent = new Intent();
					intent.putExtra("userbean", userbean);
					intent.setClass(getFragment(),
							FyUserContactAddActivity.class);
					startActivityForResult(intent,
							FY_OPEN_USER_ADD_REQUEST_CODE);
				}
			}
				break;
			case FY_OPEN_USER_ERCODE_REQUEST_CODE: {
				// An empty result after StringUtil.nvl is dropped silently, while a scan that
				// parsePersonErcodeResult cannot turn into a user id shows the error toast.
				String r = StringUtil.nvl(data.getStringExtra("result"));
				if (r.length() > 0) {
					String userid = parsePersonErcodeResult(r);
					if (userid.length() > 0) {
						AppUserBean userbean = new AppUserBean();
						userbean.setType(1);
						userbean.setUserid(userid);
						Intent intent = new Intent();
						intent.putExtra("userbean", userbean);
						intent.setClass(getFragment(),
								FyUserContactAddActivity.class);
						startActivityForResult(intent,
								FY_OPEN_USER_ADD_REQUEST_CODE);
					} else {
						CustomToast.toastShowDefault(getFragment(),
								R.string.ercode_error);
					}
				}
			}
				break;
			case FY_PRIVATE_ADD_REQUEST_CODE: {
				showByIndex(2);
			}
				break;
			// Open-family add and edit both redraw index 1, the LianxiTab, subject to the
			// one-second throttle in showByIndex.
			case FY_OPEN_ADD_REQUEST_CODE: {
				// 直接切换成开放tab
				showByIndex(1);
			}
				break;
			case FY_OPEN_EDIT_REQUEST_CODE: {
				// 直接切换成开放tab
				showByIndex(1);
			}
				break;
			case FY_OPEN_TXL_REQUEST_CODE: {
				AppUserBean userbean = (AppUserBean) data
						.getSerializableExtra("userbean");
				if (userbean != null) {
					userbean.getType();
					userbean.getFytype();
					String fyid = userbean.getFyid();
					// A contact with no family id gets an SMS invite, made of the
					// fy_add_fy_sms_prefix pattern filled with the contact's name plus the
					// download URL, sent to the contact's phone. Otherwise the contact's family
					// detail screen opens.
					if (StringUtil.nvl(fyid).length() == 0) {
						// 要发短信
						String downloadurl = ServerUrls.calc_url_download();
						String msg = MessageFormat.format(
								getString(R.string.fy_add_fy_sms_prefix),
								userbean.getName())
								+ downloadurl;
						ShareUtil.sms(getFragment(), msg, userbean.getPhone());
					} else {
						// 跳转到家详情
						Intent intent = new Intent();
						intent.putExtra("fyid", userbean.getFyid());
						intent.setClass(getFragment(), FyDetailActivity.class);
						startActivity(intent);
					}
				}
			}
				break;
			case FY_ERCODE_REQUEST_CODE: {
				// Only this case checks data for null before reading the scanned text, which
				// parseErcodeResult then handles.
				if (data != null) {
					String content = StringUtil.nvl(data
							.getStringExtra("result"));
					parseErcodeResult(content);
				}
			}
				break;
			}
		}
	}

	@Override
	public void showHotStyle(PushActionPo pushActionPo) {
		// Only the family notice push is kept, and only while a chat tab exists; other actions or
		// a missing tab leave state unchanged. The stored value is what isAllHideHotAble later
		// checks.
		PushActionConstances pac = PushActionConstances
				.getById(pushActionPo.getActionid());
		// 如果是私有家公告
		if (pac == PushActionConstances.PUSHACTION_FY_QUANNOTICE) {
			// 正处于私有家tab上,则更新私有家消息tab把红点廋一下
			if (liaotiantab != null) {
				liaotiantab.pushActionPo = pushActionPo;
			}
		}
	}

	private void destoryViews() {
		// Nulling the tabs along with their views makes the next showByIndex build new tabs
		// instead of reusing ones whose views were removed.
		ll_base_quan.removeAllViews();
		lianxitab = null;
		liaotiantab = null;
	}

	@Override
	public void hideHotStyle() {
		hideBottomBarUnRead();
	}

	/**
	 * Clears the contact tab's pending push and hides its small badge, then hides the bottom bar
	 * badge through hideHotStyle.
	 */
	public void hideLianxiStyle() {
		if (lianxitab != null) {
			lianxitab.pushActionPo = null;
		}
		unread_quan_lianxi.setVisibility(View.GONE);
		hideHotStyle();
	}

	/**
	 * Works like hideLianxiStyle but for the chat tab, and it touches no badge button of its own.
	 */
	public void hideLiaotianStyle() {
		if (liaotiantab != null) {
			liaotiantab.pushActionPo = null;
		}
		hideHotStyle();
	}

	public boolean isAllHideHotAble() {
		// True when neither tab holds a pending push action; a tab that does not exist counts as
		// clear.
		return ((lianxitab == null || lianxitab.pushActionPo == null) && (liaotiantab == null || liaotiantab.pushActionPo == null));

	}

	@Override
	public void onClick(View v) {

		// Header taps go through showByIndex, so a second tap on the current header within a
		// second is ignored.
		if (v.getId() == R.id.tab_liaotian) {
			showByIndex(0);
		}
		else if (v.getId() == R.id.tab_quan_lianxi) {
			showByIndex(1);
		}

	}

	public FyfamilyPo getOpenFyfamilyPo() {
		return po;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void pageRefreshing() {
		// Posted to a Handler bound to the thread that created the fragment; if the chat tab was
		// drawn under a second earlier, the throttle in showByIndex skips this redraw. A fragment
		// detached in the meantime is not redrawn.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					showByIndex(0);
				}
			}

		}, 1000);
	}

	public void showNewFyNotictHint() {
		// The hint is forwarded only while a chat tab exists; otherwise it is dropped.
		if (liaotiantab != null) {
			liaotiantab.showNewFyNotictHint();
		}
	}

	@Override
	public void pageViewRefreshing() {
		// Delegates only to an existing chat tab; when the contact tab is showing, nothing
		// happens.
		if (liaotiantab != null) {
			liaotiantab.pageViewRefresh();
		}
	}

	public void refreshLiaotian() {
		if (liaotiantab != null) {
			liaotiantab.refresh();
		}
	}

	/**
	 * Reports the last drawn tab index, or -1 before any draw; it changes only when showByIndex
	 * passes its throttle.
	 */
	public int getSelectedIndex_flag() {
		return selectedIndex_flag;
	}
}
