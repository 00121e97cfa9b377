/*
 * Lists the current user's own "bw" items or their favourites in two tabs, with pull-down refresh
 * and pull-up paging. A tab switch resets the paging bean, clears the adapter and reloads. The
 * header refresh restarts from downAdddate 0 with direction true, and the footer loads the next
 * page with direction false from the bean the last response returned. isLoading_bw stops
 * overlapping requests, and loadSeq makes callbacks of superseded requests do nothing. A comment
 * returned under request code 2011 is passed to the adapter.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBaseBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class MyBwActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout ll_base;
	/**
	 * 滚动冰屋相关
	 */

	PullDownRefreshView pulldown_refreshview_my_bw;
	ListView pulldown_listview_my_bw;
	BwAdapter adapter_bw;
	BwBaseBean bwPager;
	/**
	 * Set while a request is pending; doLoadMore_bw sends nothing while it is true.
	 */
	boolean isLoading_bw = false;

	/**
	 * 0 selects the own-items tab and 1 the favourites tab; loadNewsData also uses it to pick the
	 * server command.
	 */
	private int selectedIndex = 0;

	/**
	 * Incremented for each request; a callback whose captured number differs from it is ignored.
	 */
	private int loadSeq = 0;

	RelativeLayout layout_my_bw;
	RelativeLayout layout_my_favbw;
	
	TextView tab_my_bw;
	TextView tab_my_favbw;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_bw);

		this.init();

		// init must run first because showByIndex uses adapter_bw and bwPager, which init creates.
		this.selectedIndex  = getIntent().getIntExtra("showByIndex", 0);
		this.showByIndex(this.selectedIndex);
	}
	
	/**
	 * Any index other than 0 or 1 leaves the tab visuals unchanged but still reloads. isLoading_bw
	 * is forced to false so a new request goes out even while one is pending; the older response
	 * is then dropped through loadSeq.
	 */
	private void showByIndex(int index){
		this.selectedIndex = index;
		
		if(selectedIndex==0){
			adapter_bw.setFavTab(false);
			layout_my_bw.setBackgroundResource(R.drawable.tab1_highlight);
			layout_my_favbw.setBackgroundResource(R.drawable.tab3);
			
			tab_my_bw.setTextColor(this.getResources().getColor(R.color.tab_1_text_high));
			tab_my_favbw.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));
		}else if(selectedIndex==1){
			adapter_bw.setFavTab(true);
			layout_my_bw.setBackgroundResource(R.drawable.tab1);
			layout_my_favbw.setBackgroundResource(R.drawable.tab3_highlight);
			tab_my_bw.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));
			tab_my_favbw.setTextColor(this.getResources().getColor(R.color.tab_1_text_high));
		}
		
		bwPager.setDirection(true);
		bwPager.setDownAdddate(0);
		adapter_bw.clear();
		isLoading_bw = false;
		doLoadMore_bw();
	}

	public void init() {
		layout_my_bw=(RelativeLayout)this.findViewById(R.id.layout_my_bw);
		layout_my_favbw=(RelativeLayout)this.findViewById(R.id.layout_my_favbw);
		
		tab_my_bw=(TextView)this.findViewById(R.id.tab_my_bw);
		tab_my_favbw=(TextView)this.findViewById(R.id.tab_my_favbw);

		layout_my_bw.setOnClickListener(this);
		layout_my_favbw.setOnClickListener(this);
		
		ll_base = (RelativeLayout) this.findViewById(R.id.ll_base);

		pulldown_refreshview_my_bw = (PullDownRefreshView) this
				.findViewById(R.id.pulldown_refreshview_my_bw);
		pulldown_listview_my_bw = (ListView) this
				.findViewById(R.id.pulldown_listview_my_bw);
		adapter_bw = new BwAdapter(this,this.pulldown_listview_my_bw,true);
		pulldown_listview_my_bw.setAdapter(adapter_bw);

		pulldown_refreshview_my_bw.setRootView(ll_base);
		pulldown_refreshview_my_bw
				.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullDownRefreshView view) {
						// The refresh is posted to the view's message queue rather than run inside
						// the listener callback.
						pulldown_refreshview_my_bw.post(new Runnable() {
							@Override
							public void run() {
								if (!isLoading_bw) {
									// 请求服务器更新新闻
									bwPager.setPageSize(10);
									bwPager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
									bwPager.setDirection(true);
									bwPager.setDownAdddate(0);
									doLoadMore_bw();
								}
							}
						});
					}
				});

		pulldown_refreshview_my_bw
				.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullDownRefreshView view) {
						if (!isLoading_bw) {
							// 请求服务器更新新闻
							bwPager.setPageSize(10);
							bwPager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
							// downAdddate is not reset here, so the value from the last response's
							// bean decides where the next page starts.
							bwPager.setDirection(false);
							doLoadMore_bw();

						}

					}
				});

		// Created at the end of init; the listeners above read it only when they fire later.
		bwPager = new BwBaseBean();
		bwPager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
		bwPager.setPageSize(10);
		bwPager.setDirection(true);
		bwPager.setDownAdddate(0);
	}

	public void doLoadMore_bw() {
		if (!isLoading_bw) {
			isLoading_bw = true;
			loadNewsData();
		}
	}
	
	public void refreshTab(int index){		
		this.showByIndex(index);
	}

	
	

	private void loadNewsData() {
		final int seq = ++loadSeq;
		RequestParams params = new RequestParams();
		params.put("pageSize", String.valueOf(bwPager.getPageSize()));
		params.put("downAdddate", String.valueOf(bwPager.getDownAdddate()));
		params.put("direction", String.valueOf(bwPager.isDirection()));
		params.put("userid", bwPager.getUserid());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// A stale response returns without touching isLoading_bw, because the newer
				// request now owns that flag.
				if (seq != loadSeq)
					return;
				isLoading_bw = false;
				// 处理json
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				
				
				 
				if (info.isSuccess()) {
					// A non-JSON msg is treated as no data; the empty view appears only if nothing
					// is listed yet.
					if(!GuiJsonUtil.isJson(msg)){		
						if (adapter_bw.getCount() == 0)
							pulldown_refreshview_my_bw.showEmptyView();					
						
					}else{
						// The server's bean replaces the local one. showByIndex resets only
						// direction and downAdddate, so pageSize and userid then come from this
						// response.
						bwPager = GuiJsonUtil.jsonToJava(msg, BwBaseBean.class);
						// 刷新
						if (bwPager.isDirection()) {
							adapter_bw.clear();
							// After a refresh, fewer items than a page (for example 7 with
							// pageSize 10) marks the footer as complete.
							if (bwPager.getLst() == null
									|| bwPager.getLst().size() < bwPager
											.getPageSize()) {
								pulldown_refreshview_my_bw.footerComplete();
							}
						}

						if (bwPager.getLst() == null
								|| bwPager.getLst().size() == 0) {
							if (adapter_bw.getCount() == 0)
								pulldown_refreshview_my_bw.showEmptyView();
						} else {
							adapter_bw.addItems(bwPager.getLst(),
									bwPager.isDirection());
							pulldown_refreshview_my_bw.hideEmptyView();
						}
					}
				}

				// Refreshing is finished even when info reports no success.
				pulldown_refreshview_my_bw.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				if (seq != loadSeq)
					return;
				isLoading_bw = false;
				pulldown_refreshview_my_bw.finishRefreshing();
			}
		};
		
		
		String cmdName="bwBase#userBwRefreshPage";
		
		if(this.selectedIndex==1){       //查询收藏的冰屋数据
			cmdName="bwBase#refreshPageFav";
		}
		
		
		HttpAccess.postWidthBar(this,cmdName, params, callback); 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results are handled, and only request code 2011 carries a comment to append.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {			
				case 2011:
					if (data != null) {
						BwComment bwComment = (BwComment) data
								.getSerializableExtra("bwComment");
						if (bwComment != null) {
							adapter_bw.addCommentItem(bwComment);
						}
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layout_my_bw){
			showByIndex(0);
		}else if(v.getId() == R.id.layout_my_favbw){
			showByIndex(1);
		}
	}
}
