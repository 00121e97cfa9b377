/*
 * Shows a pull-to-refresh list of web games, filtered by a horizontal strip of category tabs, and
 * opens a game when a row is tapped. The tab strip is built from userChannelList, where a leading
 * null entry means all categories, and tapping a tab goes through selectTab into doLoadMore.
 * doLoadMore posts a page request and fills WebGameAdapter from the reply. Pull-down reloads page
 * 1 and pull-up asks for the next page. The shared fields selectedIndex, pager and isLoading tie
 * the tabs, the refresh gestures and the asynchronous callbacks together.
 */
package com.nortanix.app.jiawa.act.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.Pager;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.GameTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.WebGame;
import com.talvazo.enterprise.jy.service.baseinfo.po.WebGameModel;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.ColumnHorizontalScrollView;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class WebGameActivity extends BaseActivity implements View.OnClickListener {

	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Holds one TextView per userChannelList entry, added at index i with id i, so child index,
	 * view id and list index always match.
	 */
	LinearLayout mRadioGroup_content;
	RelativeLayout rl_column;

	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;

	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;

	/** 栏目对应的游戏类别，首项为null表示全部 */
	private List<GameTypeConstances> userChannelList;

	/**
	 * Backs pulldown_listview; doLoadMore clears it on page 1 and otherwise appends to it.
	 */
	WebGameAdapter adapter;
	PullDownRefreshView pulldown_refreshview;
	RelativeLayout ll_base;
	ListView pulldown_listview;

	/**
	 * Tracks the page being requested. The footer listener advances it before the request, and a
	 * failed request for a later page rolls it back.
	 */
	Pager<WebGameModel> pager;

	/**
	 * Index into both userChannelList and the tab children; request callbacks compare it with the
	 * index captured at request time to drop replies for a tab no longer shown.
	 */
	int selectedIndex = 0;
	/**
	 * Set when a request starts and cleared when the current tab's reply arrives, so the refresh
	 * gestures do not start a second load meanwhile.
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_game); 

		init(savedInstanceState);
	}

	public void init(Bundle savedInstanceState) {
		mScreenWidth = PhoneUtil.getWindowsWidth(this);
		// Sizes each tab so six fit across the screen, for example 720 px wide gives 120 px tabs
		// before margins.
		mItemWidth = mScreenWidth / 6;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);

		// Order matters: the tabs must exist and the pager must be created in init_Listview before
		// selectTab(0) reads both.
		setChangelView();
		init_Listview();

		selectTab(0);
	}

	private void init_Listview() {
		ll_base = (RelativeLayout) findViewById(R.id.ll_base);
		pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);
		adapter = new WebGameAdapter(this);
		pulldown_listview.setAdapter(adapter);
		pulldown_listview.setScrollingCacheEnabled(false);

		pulldown_refreshview.setRootView(ll_base);
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {

				// Posted to the view's queue and guarded by isLoading, so a pull-down during a
				// load is ignored; otherwise the list restarts from page 1.
				pulldown_refreshview.post(new Runnable() {

					@Override
					public void run() {
						if (!isLoading) {
							pager.setCurPage(1);
							doLoadMore();
						}
					}
				});
			}

		});

		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					// Advances the page first; doLoadMore reads the pager, and its failure path
					// steps back by one.
					pager.setCurPage(pager.getCurPage() + 1);
					doLoadMore();
				}
			}

		});

		pulldown_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final WebGame wg = adapter.getItem(position);

				// Rows with a run URL open either in the external browser or in
				// WebGameRunActivity, depending on the needBrowser flag. Rows without one go to
				// GamecaiActivity.
				String url = StringUtil.nvl(wg.getRunUrl());
				if (url.length() > 0) {
					String needBrowser = StringUtil.nvl(wg.getNeedBrowser());

					if (needBrowser.equals(BooleanConstances.TRUE.getId())) {
						ShareUtil.openUrl(WebGameActivity.this, url);

						// The popularity count is posted one second after the browser is opened;
						// this activity does it here because WebGameRunActivity is not involved on
						// this path.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								upload(wg.getId());
							}
						}, 1000);
					} else {
						// Passes the whole game as JSON under "wgjson", which WebGameRunActivity
						// parses to get its title and id.
						Intent intent = new Intent();
						intent.setClass(self, WebGameRunActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("wgjson", GuiJsonUtil.javaToJSON(wg));
						intent.putExtra("showflag", 1);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						WebGameActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(WebGameActivity.this, GamecaiActivity.class);
					startActivity(intent);
					WebGameActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});

		// Pages start at 1 with ten rows per request.
		pager = new Pager<WebGameModel>();
		pager.setCurPage(1);
		pager.setPageSize(10);
	}

	/**
	 * Posts the game id to "webGame#addRenqi" to raise its popularity count; both callbacks are
	 * empty, so the outcome is ignored.
	 */
	public void upload(String wgid) {
		RequestParams params = new RequestParams();
		params.add("wgid", wgid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthNoBar(this, "webGame#addRenqi", params, callback);
	}

	/**
	 * 初始化栏目数据及Tab
	 */
	private void setChangelView() {
		initColumnData();
		initTabColumn();
	}

	/**
	 * 初始化Column栏目数据
	 */
	private void initColumnData() {
		userChannelList = new ArrayList<GameTypeConstances>();

		// The null first entry is the all-games tab. It is labelled with R.string.wanguo and sends
		// an empty gameType.
		userChannelList.add(null);
		userChannelList.addAll(GameTypeConstances.all());
	}

	/**
	 * 初始化Tab数据
	 */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();

		int count = userChannelList.size();
		// The tabs are built from the list size, so a change to initColumnData changes the tab
		// count with it.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, null,
				rl_column);
		for (int i = 0; i < count; i++) {
			int tab_padding_width = AppUtil.dip2px(getApplicationContext(), 3);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = tab_padding_width;
			params.rightMargin = tab_padding_width;
			params.topMargin = tab_padding_width;
			params.bottomMargin = tab_padding_width;
			TextView columnTextView = new TextView(this);
			columnTextView.setPadding(tab_padding_width, tab_padding_width, tab_padding_width, tab_padding_width);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setSingleLine(true);
			// The id equals the position, which lines up with the userChannelList index.
			columnTextView.setId(i);

			String name;
			GameTypeConstances gtc = userChannelList.get(i);
			if (gtc == null) {
				name = getString(R.string.wanguo);
			} else {
				name = StringBundleUtil.bundle(getApplicationContext(), gtc.getName());
			}
			columnTextView.setText(name);
			columnTextView.setTextSize(
					AppUtil.px2sp(getApplicationContext(), AppUtil.dip2px(getApplicationContext(), 14)));
			columnTextView.setTextColor(getResources().getColorStateList(R.color.bw_999999));
			// Only the tab at selectedIndex starts highlighted; it is 0 when the activity is first
			// built.
			if (selectedIndex == i) {
				columnTextView.setBackgroundResource(R.drawable.bg_corners_red_bbs);
				columnTextView.setTextColor(getResources().getColorStateList(R.color.white));
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every tab is first reset to the unselected look, then the tapped one is
					// restyled. The inner i shadows the outer loop variable and is the child index
					// handed to selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
						localView.setBackgroundColor(getResources().getColor(R.color.transparent));
						localView.setTextColor(getResources().getColorStateList(R.color.bw_999999));

						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setBackgroundResource(R.drawable.bg_corners_red_bbs);
							localView.setTextColor(getResources().getColorStateList(R.color.white));

							localView.setSelected(true);
							selectTab(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		selectedIndex = tab_postion;

		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// Scrolls so the tab's centre lines up with the screen's centre. For example, left
			// 300, width 120 and screen 720 give 300 + 60 - 360 = 0.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}

		// Switching tabs always restarts from the first page.
		pager.setCurPage(1);
		doLoadMore();
	}

	// 异步加载数据
	public void doLoadMore() {
		pulldown_refreshview.hideEmptyView();
		isLoading = true;

		String requestType = "webGame#refreshPage";

		RequestParams params = new RequestParams();

		// A null entry sends an empty gameType, meaning all categories.
		final GameTypeConstances gt = userChannelList.get(selectedIndex);
		if (gt != null) {
			params.add("gameType", gt.getId());
		} else {
			// On the all tab the page is forced back to 1, so a pull-up there reloads and replaces
			// the first page instead of appending.
			pager.setCurPage(1);
			params.add("gameType", "");
		}

		params.put("curPage", pager.getCurPage());
		params.put("pageSize", pager.getPageSize());

		// Captured so the callbacks can tell whether the user switched tabs while this request was
		// in flight, and so they can roll back to the page that was actually requested.
		final int tabIndex = selectedIndex;
		final int page = pager.getCurPage();

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				// A reply for an old tab is dropped without touching isLoading or the list; the
				// newer request owns those.
				if (tabIndex != selectedIndex) {
					return;
				}
				isLoading = false;
				pulldown_refreshview.finishRefreshing();

				// The reply wraps its payload in ReturnInfo; on success the msg field carries the
				// JSON list of games.
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String data = info.getMsg();
				if (info.isSuccess()) {
					List<WebGame> wgLst = GuiJsonUtil.jsonToJavaLst(data, WebGame.class);
					if (wgLst == null) {
						wgLst = new ArrayList<WebGame>();
					}

					// The all tab always gets the generated entry at the top of each loaded page.
					// That keeps the list non-empty after any successful load on that tab.
					if (gt == null) {
						wgLst.add(0, generateCaicai());
					}

					if (pager.getCurPage() == 1) {
						adapter.clear();
					}

					// On page 1 the adapter was just cleared, so prepending (true) fills it in
					// server order; later pages are appended.
					adapter.addItems(wgLst, pager.getCurPage() == 1 ? true : false);
					if (adapter.getCount() == 0) {
						pulldown_refreshview.showEmptyView();
					}
				} else if (page > 1) {
					pager.setCurPage(page - 1);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				if (tabIndex != selectedIndex) {
					return;
				}
				isLoading = false;
				pulldown_refreshview.finishRefreshing();
				if (page > 1) {
					pager.setCurPage(page - 1);
				}
			}
		};
		HttpAccess.postWidthBar(this, requestType, params, callback);
	}

	/**
	 * Builds a local promotional entry that is not fetched from the server. mySelf is TRUE, so the
	 * adapter shows the recommendation label on it, and its popularity is fixed at 88888.
	 */
	private WebGame generateCaicai() {
		WebGame wg = new WebGame();
		wg.setGameType(GameTypeConstances.XIUXIAN.getId());
		wg.setName(getString(R.string.caicai_title));
		wg.setInfo(getString(R.string.caicai_info));
		wg.setLogo("");
		wg.setId("");
		wg.setRenqi(88888);
		wg.setDingValue(BooleanConstances.TRUE.getId());
		wg.setIsOnline(BooleanConstances.TRUE.getId());
		wg.setMySelf(BooleanConstances.TRUE.getId());

		return wg;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
