/*
 * Shows the fans of an open-type family record from the intent as a pull-to-refresh list loaded
 * from "fyBase#refreshFansFys", 20 rows per page. refreshData starts over with a new pager, and a
 * footer pull moves to the next page. Both paths go through doLoadMore, whose isLoading flag
 * allows one request at a time. Each response replaces pager with the server's bean, so the next
 * page number comes from that reply. A direction of true marks a fresh load, and false appends.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyGuanZhuFySelBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.FyFindAdapter;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class FyFansActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code handed to the adapter; a result with it and "datachange" set reloads the list
	 * from the first page.
	 */
	public final static int FY_FANS_DETAIL_REQUEST_FLAG = 0x3ea;
	TextView iv_info;
	PullDownRefreshView pulldown_refreshview;
	ListView pulldown_listview;
	/**
	 * Set before each request and cleared in both callbacks; every refresh path checks it first,
	 * so overlapping pulls are dropped.
	 */
	boolean isLoading;
	FyFindAdapter adapter;
	FyGuanZhuFySelBean pager;
	FyBase po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_fans);
		po = (FyBase) getIntent().getSerializableExtra("po");
		// For any other record init is never called, so the layout stays without listeners or
		// data.
		if (po != null && po.getType().equals(FyTypeConstances.FY_OPEN.getId()))
			init();// 只有开放家园才能现实粉丝

	}

	private void init() {
		iv_info = (TextView) findViewById(R.id.iv_info);
		iv_info.setText(getString(R.string.quan_fans));
		pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);
		adapter = new FyFindAdapter(this, 2, FY_FANS_DETAIL_REQUEST_FLAG);
		pulldown_listview.setAdapter(adapter);
		adapter.setListView(pulldown_listview);
		pulldown_listview.setScrollingCacheEnabled(false);
		pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
		pulldown_refreshview
				.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullDownRefreshView view) {
						pulldown_refreshview.post(new Runnable() {

							@Override
							public void run() {
								if (isLoading)
									return;
								refreshData();
							}
						});

					}
				});
		pulldown_refreshview
				.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullDownRefreshView view) {
						// Checked before the page number moves, so an ignored pull does not skip a
						// page.
						if (isLoading)
							return;
						pager.setPageSize(20);
						pager.setCurPage(pager.getCurPage() + 1);
						pager.setDirection(false);
						doLoadMore();
					}
				});
		refreshData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FY_FANS_DETAIL_REQUEST_FLAG
				&& resultCode == RESULT_OK) {
			boolean datachange = data.getBooleanExtra("datachange", false);
			if (datachange) {
				refreshData();
			}
		}
	}

	private void refreshData() {
		adapter.clear();
		// A new pager resets the page number and sets direction true, so the reply clears the list
		// instead of appending.
		pager = new FyGuanZhuFySelBean();
		pager.setPageSize(20);
		pager.setDirection(true);
		pager.setFyid(po.getId());
		doLoadMore();
	}

	public void doLoadMore() {
		if (isLoading)
			return;
		isLoading = true;
		loadNewsData();
	}

	private void loadNewsData() {
		pulldown_refreshview.hideEmptyView();
		com.nortanix.app.jiawa.a.RequestParams params = new RequestParams();
		params.put("direction", String.valueOf(pager.isDirection()));
		params.put("pageSize", String.valueOf(pager.getPageSize()));
		params.put("curPage", String.valueOf(pager.getCurPage()));
		params.put("fyid", pager.getFyid());
		params.put("lat", String.valueOf(app.getCurLat()));
		params.put("lon", String.valueOf(app.getCurLon()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				isLoading = false;
				String json = result;
				ReturnInfo info = GuiJsonUtil
						.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						pager = GuiJsonUtil.jsonToJava(msg,
								FyGuanZhuFySelBean.class);
						// On a fresh load, fewer rows than the page size ends paging; for example
						// 12 rows against 20 calls footerComplete.
						if (pager.isDirection()) {
							adapter.clear();
							if (pager.getLst() == null
									|| pager.getLst().size() < pager
											.getPageSize())
								pulldown_refreshview.footerComplete();
						}
						if (pager.getLst() == null
								|| pager.getLst().size() == 0) {
							// The empty view appears only when nothing is listed yet, so an empty
							// later page keeps the rows already shown.
							if (adapter.getCount() == 0)
								pulldown_refreshview.showEmptyView();
						}else{
							adapter.addItems(pager.getLst(),pager.isDirection());//直接填充数据
						}
					} else {
						if (adapter.getCount() == 0)
							pulldown_refreshview.showEmptyView();
					}
				}
				// Runs whether or not the server reported success, so the pull indicator always
				// stops.
				pulldown_refreshview.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading = false;
				// A failed next-page request moves curPage back, for example from 3 to 2, so the
				// next footer pull asks for the same page again.
				if (!pager.isDirection())
					pager.setCurPage(pager.getCurPage() - 1);
				pulldown_refreshview.finishRefreshing();
			}
		};
		HttpAccess.postWidthBar(this, "fyBase#refreshFansFys",
				params, callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
