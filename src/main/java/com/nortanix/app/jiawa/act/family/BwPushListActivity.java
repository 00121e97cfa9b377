/*
 * Shows the posts referred to by locally stored push notifications. Opening the screen clears the
 * app's pending-notification flag. Every onResume and every header or footer pull runs
 * loadNewsData, which reads the stored notification ids from BwNotifyDao and posts them with the
 * current user id to "bwBase#selectIds". It then replaces the adapter's items with the returned
 * BwBase list and empties the store. Tapping a row opens BwDetailActivity, and a comment returned
 * under request 2011 is added through the adapter.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.db.dao.BwNotifyDao;
import com.nortanix.app.jiawa.db.po.BwNotifyPo;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.io.Serializable;
import java.util.List;

public class BwPushListActivity extends BaseActivity implements View.OnClickListener {

	public PullDownRefreshView pulldown_refreshview;
	RelativeLayout ll_base;
	BwAdapter adapter;
	ListView pulldown_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_push_list);

		pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);

		initView();
		BaseApplication.getInstance().set_hasBwNotify(false);
	}

	private void initView() {
		ll_base = (RelativeLayout) findViewById(R.id.ll_base);
		pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);

		adapter = new BwAdapter(this, pulldown_listview, true);
		pulldown_listview.setAdapter(adapter);
		pulldown_listview.setScrollingCacheEnabled(false);

		/*
		 * 应用下拉加载
		 */
		pulldown_refreshview.setRootView(ll_base);
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// The header refresh queues the load on the view's message queue, so it runs after
				// the current pull handling returns, while the footer loads at once.
				pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						doLoadMore();
					}
				});
			}
		});
		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				doLoadMore();
			}
		});
		/*
		 * 应用点击
		 */
		pulldown_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("po", adapter.getItem(position));
				intent.setClass(BwPushListActivity.this, BwDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	@Override
	public void onClick(View paramView) {
	}

	public void doLoadMore() {
		loadNewsData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadNewsData();
	}
	
	@Override
	public void finish() {
		Intent data = new Intent();
		// Every close, including back, reports RESULT_OK with an empty intent.
		setResult(RESULT_OK, data);
		super.finish();
	}

	/**
	 * Shared by onResume and both pull directions. It hides the empty view first, so the empty
	 * view shows again only if the load ends with an empty adapter.
	 */
	private void loadNewsData() {
		pulldown_refreshview.hideEmptyView();

		List<BwNotifyPo> bfps = BwNotifyDao.getInstance().selectAll();
		// With no stored notifications, no request is made. The header is closed and the empty
		// view shown only if the list holds nothing.
		if (bfps == null || bfps.size() == 0) {
			pulldown_refreshview.finishRefreshing();
			if (adapter.getCount() == 0) {
				pulldown_refreshview.showEmptyView();
			}
			return;
		}
		StringBuffer buf = new StringBuffer();
		// Sends at most the first 20 stored ids, joined by commas. With stored ids 7, 9 and 12,
		// "bwids" is "7,9,12"; with 25 stored, ids 21 to 25 are not requested.
		for (int i = 0; i < bfps.size() && i < 20; i++) {
			if (i > 0) {
				buf.append(",");
			}
			buf.append(bfps.get(i).getBwid());
		}

		RequestParams params = new RequestParams();
		params.put("bwids", buf.toString());
		params.put("userid", app.getCurrentUserPo().getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				pulldown_refreshview.finishRefreshing();

				String json = result;
				// When info reports failure, the list is left as it was.
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();

				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						List<BwBase> lst = GuiJsonUtil.jsonToJavaLst(msg, BwBase.class);
						// The list is cleared before adding, so a footer pull replaces the items
						// rather than appending a page.
						adapter.clear();
						adapter.addItems(lst, true);
						if (adapter.getCount() == 0) {
							pulldown_refreshview.showEmptyView();
						}
						pulldown_listview.setSelection(0);
					} else {
						if (adapter.getCount() == 0) {
							pulldown_refreshview.showEmptyView();
						}
					}
				}
				// The store is emptied on any reply that reaches onSuccess. The next resume or
				// pull then finds no ids, skips the request and keeps the shown items. After
				// onFailure the ids remain for the next load.
				BwNotifyDao.getInstance().deleteAll();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				pulldown_refreshview.finishRefreshing();
			}
		};
		HttpAccess.postWidthBar(this, "bwBase#selectIds", params, callback);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 接收评论数据
			case 2011:
				// A comment returned from a detail screen is added to the adapter instead of
				// reloading the list.
				if (data != null) {
					Serializable s = data.getSerializableExtra("bwComment");
					if (s != null) {
						BwComment bwComment = (BwComment) s;
						adapter.addCommentItem(bwComment);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
