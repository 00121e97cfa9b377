/*
 * Shows the paged news feed of one family, loaded from "bwBase#refreshPageOpenFy" into a pull-down
 * list. Paging state lives in bwPager: pulling the header resets it to page 1, pulling the footer
 * asks for the next page, and each successful reply replaces it with the server's copy.
 * isLoading_bw lets only one request run at a time and is cleared in both callbacks. A comment
 * returned under request code 2011 is added to the feed in place.
 */
package com.nortanix.app.jiawa.act.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwFyBaseBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class FyBwActivity extends BaseActivity {

	/** 动闻*/
	ListView pulldown_listview_myfy_bw;
	PullDownRefreshView pulldown_refreshview_myfy_bw;
	BwAdapter adapter_bw;
	/**
	 * Set in doLoadMore_bw and cleared in both callbacks; while true, header and footer pulls
	 * start no request.
	 */
	boolean isLoading_bw=false;
	/**
	 * Replaced by the parsed server reply, so the next page number comes from the page the server
	 * reports.
	 */
	BwFyBaseBean bwPager;
	
	
	//当前家族id
	private String fyid;
	RelativeLayout ll_base;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_bw);
		fyid=StringUtil.nvl(getIntent().getStringExtra("fyid"));
		// With no fyid, init never runs, so no list, listener or load is set up.
		if(fyid.length()==0){
		}else{
			init();
		}
	}
	
	
	public void init() {
		ll_base=(RelativeLayout) findViewById(R.id.ll_base);
		pulldown_refreshview_myfy_bw = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview_myfy_bw);
		pulldown_listview_myfy_bw = (ListView) findViewById(R.id.pulldown_listview_myfy_bw);
		adapter_bw=new BwAdapter(this,pulldown_listview_myfy_bw,true);
		pulldown_listview_myfy_bw.setAdapter(adapter_bw);
		
		pulldown_refreshview_myfy_bw.setRootView(ll_base);
		pulldown_refreshview_myfy_bw.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				pulldown_refreshview_myfy_bw.post(new Runnable() {
					@Override
					public void run() {
						if(!isLoading_bw) {
							// A header pull sends the same paging values as the first load in
							// init, restarting the feed at page 1.
							bwPager.setCurPage(1);
							bwPager.setPageSize(10);
							bwPager.setDirection(true);
							bwPager.setDownAdddate(0L);
							doLoadMore_bw();
						}
					}
				});
			}
		});
		
		pulldown_refreshview_myfy_bw.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if(!isLoading_bw) {
					// A footer pull asks for the page after the last one the server reported, with
					// direction false.
					bwPager.setCurPage(bwPager.getCurPage()+1);
					bwPager.setPageSize(10);
					bwPager.setDirection(false);
					doLoadMore_bw();
				}
			}
		});
		
		
		//------------------------------	动闻初始化---------------------------------------------------
		bwPager=new BwFyBaseBean();
		bwPager.setCurPage(1);
		bwPager.setPageSize(10);
		bwPager.setDirection(true);
		bwPager.setDownAdddate(0L);
		//发起第一次加载
		doLoadMore_bw();
	}
	
	public void doLoadMore_bw() {
		if(!isLoading_bw) {
			isLoading_bw = true;
			loadNewsData();
		}
	}
	
	private void loadNewsData() {
		RequestParams params = new RequestParams();
		params.put("curPage", String.valueOf(bwPager.getCurPage()));
		params.put("pageSize", String.valueOf(bwPager.getPageSize()));
		params.put("downAdddate", String.valueOf(bwPager.getDownAdddate()));//下拉启用
		params.put("direction",String.valueOf(bwPager.isDirection()));//下拉启用
		
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		params.put("fyid", fyid);
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				isLoading_bw=false;
				
				ReturnInfo info=GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg=info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						// On page 1 the adapter is cleared first; with pageSize 10 and 7 items
						// returned, the footer is marked complete since no further page is
						// expected.
						bwPager=GuiJsonUtil.jsonToJava(msg, BwFyBaseBean.class);
						
						if(bwPager.getCurPage()==1){
							adapter_bw.clear();
							if( (bwPager.getLst()==null || bwPager.getLst().size()<bwPager.getPageSize()) ){
								pulldown_refreshview_myfy_bw.footerComplete();
							}
						}
						
						if (bwPager.getLst() != null && bwPager.getLst().size() != 0) {
							// The second argument tells the adapter whether these items start a
							// fresh first page.
							adapter_bw.addItems(bwPager.getLst(),bwPager.getCurPage()==1);
							pulldown_refreshview_myfy_bw.hideEmptyView();
						} else{
							if (adapter_bw.getCount() == 0){
								pulldown_refreshview_myfy_bw.showEmptyView();
							}
						}
					}else{
						if (adapter_bw.getCount() == 0){
							pulldown_refreshview_myfy_bw.showEmptyView();
						}
					}
				}
				// Ends the refresh indicator whether or not the server reported success.
				pulldown_refreshview_myfy_bw.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading_bw=false;
				pulldown_refreshview_myfy_bw.finishRefreshing();
			}
		};
		
		HttpAccess.postWidthBar(FyBwActivity.this, "bwBase#refreshPageOpenFy", params, callback );
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				// Request code 2011 adds the returned comment to its feed item without reloading
				// the list.
				case 2011:{
					if(data!=null){
						BwComment bwComment=(BwComment) data.getSerializableExtra("bwComment");
						if(bwComment!=null){
							adapter_bw.addCommentItem(bwComment);
						}
					}
					break;
				}
			
			}
		}
	}

}
