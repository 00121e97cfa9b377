/*
 * Shows one child's growth chart and the statistics beside it, and lets the user switch children,
 * add a record or open the child's detail or vaccine screens. onCreate runs init first, which
 * settles userid, fyid and the user record, and then initpage, which binds the views and draws tab
 * 0. showByIndex picks the tab, and loadDatas fires two independent requests whose replies feed
 * showShengaoTizhong and showStatistics. The fields user, userid, fyid and selectedIndex_flag are
 * shared by every step. A null user means no child could be resolved, and most handlers check for
 * it before acting. Results returned from the screens this one starts lead to a reload or a full
 * page refresh.
 */
package com.nortanix.app.jiawa.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildShenGaoTiZhong;
import com.talvazo.enterprise.jy.service.familyinfo.po.SgtzTj;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyUserCreateActivity;
import com.nortanix.app.jiawa.act.family.FyUserVaccineActivity;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordUserAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.SgtzBzDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.SgtzBzPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.ActivityUtils;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @Description:儿童成长记录
 */
public class ChildRecordSgtzInfoActivity extends BaseActivity implements View.OnClickListener {
	TextView child_record_sg, child_record_tz, child_record_ymtx, tv_sgtz_totalrate, tv_sgtz_localrate;
	/**
	 * Last chart tab drawn: -1 before the first draw, afterwards only 0 or 1, because tab 2 opens
	 * another screen and is never stored here.
	 */
	int selectedIndex_flag = -1;
	/**
	 * Time in milliseconds of the last accepted showByIndex call, used to drop a repeated tap on
	 * the same tab within one second.
	 */
	long lasttime = 0;
	SlidingMenu slider_menu;
	ImageView iv_slider_menu;
	TextView tv_title;
	/**
	 * Both start as the intent extras, with null turned into an empty string by nvl, and init, the
	 * menu and pageRefreshing may later replace them.
	 */
	private String fyid, userid;
	RelativeLayout rl_base, rl_btn;
	RelativeLayout rl_menu_back;
	/**
	 * Child whose chart is shown. It may stay null even when userid is non-empty, if the DAO finds
	 * no row for that id.
	 */
	FyfamilyusersPo user;
	ChildRecordUserAdapter userAdapter;
	LineChart mChart;
	LinearLayout loading_empty_prompt_linear;
	private boolean isLoading = false; // 是否正在加载数据
	/**
	 * True only when the intent extra "isonlyone" is exactly "true". The sliding menu is then
	 * never built and the stored last child is ignored.
	 */
	boolean isonlyone = false;

	@Override
	public void finish() {
		// The result is RESULT_OK with an empty intent on every exit, so the caller cannot tell
		// whether anything changed here.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_record_sgtz_info);
		// Extras are read before init, because init may override userid and fyid from saved state,
		// preferences or the open family.
		userid = StringUtil.nvl(getIntent().getStringExtra("userid"));
		fyid = StringUtil.nvl(getIntent().getStringExtra("fyid"));
		isonlyone = StringUtil.nvl(getIntent().getStringExtra("isonlyone")).equals("true");
		// init must come before initpage, because initpage ends with loadData, which needs user
		// already resolved.
		init(savedInstanceState);
		initpage();
	}

	/**
	 * Binds the chart and the two statistic views. It has to run before any path that touches
	 * mChart, so initpage calls it first.
	 */
	private void initChart() {
		tv_sgtz_totalrate = (TextView) findViewById(R.id.tv_sgtz_totalrate);
		tv_sgtz_localrate = (TextView) findViewById(R.id.tv_sgtz_localrate);
		loading_empty_prompt_linear = (LinearLayout) findViewById(R.id.loading_empty_prompt_linear);
		mChart = (LineChart) findViewById(R.id.hrtfh_chart);
		mChart.setBorderColor(getResources().getColor(R.color.sgtz_border));
		mChart.setDrawGridBackground(true);
		// Empty description and no-data texts keep the chart from drawing any caption of its own.
		mChart.setDescription("");
		mChart.setNoDataTextDescription("");
		mChart.setPinchZoom(true);
		findViewById(R.id.btn_detail).setOnClickListener(this);
	}

