/*
 * Shows a paged news list with a search box and three horizontally scrolling rows of category
 * tabs, which sit as the list header. Every load goes through doLoadMore. It records the chosen
 * category and page key in fields, copies them with the search text and paging state into the
 * shared pager bean, and posts the request. Its callback either clears and refills NewsAdapter or
 * appends to it. Pull-down and tab clicks restart at page 1, pull-up advances the page, and
 * isLoading stops both pull gestures from starting a second request while one is running.
 */
package com.nortanix.app.jiawa.act.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.bean.NewsInfoBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.views.ColumnHorizontalScrollView;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.PhoneUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class NewsActivity extends BaseActivity implements OnClickListener {
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView_001;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView_002;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView_003;

	/**
	 * Containers holding each row's tab TextViews; initTabColumn empties and refills them, and a
	 * tab click walks only its own row to set the highlight.
	 */
	LinearLayout mRadioGroup_content_001;
	LinearLayout mRadioGroup_content_002;
	LinearLayout mRadioGroup_content_003;

	/**
	 * Row wrappers and shade images handed to each row's scroll view through setParam in
	 * initTabColumn.
	 */
	RelativeLayout rl_column_001;
	RelativeLayout rl_column_002;
	RelativeLayout rl_column_003;

	// 当前屏幕最大宽度
	private int mScreenWidth = 0;

	/**
	 * Category id and page key of the latest request. Pull refreshes and search reuse them, and a
	 * reply whose captured pair differs is discarded. Both are null until init's first doLoadMore
	 * sets them to empty strings.
	 */
	private String nowpagekey;
	private String nowcategoryid;
	private EditText query;
	private ImageButton clearSearch;

	// 每个分类的宽度
	private int mItemWidth = 0;
	ListView pulldown_listview;

	RelativeLayout ll_base;
	ImageView shade_left_001;
	ImageView shade_left_002;
	ImageView shade_left_003;
	ImageView shade_right_001;
	ImageView shade_right_002;
	ImageView shade_right_003;
	/**
	 * Set true when a request is posted and cleared only when a reply for the current category and
	 * key arrives; the pull listeners do nothing while it is true.
	 */
	boolean isLoading = false;

	PullDownRefreshView pulldown_refreshview;

	NewsAdapter adapter;
	/**
	 * Paging state sent with each request; doLoadMore overwrites its category, key and title
	 * before each post, and a successful reply replaces the whole object.
	 */
	NewsInfoBean pager;
	/**
	 * Tab highlighted last, in any of the three rows; a click clears it first so a highlight does
	 * not stay behind in another row.
	 */
	private View lastSelectView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		init(savedInstanceState);
	}

	/**
	 * 初始化
	 */
	public void init(Bundle savedInstanceState) {
		mScreenWidth = PhoneUtil.getWindowsWidth(this);
		// Seven tabs fit across the screen: a 1080 px screen gives 154 px per tab, with 2 px left
		// over. This must be set before init_Listview, whose tab layout params use it.
		mItemWidth = mScreenWidth / 7;// 一个Item宽度
		initSearch();
		init_Listview();
		findViewById(R.id.news_fav).setOnClickListener(this);
		// The pager is created after the list and search are set up but before the first load;
		// doLoadMore needs pulldown_refreshview and query, and the listeners that touch pager run
		// only on later user input.
		pager = new NewsInfoBean();
		pager.setCurPage(1);
		pager.setPageSize(20);
		// The first load uses an empty category and key, the same empty key the first tab of each
		// row sends.
		pager.setCategoryId("");
		doLoadMore("", "");
	}

	/**
	 * Wires the search box. The clear button shows only while there is text, and clearing empties
	 * the field without reloading. The typed text is read in doLoadMore as the title filter.
	 */
	private void initSearch() {
		query = (EditText) this.findViewById(R.id.query);
		clearSearch = (ImageButton) this.findViewById(R.id.search_clear);
		query.setText("");
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
				// The keyboard is hidden only when the window's soft input mode is not the hidden
				// state and some view has focus, because the window token comes from the focused
				// view.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				query.getText().clear();
			}
		});

		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int action, KeyEvent keyevent) {
				if (action == EditorInfo.IME_ACTION_SEARCH) {
					pager.setCurPage(1);
					// The keyboard search action reloads from page 1 with the current category and
					// key.
					doLoadMore(nowcategoryid, nowpagekey);
				}
				// Returning true consumes every editor action, including actions other than
				// search.
				return true;
			}

		});
	}

	/**
	 * Inflates the three tab rows as one view, fills them through initTabColumn and adds the block
	 * as a list header, so an adapter index equals the list position minus one.
	 */
	private void initTopView() {
		LinearLayout topview = (LinearLayout) LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.news_top, null);
		mColumnHorizontalScrollView_001 = (ColumnHorizontalScrollView) topview.findViewById(R.id.mColumnHorizontalScrollView_001);
		mRadioGroup_content_001 = (LinearLayout) topview.findViewById(R.id.mRadioGroup_content_001);
		rl_column_001 = (RelativeLayout) topview.findViewById(R.id.rl_column_001);
		shade_left_001 = (ImageView) topview.findViewById(R.id.shade_left_001);
		shade_right_001 = (ImageView) topview.findViewById(R.id.shade_right_001);

		mColumnHorizontalScrollView_002 = (ColumnHorizontalScrollView) topview.findViewById(R.id.mColumnHorizontalScrollView_002);
		mRadioGroup_content_002 = (LinearLayout) topview.findViewById(R.id.mRadioGroup_content_002);
		rl_column_002 = (RelativeLayout) topview.findViewById(R.id.rl_column_002);
		shade_left_002 = (ImageView) topview.findViewById(R.id.shade_left_002);
		shade_right_002 = (ImageView) topview.findViewById(R.id.shade_right_002);

		mColumnHorizontalScrollView_003 = (ColumnHorizontalScrollView) topview.findViewById(R.id.mColumnHorizontalScrollView_003);
		mRadioGroup_content_003 = (LinearLayout) topview.findViewById(R.id.mRadioGroup_content_003);
		rl_column_003 = (RelativeLayout) topview.findViewById(R.id.rl_column_003);
		shade_left_003 = (ImageView) topview.findViewById(R.id.shade_left_003);
		shade_right_003 = (ImageView) topview.findViewById(R.id.shade_right_003);
		initTabColumn();
		pulldown_listview.addHeaderView(topview);
	}

	private void init_Listview() {
		ll_base = (RelativeLayout) findViewById(R.id.ll_base);
		pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);
		// initTopView runs before setAdapter because it adds a list header, which older Android
		// versions accept only before an adapter is set.
		initTopView();
		adapter = new NewsAdapter(NewsActivity.this);
		pulldown_listview.setAdapter(adapter);
		pulldown_listview.setScrollingCacheEnabled(false);
		pulldown_refreshview.setRootView(ll_base);
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullDownRefreshView view) {
				// The refresh is posted to run after the current UI message. isLoading is checked
				// inside the runnable, so a load started in the meantime is not doubled.
				pulldown_refreshview.post(new Runnable() {
					public void run() {
						if (!isLoading) {
							pager.setCurPage(1);
							doLoadMore(nowcategoryid, nowpagekey);
						}
					}
				});
			}
		});
		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					// The page is advanced before the request; the callbacks step it back on
					// failure or an unsuccessful reply, so the next pull asks for the same page
					// again.
					pager.setCurPage(pager.getCurPage() + 1);
					doLoadMore(nowcategoryid, nowpagekey);
				}

			}
		});
		pulldown_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
				// position 0 is the header view
				if (i == 0)
					return;
				NewsInfo po = adapter.getItem(i - 1);
				Intent intent = new Intent();
				intent.setClass(NewsActivity.this, NewsdetailActivity.class);
				// The clicked NewsInfo is passed whole as the "po" extra, which putExtra accepts
				// only because the type is Serializable or Parcelable.
				intent.putExtra("po", po);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	/** 初始化分类栏目项 */
	private void initTabColumn() {
		// Rows are emptied first so that a repeated call does not duplicate tabs.
		mRadioGroup_content_001.removeAllViews();
		mRadioGroup_content_002.removeAllViews();
		mRadioGroup_content_003.removeAllViews();
		TextView columnTextView = null;
		LayoutParams params;

		// Each string array supplies one row of tab labels. The three rows are built by matching
		// loops that differ only in container, scroll view and the category id sent on click (001,
		// 002, 003).
		String[] arr_001 = getResources().getStringArray(R.array.news_category_001);
		String[] arr_002 = getResources().getStringArray(R.array.news_category_002);
		String[] arr_003 = getResources().getStringArray(R.array.news_category_003);
		int count = arr_001.length;

		mColumnHorizontalScrollView_001.setParam(this, mScreenWidth, mRadioGroup_content_001, shade_left_001, shade_right_001, null,
				rl_column_001);

		for (int i = 0; i < count; i++) {
			params = new LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setSingleLine(true);
			// Ids run from 0 in every row, so the same id appears in all three rows; click
			// handling compares views, not ids.
			columnTextView.setId(i);

			String gtc = arr_001[i];
			columnTextView.setText(gtc);
			// The first tab of a row gets an empty tag, so clicking it loads that row's category
			// with an empty page key; every other tab sends its label text as the key.
			if (i > 0) {
				columnTextView.setTag(gtc);
			} else {
				columnTextView.setTag("");
			}
			// The 13 dp size is converted to pixels and then to sp, because the one-argument
			// setTextSize takes sp.
			columnTextView.setTextSize(AppUtil.px2sp(this.getApplicationContext(), AppUtil.dip2px(this.getApplicationContext(), 13)));
			columnTextView.setTextColor(getResources().getColor(R.color.bw_666666));
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The previous highlight is cleared first even when it sits in another row,
					// because the loop below resets only this row.
					if (null != lastSelectView) {
						TextView tv = (TextView) lastSelectView;
						tv.setBackgroundColor(getResources().getColor(R.color.transparent));
						tv.setTextColor(getResources().getColor(R.color.bw_666666));
						tv.setSelected(false);
						tv.invalidate();
					}
					lastSelectView = v;
					for (int i = 0; i < mRadioGroup_content_001.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content_001.getChildAt(i);
						localView.setBackgroundColor(getResources().getColor(R.color.transparent));
						localView.setTextColor(getResources().getColor(R.color.bw_666666));
						// Comparing by reference picks out the clicked tab. Only that tab is
						// highlighted and starts a page-1 load with this row's category id and its
						// tag as page key.
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setBackgroundResource(R.drawable.bg_corners_white);
							localView.setTextColor(getResources().getColor(R.color.praise_bg));
							localView.setSelected(true);
							pager.setCurPage(1);
							// Choosing a new category while an older request runs changes the
							// current category and key, so the older reply no longer matches and
							// is ignored.
							doLoadMore("001", StringUtil.nvl(localView.getTag()));
						}
					}
				}
			});
			mRadioGroup_content_001.addView(columnTextView, i, params);
		}
		// The second and third rows repeat the first row's construction, with category ids 002 and
		// 003.
		count = arr_002.length;
		mColumnHorizontalScrollView_002.setParam(this, mScreenWidth, mRadioGroup_content_002, shade_left_002, shade_right_002, null,
				rl_column_002);
		for (int i = 0; i < count; i++) {
			params = new LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setSingleLine(true);
			columnTextView.setId(i);

			String gtc = arr_002[i];
			columnTextView.setText(gtc);
			if (i > 0) {
				columnTextView.setTag(gtc);
			} else {
				columnTextView.setTag("");
			}
			columnTextView.setTextSize(AppUtil.px2sp(this.getApplicationContext(), AppUtil.dip2px(this.getApplicationContext(), 13)));
			columnTextView.setTextColor(getResources().getColor(R.color.bw_666666));
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != lastSelectView) {
						TextView tv = (TextView) lastSelectView;
						tv.setBackgroundColor(getResources().getColor(R.color.transparent));
						tv.setTextColor(getResources().getColor(R.color.bw_666666));
						tv.setSelected(false);
						tv.invalidate();
					}
					lastSelectView = v;
					for (int i = 0; i < mRadioGroup_content_002.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content_002.getChildAt(i);
						localView.setBackgroundColor(getResources().getColor(R.color.transparent));
						localView.setTextColor(getResources().getColor(R.color.bw_666666));
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setBackgroundResource(R.drawable.bg_corners_white);
							localView.setTextColor(getResources().getColor(R.color.praise_bg));
							localView.setSelected(true);
							pager.setCurPage(1);
							doLoadMore("002", StringUtil.nvl(localView.getTag()));
						}
					}
				}
			});
			mRadioGroup_content_002.addView(columnTextView, i, params);
		}
		count = arr_003.length;
		mColumnHorizontalScrollView_003.setParam(this, mScreenWidth, mRadioGroup_content_003, shade_left_003, shade_right_003, null,
				rl_column_003);
		for (int i = 0; i < count; i++) {
			params = new LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setSingleLine(true);
			columnTextView.setId(i);

			String gtc = arr_003[i];
			columnTextView.setText(gtc);
			if (i > 0) {
				columnTextView.setTag(gtc);
			} else {
				columnTextView.setTag("");
			}
			columnTextView.setTextSize(AppUtil.px2sp(this.getApplicationContext(), AppUtil.dip2px(this.getApplicationContext(), 13)));
			// This row takes its starting text color from a color state list; a click resets it to
			// the plain color like the other rows.
			columnTextView.setTextColor(this.getResources().getColorStateList(R.color.bw_666666));
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != lastSelectView) {
						TextView tv = (TextView) lastSelectView;
						tv.setBackgroundColor(getResources().getColor(R.color.transparent));
						tv.setTextColor(getResources().getColor(R.color.bw_666666));
						tv.setSelected(false);
						tv.invalidate();
					}
					lastSelectView = v;
					for (int i = 0; i < mRadioGroup_content_003.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content_003.getChildAt(i);
						localView.setBackgroundColor(getResources().getColor(R.color.transparent));
						localView.setTextColor(getResources().getColor(R.color.bw_666666));
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setBackgroundResource(R.drawable.bg_corners_white);
							localView.setTextColor(getResources().getColor(R.color.praise_bg));
							localView.setSelected(true);
							pager.setCurPage(1);
							doLoadMore("003", StringUtil.nvl(localView.getTag()));
						}
					}
				}
			});
			mRadioGroup_content_003.addView(columnTextView, i, params);
		}

	}

	/**
	 * Requests the given category and page key at pager's current page, which callers set first: 1
	 * for a fresh list, one more for the footer. The search text is read on every call, so paging
	 * and refreshes keep the current filter. The empty view stays hidden until a reply shows the
	 * list is empty.
	 */
	public void doLoadMore(String categoryid, String pagekey) {
		pulldown_refreshview.hideEmptyView();
		isLoading = true;
		nowcategoryid = categoryid;
		nowpagekey = pagekey;
		pager.setCategoryId(categoryid);
		pager.setPageKey(pagekey);
		RequestParams params = new RequestParams();
		String title = StringUtil.nvl(this.query.getText());
		pager.setTitle(title);
		params.put("curPage", pager.getCurPage());
		params.put("pageSize", pager.getPageSize());
		params.put("categoryId", pager.getCategoryId());
		params.put("title", pager.getTitle());
		params.put("pageKey", pager.getPageKey());

		// Category and key are captured so the callback can tell whether it belongs to the latest
		// request; replies are matched on these two values only, not on page or title.
		final String cat = categoryid, key = pagekey;
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			public void onSuccess(String s) {
				// A reply for a category that is no longer selected is dropped.
				if (!cat.equals(nowcategoryid) || !key.equals(nowpagekey))
					return;
				// A dropped stale reply leaves isLoading set until the reply for the current
				// request arrives.
				isLoading = false;
				pulldown_refreshview.finishRefreshing();
				String json = s;
				// The reply carries a success flag and a message whose text is itself the JSON of
				// a NewsInfoBean.
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					// The response replaces pager entirely, so later paging continues from the
					// server's curPage and pageSize. When isSuccess is false, the list is left as
					// it was and an advanced page number is stepped back.
					pager = GuiJsonUtil.jsonToJava(msg, NewsInfoBean.class);
					if (pager.getCurPage() == 1)
						adapter.clear();
					// On page 1 the list was just cleared, so prepending gives the server's order;
					// later pages append to the end.
					adapter.addItems(pager.getLst(), pager.getCurPage() == 1);
					// Because page 1 clears the list first, an empty first page shows the empty
					// view, while an empty later page leaves the existing items in place.
					if (adapter.getCount() == 0)
						pulldown_refreshview.showEmptyView();
				} else if (pager.getCurPage() > 1) {
					pager.setCurPage(pager.getCurPage() - 1);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// On failure the displayed list is kept, an advanced page number is stepped back,
				// and the refresh indicator is closed so another pull can start.
				if (!cat.equals(nowcategoryid) || !key.equals(nowpagekey))
					return;
				isLoading = false;
				pulldown_refreshview.finishRefreshing();
				if (pager.getCurPage() > 1)
					pager.setCurPage(pager.getCurPage() - 1);
			}
		};
		// Posts the parameters to the newsInfo#refreshPage service through
		// HttpAccess.postWidthBar, with the callback above handling the reply.
		HttpAccess.postWidthBar(this, "newsInfo#refreshPage", params, callback);
	}

	@Override
	public void onClick(View v) {
		// Only the favorites button uses this activity as its click listener; the tabs and search
		// controls have their own listeners.
		if (v.getId() == R.id.news_fav) {
			startActivity(new Intent(this, NewsfavActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the base class; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