	private void initpage() {
		initChart();
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_add).setOnClickListener(this);
		child_record_sg = (TextView) findViewById(R.id.child_record_sg);
		child_record_tz = (TextView) findViewById(R.id.child_record_tz);
		child_record_ymtx = (TextView) findViewById(R.id.child_record_ymtx);
		child_record_sg.setOnClickListener(this);
		child_record_tz.setOnClickListener(this);
		child_record_ymtx.setOnClickListener(this);
		rl_base = (RelativeLayout) findViewById(R.id.rl_base);
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		rl_menu_back = (RelativeLayout) findViewById(R.id.rl_menu_back);
		iv_slider_menu = (ImageView) findViewById(R.id.iv_slider_menu);
		iv_slider_menu.setOnClickListener(this);
		// In single-child mode a back control replaces the menu button, and slider_menu and
		// userAdapter stay null, so later code checks them before use.
		if (isonlyone) {
			iv_slider_menu.setVisibility(View.GONE);
			rl_menu_back.setVisibility(View.VISIBLE);
		} else {
			iv_slider_menu.setVisibility(View.VISIBLE);
			rl_menu_back.setVisibility(View.GONE);
			createSliderMenu();
		}
		// The page always opens on tab 0.
		loadData(0);
	}

	/**
	 * Builds a left menu that opens only through the menu and close buttons, since sliding is
	 * disabled. It resolves the family, fills the child list and wires the item clicks.
	 */
	private void createSliderMenu() {
		slider_menu = new SlidingMenu(this);
		slider_menu.setMode(SlidingMenu.LEFT);
		slider_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slider_menu.setShadowWidthRes(R.dimen.shadow_width); // set the shadow
																// width
		slider_menu.setShadowDrawable(R.drawable.shadow); // set the shadow
															// drawable
		slider_menu.setSlidingEnabled(false);
		slider_menu.setBehindOffsetRes(R.dimen.slidingmenu_offset); // set the
																	// SlidingMenu
																	// offset
		slider_menu.setFadeDegree(0.35f);
		slider_menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slider_menu.setMenu(R.layout.childrecord_leftmenu);
		ListView listview = (ListView) slider_menu.getMenu().findViewById(R.id.listview);
		ImageView iv_close = (ImageView) slider_menu.getMenu().findViewById(R.id.iv_close);
		boolean ischild = false;
		// The intent's fyid may not match any family, so the open family is the fallback, and fyid
		// is overwritten with whichever family was found.
		FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyid);
		if (fp == null) {
			fp = FyfamilyDao.getInstance().getOpenFyfamily();
		}
		if (fp != null) {
			fyid = fp.getId();
			// Tells the adapter whether the logged-in user is a child in this family, using the
			// current user's id, not the shown child's.
			ischild = fp.hasChild(BaseApplication.getInstance().getCurrentUserPo().getId());
		}
		userAdapter = new ChildRecordUserAdapter(this, ischild);
		iv_close.setOnClickListener(this);
		listview.setAdapter(userAdapter);
		refreshChildData(fp);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A null item stands for the add-child entry. It starts the create screen with
				// request code 0, and onActivityResult handles the result.
				FyfamilyusersPo po = userAdapter.getItem(position);
				if (po == null) {// 添加儿童
					Intent intent = new Intent();
					intent.putExtra("fyid", fyid);
					intent.putExtra("jzflag", 0);
					intent.setClass(ChildRecordSgtzInfoActivity.this, FyUserCreateActivity.class);
					startActivityForResult(intent, 0);
				} else { // 显示上次点击的儿童信息
					user = po;
					userid = po.getUserid();
					// Stores the chosen id so that the next init, outside single-child mode,
					// reopens this child.
					ShareUtil.setStringData(ChildRecordSgtzInfoActivity.this, ShareUtil.SHARED_KEY_CHILD_SGTZ_LAST_USERID,
							po.getUserid());
					slider_menu.toggle(true);
					// Each child switch goes back to tab 0. showByIndex may still skip it if tab 0
					// was drawn less than a second earlier.
					loadData(0);
				}
			}
		});
	}

	/**
	 * Reloads the menu list from the family's comma-separated child ids. A null id string becomes
	 * a single empty id. It does nothing when fp is null or the menu was never built.
	 */
	private void refreshChildData(FyfamilyPo fp) {
		if (fp != null && userAdapter != null) {
			String[] userids = StringUtil.nvl(fp.getChildids()).split(",");
			List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance().getFyfamilyuserByUserIds(fyid, userids);
			// Only clears user when the family has no listed children. Otherwise the current user
			// is kept even if it is absent from the list.
			if (userLst == null || userLst.size() == 0) {// 如果一个儿童也没有，userid = ""，user = null
				user = null;
			}
			userAdapter.clear();
			userAdapter.setItems(userLst);
			userAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// init reads this value back after recreation so that the same child is shown.
		outState.putString("userid", userid);
	}

	/**
	 * Resolves userid in increasing priority: intent extra, then a non-empty saved-state value,
	 * then the stored last id unless isonlyone. Example: intent "u3" with stored "u7" gives "u7"
	 * normally and "u3" in single-child mode.
	 */
	private void init(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String tmpuserid = StringUtil.nvl(savedInstanceState.getString("userid"));
			if (tmpuserid.length() > 0) {
				userid = tmpuserid;
			}
		}
		String lastid = ShareUtil.getStringData(getApplicationContext(), ShareUtil.SHARED_KEY_CHILD_SGTZ_LAST_USERID);
		if (StringUtil.nvl(lastid).length() > 0 && !isonlyone) {// 查看身高体重记录进入的不显示上次显示的儿童信息
			userid = lastid;
		}
		FyfamilyPo openpo = FyfamilyDao.getInstance().getOpenFyfamily();
		// The open family only fills fyid when no id came in the intent.
		if (fyid.length() == 0 && openpo != null) {
			fyid = openpo.getId();
		}
		if (userid.length() > 0) {// 如果userid存在，则用上次的userid。取不到上次的userid，取开放的家庭的最新添加的一个
			// Re-saves the chosen id so the stored value always follows what is shown, then loads
			// the record.
			ShareUtil.setStringData(getApplicationContext(), ShareUtil.SHARED_KEY_CHILD_SGTZ_LAST_USERID, userid);
			user = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(userid);
		} else {
			// Fallback: take the id of the last element returned for the open family's children.
			// With no open family or no children, userid stays empty and user stays null.
			userid = "";
			if (openpo != null) {
				String[] uids = StringUtil.nvl(openpo.getChildids()).split(",");
				if (uids != null && uids.length > 0) {
					List<FyfamilyusersPo> fpLst = FyfamilyusersDao.getInstance().getFyfamilyuserByUserIds(openpo.getId(), uids);
					if (fpLst != null && fpLst.size() > 0) {
						userid = fpLst.get(fpLst.size() - 1).getId();
					}
				}
			}
			if (userid.length() > 0) {
				ShareUtil.setStringData(getApplicationContext(), ShareUtil.SHARED_KEY_CHILD_SGTZ_LAST_USERID, userid);
				user = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(userid);
			}
		}
	}

	/**
	 * @Description:请求数据
	 */
	private void loadData(int index) {
		// Sets the title to the child's name, or to a generic title with no child, then hands the
		// tab index to showByIndex.
		if (user != null) {
			tv_title.setText(String.format(BaseApplication.getInstance().getString(R.string.child_record_jkzs_username),
					user.getUsername()));
		} else {
			tv_title.setText(getString(R.string.child_record_jkzs));
		}
		showByIndex(index);
	}

	/**
	 * 根据索引的不同显示不同的界面
	 * 
	 * @param selectedIndex
	 */
	private void showByIndex(int selectedIndex) {
		// Runs when the tab changes or at least 1000 ms have passed. Example: tab 0 at t=5000 and
		// again at t=5400 is dropped (400 < 1000), while a tap at t=6100 runs (1100).
		long now = System.currentTimeMillis();
		if (selectedIndex_flag != selectedIndex || (now - lasttime) >= 1000) {
			// The time is updated even for tab 2, which also starts the one-second window for the
			// chart tabs.
			lasttime = now;
			if (user == null) {// 如果一个儿童也没有，userid = ""，user = null
				mChart.setVisibility(View.INVISIBLE);
			} else {
				mChart.setVisibility(View.VISIBLE);
			}
			// Tab 2 opens the vaccine screen for the current child instead of drawing anything, so
			// selectedIndex_flag and the chart keep their previous tab.
			if (selectedIndex == 2) {
				if (user == null) {// 如果一个儿童也没有，userid = ""，user = null
					CustomToast.toastShowDefault(ChildRecordSgtzInfoActivity.this, R.string.add_child_first);
				} else {
					Intent intent = new Intent();
					intent.putExtra("userid", user.getUserid());
					intent.putExtra("fyid", user.getFyid());
					intent.setClass(getApplicationContext(), FyUserVaccineActivity.class);
					startActivity(intent);
				}
			} else {
				// Stored before loadDatas, because the chart and statistics callbacks read this
				// field to decide between height and weight.
				selectedIndex_flag = selectedIndex;
				if (selectedIndex_flag == 0) {// 身高
					child_record_sg.setTextColor(getResources().getColor(R.color.red));
					child_record_tz.setTextColor(getResources().getColor(R.color.bw_999999));
					child_record_ymtx.setTextColor(getResources().getColor(R.color.bw_999999));
				} else if (selectedIndex_flag == 1) {
					child_record_tz.setTextColor(getResources().getColor(R.color.red));
					child_record_sg.setTextColor(getResources().getColor(R.color.bw_999999));
					child_record_ymtx.setTextColor(getResources().getColor(R.color.bw_999999));
				}
				// Reloads from the server on every accepted tap, even when the same tab is chosen
				// again after a second.
				loadDatas();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from the record edit and detail list screens and only re-fetches the
		// chart. Code 0 is the add-child screen, and code 1000 also forces a full refresh.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadDatas();
		} else if (requestCode == 0 && resultCode == RESULT_OK) {// 添加儿童
			// With RESULT_OK the add-child screen is expected to return an intent, and its fyid
			// replaces the current family before the refresh.
			String tmpfyid = data.getStringExtra("fyid");
			fyid = tmpfyid;
			pageRefreshing();
		} else if (requestCode == 1000 && resultCode == RESULT_OK) {
			this.pageRefreshing();
		}
	}

	/**
	 * Re-resolves the shown child after an add or delete, refreshes the menu and the empty state,
	 * and redraws tab 0 only when a child remains.
	 */
	public void pageRefreshing() {
		user = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(userid);
		// If the record is gone, falls back to the last child of the open family and also switches
		// fyid to that family.
		if (user == null) {// 删除后user为null
			FyfamilyPo openpo = FyfamilyDao.getInstance().getOpenFyfamily();
			userid = "";
			if (openpo != null) {
				fyid = openpo.getId();
				String[] uids = StringUtil.nvl(openpo.getChildids()).split(",");
				if (uids != null && uids.length > 0) {
					List<FyfamilyusersPo> fpLst = FyfamilyusersDao.getInstance().getFyfamilyuserByUserIds(openpo.getId(), uids);
					if (fpLst != null && fpLst.size() > 0) {
						userid = fpLst.get(fpLst.size() - 1).getId();
					}
				}
			}
			if (userid.length() > 0) {
				user = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(userid);
			}
		}
		// Looked up after the fallback, so the menu lists the children of the family now in use.
		FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyid);
		refreshChildData(fp);
		refreshingInitPage();
		if (user != null) {
			userid = user.getUserid();
			// Persists the possibly new child and moves userid to the record's own userid field.
			ShareUtil.setStringData(this, ShareUtil.SHARED_KEY_CHILD_SGTZ_LAST_USERID, userid);
			loadData(0);
		}
	}

	/**
	 * Switches the page between the empty state and the chart state according to user. showShengao
	 * and showTizhong later set the background color again.
	 */
	private void refreshingInitPage() {
		if (user == null) {// 如果一个儿童也没有，userid = ""，user = null。删除后user为null
			rl_btn.setVisibility(View.INVISIBLE);
			if (mChart != null) {
				// Clears the chart and hides it so that the previous child's curves do not remain
				// after the last child is deleted.
				mChart.removeAllViews();
				mChart.setVisibility(View.INVISIBLE);
			}
			rl_base.setBackgroundColor(getResources().getColor(R.color.transparent));
			tv_title.setText(getString(R.string.child_record_jkzs));
			ActivityUtils.showEmptyView(loading_empty_prompt_linear);
		} else {
			ActivityUtils.hideEmptyView(loading_empty_prompt_linear);
			rl_btn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// Adding a record needs a child. The edit screen returns with code 100, which reloads
			// the chart.
			if (user == null) {// 如果一个儿童也没有，userid = ""，user = null
				CustomToast.toastShowDefault(ChildRecordSgtzInfoActivity.this, R.string.add_child_first);
			} else {
				Intent intent = new Intent();
				// Sends the activity's fyid and userid, whereas btn_detail below sends the fyid
				// and userid stored on the user record.
				intent.putExtra("fyid", fyid);
				intent.putExtra("userid", userid);
				intent.setClass(this, ChildRecordSgtzEditActivity.class);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		case R.id.child_record_sg:
			showByIndex(0);
			break;
		case R.id.child_record_tz:
			showByIndex(1);
			break;
		case R.id.child_record_ymtx:
			showByIndex(2);
			break;
		case R.id.iv_slider_menu:
			// slider_menu is null in single-child mode, so the button does nothing there.
			if (slider_menu != null) {// 侧滑菜单
				slider_menu.toggle(true);
			}
			break;
		case R.id.btn_detail:// 成长详情
			if (user != null) {
				Intent intent = new Intent();
				intent.putExtra("fyid", user.getFyid());
				intent.putExtra("userid", user.getUserid());
				intent.setClass(this, ChildRecordSgtzListActivity.class);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		case R.id.iv_close:
			if (slider_menu != null) {// 侧滑菜单
				slider_menu.toggle(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重新读取数据
	 */
	public void loadDatas() {
		// Resets the empty and chart state, then sends the record request and the statistics
		// request. The two replies may arrive in either order.
		refreshingInitPage();
		if (user != null) {// 如果一个儿童也没有，userid = ""，user = null
			doLoadMore();
			doLoadStatistics();
		}
	}

	/**
	 * 加载数据
	 */
	private void doLoadMore() {
		// At most one request runs at a time, and calls made while one is pending are dropped.
		// A reply for a child that is no longer selected is discarded and the current child is
		// requested again.
		// Both callbacks clear the flag before anything else, so a parse error in onSuccess cannot
		// leave it stuck.
		if (!isLoading) {
			isLoading = true;
			// Child id at send time, compared in both callbacks against the userid current at
			// reply time.
			final String reqUserid = userid;
			RequestParams params = new RequestParams();
			params.put("fyid", fyid);
			params.put("userid", userid);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					isLoading = false;
					if (!StringUtil.nvl(reqUserid).equals(StringUtil.nvl(userid))) {
						if (user != null) {
							doLoadMore();
						}
						return;
					}
					String json = result;
					// The reply is an envelope whose msg holds the JSON list. When it fails or msg
					// is not JSON, nothing is drawn and the chart keeps its old content.
					ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
						List<ChildShenGaoTiZhong> cls = GuiJsonUtil.jsonToJavaLst(msg, ChildShenGaoTiZhong.class);
						showShengaoTizhong(cls);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					isLoading = false;
					if (!StringUtil.nvl(reqUserid).equals(StringUtil.nvl(userid))) {
						if (user != null) {
							doLoadMore();
						}
						return;
					}
					// A failed request only hides the empty view and leaves the chart as it was.
					ActivityUtils.hideEmptyView(loading_empty_prompt_linear);
				}
			};
			HttpAccess.postWidthNoBar(this, "childRecord#selectSgtzs", params, callback);
		}
	}

	// 获取所有身高体重统计信息
	private void doLoadStatistics() {
		// Unlike doLoadMore it has no in-flight guard and no check for a changed child, and a
		// failure leaves both statistic texts unchanged.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
					// msg is parsed as a single statistics object, not a list.
					SgtzTj bean = GuiJsonUtil.jsonToJava(msg, SgtzTj.class);
					showStatistics(bean);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthNoBar(this, "childRecord#selectSgtzTjByUserid", params, callback);
	}

	// 显示身高体重统计信息
	private void showStatistics(SgtzTj bean) {
		// Chooses rates by the tab current when the reply arrives, and any value other than 0 is
		// shown as weight. Each rate gets a "%" appended, so 85 becomes "85%". It reads user,
		// which was non-null when the request was sent.
		if (selectedIndex_flag == 0) {// 身高
			tv_sgtz_totalrate.setText(String.format(getString(R.string.child_record_sgtz_shengao_totalrate), user.getUsername(),
					bean.getSgtotalrate() + "%"));
			tv_sgtz_localrate.setText(String.format(getString(R.string.child_record_sgtz_shengao_localrate), user.getUsername(),
					bean.getSglocalrate() + "%"));
		} else {
			tv_sgtz_totalrate.setText(String.format(getString(R.string.child_record_sgtz_tizhong_totalrate), user.getUsername(),
					bean.getTztotalrate() + "%"));
			tv_sgtz_localrate.setText(String.format(getString(R.string.child_record_sgtz_tizhong_localrate), user.getUsername(),
					bean.getTzlocalrate() + "%"));
		}
	}

	/**
	 * @Description:显示身高体重
	 */
	private void showShengaoTizhong(List<ChildShenGaoTiZhong> cls) {
		// Sorts ascending by getActdate() order. This must come first, because calcMaxShengao,
		// calcMaxTizhong and calcMaxMonths read the last element as the latest record.
		if (cls != null && cls.size() > 0) {
			Collections.sort(cls, new Comparator<ChildShenGaoTiZhong>() {
				@Override
				public int compare(ChildShenGaoTiZhong lhs, ChildShenGaoTiZhong rhs) {
					return lhs.getActdate().compareTo(rhs.getActdate());
				}
			});
		}
		// Removes child views left by an earlier draw or by the empty state before the new data is
		// set.
		mChart.removeAllViews();
		// enable touch gestures
		mChart.setTouchEnabled(true);
		// enable scaling and dragging
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDrawBorders(true);
		// Tab 0 draws height in cm and any other tab draws weight in kg.
		if (selectedIndex_flag == 0) {// 身高
			showShengao(cls);
		} else {// 体重
			showTizhong(cls);
		}
	}

	/**
	 * Builds three line sets over one x slot per month of age: the standard lower bound, the
	 * standard upper bound and the child's height. Both y axes share the same range so their grid
	 * lines match.
	 */
	private void showShengao(List<ChildShenGaoTiZhong> cls) {
		XAxis xaxis = mChart.getXAxis();
		xaxis.setAxisLineColor(getResources().getColor(R.color.white));
		xaxis.setTextColor(getResources().getColor(R.color.white));
		xaxis.setDrawAxisLine(true);
		xaxis.setDrawGridLines(true);
		xaxis.setGridColor(getResources().getColor(R.color.line_bg_ccc));
		xaxis.setDrawLabels(true);
		xaxis.setEnabled(true);
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.removeAllLimitLines();
		List<SgtzBzPo> lst = SgtzBzDao.getInstance().selectAll();
		// The upper limit comes from the latest record's standard row, and the lower limit is
		// fixed at 40 cm.
		float maxvalue = calcMaxShengao(cls, lst);
		leftAxis.setAxisMaxValue(maxvalue);
		leftAxis.setAxisMinValue(40f);
		leftAxis.setTextColor(getResources().getColor(R.color.white));
		leftAxis.setGridColor(getResources().getColor(R.color.line_bg_ccc));
		leftAxis.setAxisLineColor(getResources().getColor(R.color.white));
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawLabels(true);
		leftAxis.setEnabled(true);
		leftAxis.setLabelCount(15, false);
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.removeAllLimitLines();
		rightAxis.setAxisMaxValue(maxvalue);
		rightAxis.setAxisMinValue(40f);
		rightAxis.setTextColor(getResources().getColor(R.color.white));
		rightAxis.setGridColor(getResources().getColor(R.color.line_bg_ccc));
		rightAxis.setAxisLineColor(getResources().getColor(R.color.white));
		rightAxis.setStartAtZero(false);
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(true);
		rightAxis.setDrawLabels(true);
		rightAxis.setEnabled(true);
		rightAxis.setLabelCount(15, false);
		List<String> xVals = new ArrayList<String>();// X轴坐标
		// At least 12 months, otherwise six months past the latest record. Example: a latest
		// record at month 14 gives 20, so slots 0 to 20.
		int max = calcMaxMonths(cls);
		// For each month, checks whether any record falls on it. This costs months times records,
		// which is small for these lists.
		for (int i = 0; i <= max; i++) {
			boolean flag = false;
			for (ChildShenGaoTiZhong zhong : cls) {
				int month = TimeUtil.getAgeDayTotalMonth(zhong.getActdate(), user.getBirthday());
				if (i == month) {
					flag = true;
					break;
				}
			}
			// Labels go only on month 0, multiples of 12 and record months. Example: records at
			// months 3 and 14 with max 20 label slots 0, 3, 12 and 14, and the other slots get "".
			if (i == 0 || i % 12 == 0 || flag) {// 所有的12，24...和身高体重记录月显示
				xVals.add(TimeUtil.getAgeMonth(i));
			} else {
				xVals.add("");
			}
		}
		List<Entry> yVals0 = new ArrayList<Entry>(); // y value 标准身高下限
		List<Entry> yVals1 = new ArrayList<Entry>(); // y value 标准身高上限
		boolean isboy = true;
		// Any sex value other than the MALE id, including null, is treated as a girl for the
		// colors and the standard columns.
		if (SexConstances.MALE.getId().equals(user.getSex())) {
			isboy = true;
		} else {
			isboy = false;
		}
		if (isboy) {
			rl_base.setBackgroundColor(getResources().getColor(R.color.sgtz_light_blue));
		} else {
			rl_base.setBackgroundColor(getResources().getColor(R.color.sgtz_pink));
		}
		// Each record is placed at its age in months as the x index, so two records in the same
		// month share one x slot.
		List<Entry> yVals = new ArrayList<Entry>(); // y value 身高
		for (int i = 0; i < cls.size(); i++) {
			ChildShenGaoTiZhong t = cls.get(i);
			int month = TimeUtil.getAgeDayTotalMonth(t.getActdate(), user.getBirthday());
			float val = t.getShengaoFloat();
			yVals.add(new Entry(val, month));
		}
		// 标准身高
		for (int i = 0; i <= max; i++) {
			// Only months with an exactly matching standard row get band points, so gaps in the
			// table become gaps in the band.
			SgtzBzPo sb = filterSgtzBzPo(lst, i);
			if (sb == null) {
				continue;
			}
			// A value that cannot be parsed is plotted as 0 instead of being skipped.
			float cm0 = 0f;
			float cm1 = 0f;
			if (isboy) {
				try {
					cm0 = Float.parseFloat(sb.getNancm0());
					cm1 = Float.parseFloat(sb.getNancm1());
				} catch (Exception e) {
				}
				yVals0.add(new Entry(cm0, i));
				yVals1.add(new Entry(cm1, i));
			} else {
				try {
					cm0 = Float.parseFloat(sb.getNvcm0());
					cm1 = Float.parseFloat(sb.getNvcm1());
				} catch (Exception e) {
				}
				yVals0.add(new Entry(cm0, i));
				yVals1.add(new Entry(cm1, i));
			}
		}
		LineDataSet set0; // add the datasets
		LineDataSet set1; // add the datasets
		if (isboy) {
			// Only the lower set carries a legend label and the upper set uses an empty label,
			// with both drawn in the same red.
			set0 = new LineDataSet(yVals0, "男孩的标准身高曲线(cm)区间");
			set1 = new LineDataSet(yVals1, "");
		} else {
			set0 = new LineDataSet(yVals0, "女孩的标准身高曲线(cm)区间");
			set1 = new LineDataSet(yVals1, "");
		}
		set0.setColor(getResources().getColor(R.color.sgtz_red));
		set0.setCircleColor(getResources().getColor(R.color.sgtz_red));
		set0.setLineWidth(2f);
		// Circle size 0 hides the point markers on the standard lines, while the child's curve
		// uses size 2 to mark each record.
		set0.setCircleSize(0f);
		set0.setDrawCircleHole(false);
		set0.setValueTextSize(9f);
		set0.setFillAlpha(100);
		set0.setDrawFilled(false);
		set0.setDrawCubic(true);
		// 标准身高上下限颜色
		set1.setColor(getResources().getColor(R.color.sgtz_red));
		set1.setCircleColor(getResources().getColor(R.color.sgtz_red));
		set1.setLineWidth(2f);
		set1.setCircleSize(0f);
		set1.setDrawCircleHole(false);
		set1.setValueTextSize(9f);
		set1.setFillAlpha(100);
		set1.setDrawFilled(false);
		set1.setDrawCubic(true);
		LineDataSet set = new LineDataSet(yVals, user.getUsername() + "的身高曲线(cm)");
		set.setColor(getResources().getColor(R.color.sgtz_dark_blue));
		set.setCircleColor(getResources().getColor(R.color.sgtz_dark_blue));
		set.setLineWidth(2f);
		set.setCircleSize(2f);
		set.setDrawCircleHole(false);
		set.setValueTextSize(9f);
		set.setFillAlpha(100);
		set.setDrawFilled(false);
		set.setDrawCubic(true);
		// Sets are added in the order lower, upper, child, which is the legend and drawing order.
		List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set0);
		dataSets.add(set1);
		dataSets.add(set);
		LineData data = new LineData(xVals, dataSets);
		// Values are not drawn on the points, so the text color set next only matters if drawing
		// is turned back on.
		data.setDrawValues(false);
		data.setValueTextColor(getResources().getColor(R.color.white));
		mChart.setData(data);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.LINE);
		l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		l.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Same layout as showShengao for weight in kg. The y axis starts at 2 and the band and record
	 * sets are built in the opposite order, which does not change the chart.
	 */
	private void showTizhong(List<ChildShenGaoTiZhong> cls) {
		XAxis xaxis = mChart.getXAxis();
		xaxis.setAxisLineColor(getResources().getColor(R.color.white));
		xaxis.setTextColor(getResources().getColor(R.color.white));
		xaxis.setGridColor(getResources().getColor(R.color.line_bg_ccc));
		xaxis.setDrawAxisLine(true);
		xaxis.setDrawGridLines(true);
		xaxis.setDrawLabels(true);
		xaxis.setEnabled(true);
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.removeAllLimitLines();
		List<SgtzBzPo> lst = SgtzBzDao.getInstance().selectAll();
		// The ceiling comes from the weight standard of the latest record's month, or 5 when none
		// is found.
		float maxvalue = calcMaxTizhong(cls, lst);
		leftAxis.setAxisMaxValue(maxvalue);
		leftAxis.setAxisMinValue(2f);
		leftAxis.setTextColor(getResources().getColor(R.color.white));
		leftAxis.setGridColor(getResources().getColor(R.color.line_bg_ccc));
		leftAxis.setAxisLineColor(getResources().getColor(R.color.white));
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawLabels(true);
		leftAxis.setEnabled(true);
		leftAxis.setLabelCount(15, false);
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.removeAllLimitLines();
		rightAxis.setAxisMaxValue(maxvalue);
		rightAxis.setAxisMinValue(2f);
		rightAxis.setTextColor(getResources().getColor(R.color.white));
		rightAxis.setGridColor(getResources().getColor(R.color.line_bg_ccc));
		rightAxis.setAxisLineColor(getResources().getColor(R.color.white));
		rightAxis.setStartAtZero(false);
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(true);
		rightAxis.setDrawLabels(true);
		rightAxis.setEnabled(true);
		rightAxis.setLabelCount(15, false);
		List<String> xVals = new ArrayList<String>();// X轴坐标
		int max = calcMaxMonths(cls);
		for (int i = 0; i <= max; i++) {
			boolean flag = false;
			for (ChildShenGaoTiZhong zhong : cls) {
				int month = TimeUtil.getAgeDayTotalMonth(zhong.getActdate(), user.getBirthday());
				if (i == month) {
					flag = true;
					break;
				}
			}
			if (i == 0 || i % 12 == 0 || flag) {// 所有的12，24...和身高体重记录月显示
				xVals.add(TimeUtil.getAgeMonth(i));
			} else {
				xVals.add("");
			}
		}
		List<Entry> yVals0 = new ArrayList<Entry>(); // y value 标准体重下限
		List<Entry> yVals1 = new ArrayList<Entry>(); // y value 标准体重上限
		boolean isboy = true;
		if (SexConstances.MALE.getId().equals(user.getSex())) {
			isboy = true;
		} else {
			isboy = false;
		}
		if (isboy) {
			rl_base.setBackgroundColor(getResources().getColor(R.color.sgtz_light_blue));
		} else {
			rl_base.setBackgroundColor(getResources().getColor(R.color.sgtz_pink));
		}
		// 标准体重
		for (int i = 0; i <= max; i++) {
			// Same exact-month lookup as for height, so months missing from the table are skipped.
			SgtzBzPo sb = filterSgtzBzPo(lst, i);
			if (sb == null) {
				continue;
			}
			float kg0 = 0f;
			float kg1 = 0f;
			if (isboy) {
				try {
					kg0 = Float.parseFloat(sb.getNankg0());
					kg1 = Float.parseFloat(sb.getNankg1());
				} catch (Exception e) {
				}
				yVals0.add(new Entry(kg0, i));
				yVals1.add(new Entry(kg1, i));
			} else {
				try {
					kg0 = Float.parseFloat(sb.getNvkg0());
					kg1 = Float.parseFloat(sb.getNvkg1());
				} catch (Exception e) {
				}
				yVals0.add(new Entry(kg0, i));
				yVals1.add(new Entry(kg1, i));
			}
		}
		List<Entry> yVals = new ArrayList<Entry>(); // y value 体重
		for (int i = 0; i < cls.size(); i++) {
			ChildShenGaoTiZhong t = cls.get(i);
			int month = TimeUtil.getAgeDayTotalMonth(t.getActdate(), user.getBirthday());
			// Weight is parsed here from a string and falls back to 0, whereas height uses
			// getShengaoFloat.
			float val = 0f;
			try {
				val = Float.parseFloat(t.getTizhong());
			} catch (Exception e) {
			}
			yVals.add(new Entry(val, month));
		}
		LineDataSet set0; // add the datasets
		LineDataSet set1; // add the datasets
		if (isboy) {
			set0 = new LineDataSet(yVals0, "男孩的标准体重曲线(kg)区间");
			set1 = new LineDataSet(yVals1, "");
		} else {
			set0 = new LineDataSet(yVals0, "女孩的标准体重曲线(kg)区间");
			set1 = new LineDataSet(yVals1, "");
		}
		set0.setColor(getResources().getColor(R.color.sgtz_red));
		set0.setCircleColor(getResources().getColor(R.color.sgtz_red));
		set0.setLineWidth(2f);
		set0.setCircleSize(0f);
		set0.setDrawCircleHole(false);
		set0.setValueTextSize(9f);
		set0.setFillAlpha(100);
		set0.setDrawFilled(false);
		set0.setDrawCubic(true);
		// 标准体重上下限相同颜色
		set1.setColor(getResources().getColor(R.color.sgtz_red));
		set1.setCircleColor(getResources().getColor(R.color.sgtz_red));
		set1.setLineWidth(2f);
		set1.setCircleSize(0f);
		set1.setDrawCircleHole(false);
		set1.setValueTextSize(9f);
		set1.setFillAlpha(100);
		set1.setDrawFilled(false);
		set1.setDrawCubic(true);
		// The child's own weight set is labeled with the child's name.
		LineDataSet set = new LineDataSet(yVals, user.getUsername() + "的体重曲线(kg)");
		set.setColor(getResources().getColor(R.color.sgtz_dark_blue));
		set.setCircleColor(getResources().getColor(R.color.sgtz_dark_blue));
		set.setLineWidth(2f);
		set.setCircleSize(2f);
		set.setDrawCircleHole(false);
		set.setValueTextSize(9f);
		set.setFillAlpha(100);
		set.setDrawFilled(false);
		set.setDrawCubic(true);
		List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set0);
		dataSets.add(set1);
		dataSets.add(set);
		LineData data = new LineData(xVals, dataSets);
		data.setDrawValues(false);
		data.setValueTextColor(getResources().getColor(R.color.white));
		mChart.setData(data);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.LINE);
		l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		l.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Returns the first row whose monthv equals month exactly, or null when there is none or the
	 * list is null.
	 */
	private SgtzBzPo filterSgtzBzPo(List<SgtzBzPo> lst, int month) {
		if (lst != null) {
			Iterator<SgtzBzPo> iterator = lst.iterator();
			while (iterator.hasNext()) {
				SgtzBzPo s = iterator.next();
				if (s.getMonthv() == month) {
					return s;
				}
			}
		}
		return null;
	}

	private float calcMaxShengao(List<ChildShenGaoTiZhong> cls, List<SgtzBzPo> lst) {
		float max = 80f;
		if (cls != null && cls.size() > 0) {
			// Takes the last element as the latest record, so the list must already be sorted by
			// actdate, which showShengaoTizhong does first. The ceiling is that month's nancm1
			// (nvcm1 for a girl) plus 20: an upper value of 110 gives 130. It stays 80 when there are no records, no
			// standard row or an unparsable value.
			ChildShenGaoTiZhong t = cls.get(cls.size() - 1);
			int month = TimeUtil.getAgeDayTotalMonth(t.getActdate(), user.getBirthday());
			// Uses the range lookup instead of the exact one, so a record month between table rows
			// still finds a ceiling.
			SgtzBzPo s = filterSgtzBzPoByMonth(lst, month);
			if (s != null) {
				try {
					max = Float.parseFloat(SexConstances.MALE.getId().equals(user.getSex()) ? s.getNancm1() : s.getNvcm1()) + 20f;
				} catch (Exception e) {
				}
			}
		}
		return max;
	}

	/**
	 * Expects rows sorted by monthv and returns the upper row of the first adjacent pair that
	 * encloses month. Example: monthv 0, 3, 6 and month 4 give the row for 6, while month 3
	 * already matches the pair (0, 3) and gives the row for 3. Months past the table give the last
	 * row.
	 */
	private SgtzBzPo filterSgtzBzPoByMonth(List<SgtzBzPo> lst, int month) {
		if (lst != null) {
			for (int i = 0; i < lst.size() - 1; i++) {
				if (lst.get(i).getMonthv() <= month && month <= lst.get(i + 1).getMonthv()) {
					return lst.get(i + 1);
				}
			}
			return lst.get(lst.size() - 1);// 超出标准值范围时使用最后一个标准值
		}
		return null;
	}

	private float calcMaxTizhong(List<ChildShenGaoTiZhong> cls, List<SgtzBzPo> lst) {
		float max = 5f;
		if (cls != null && cls.size() > 0) {
			// Same rule as calcMaxShengao, but adds 5 to nankg1 (nvkg1 for a girl). An upper value of 16 gives 21,
			// and the default is 5.
			ChildShenGaoTiZhong c = cls.get(cls.size() - 1);
			// Same month as calcMaxShengao, measured from the birthday to the date of the latest
			// record.
			int month = TimeUtil.getAgeDayTotalMonth(c.getActdate(), user.getBirthday());
			SgtzBzPo s = filterSgtzBzPoByMonth(lst, month);
			if (s != null) {
				try {
					max = Float.parseFloat(SexConstances.MALE.getId().equals(user.getSex()) ? s.getNankg1() : s.getNvkg1()) + 5f;
				} catch (Exception e) {
				}
			}
		}
		return max;
	}

	/**
	 * Returns the last month slot for the x axis. Example: a latest record at month 5 gives 12, at
	 * month 12 gives 12, and at month 13 gives 19. It stays 12 when there are no records.
	 */
	private int calcMaxMonths(List<ChildShenGaoTiZhong> cls) {
		int max = 12;// 最小12个月
		if (cls != null && cls.size() > 0) {
			ChildShenGaoTiZhong t = cls.get(cls.size() - 1);
			int month = TimeUtil.getAgeDayTotalMonth(t.getActdate(), user.getBirthday());
			if (month > 12) {
				max = month + 6;// 超过1岁后最后一次记录再加6个月
			}
		}
		return max;
	}
}
