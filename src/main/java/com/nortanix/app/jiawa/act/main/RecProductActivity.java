/*
 * Shows a paged list of recommended products in a pull-to-refresh list and opens a detail screen
 * for a tapped item. Pages are posted to "recProduct#refreshPage" 20 at a time. A header pull
 * reloads page 1, and a footer pull asks for the next page. Every fetch goes doLoadMore, then
 * onSuccess, which sets isLoading and runs loadNewsData after a 100 ms delay; the HTTP callback
 * clears isLoading again. On each successful JSON reply the pager field is replaced by the bean
 * the server returns, so the page number used next comes from that reply.
 */
package com.nortanix.app.jiawa.act.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.RecProduct;
import com.talvazo.enterprise.jy.service.baseinfo.po.RecProductQryBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.RecProductAdapter;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class RecProductActivity extends BaseActivity {
	PullDownRefreshView refreshView;
	ListView listView;
	public RecProductAdapter adapter;
	/**
	 * Set as soon as a load is scheduled and cleared only in the HTTP callbacks; while it is true,
	 * both refresh listeners and doLoadMore do nothing.
	 */
	boolean isLoading=false;
	/**
	 * Supplies curPage and pageSize for each request; after a JSON reply it is the parsed server
	 * bean, not this instance.
	 */
	private RecProductQryBean pager=new RecProductQryBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_product_list);
        pager.setCurPage(1);
        initView();
        
        
	}
	/**
	 * Must run after setContentView, because init looks up views; it starts the first page load
	 * itself.
	 */
	private void initView() {
		init();
		if (adapter != null) {
			adapter.clear();
		}
		pager.setCurPage(1);
		pager.setPageSize(20);
		doLoadMore();
	}
	
	private void init() {
		refreshView = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		refreshView.setRootView(BaseApplication.getRootView(this));
		listView = (ListView) findViewById(R.id.pulldown_listview);
		listView.setScrollingCacheEnabled(false);

		adapter = new RecProductAdapter(this);
		listView.setAdapter(adapter);
		refreshView
				.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(
							PullDownRefreshView view) {
						// Posted to the view's message queue, so the isLoading check and page
						// reset happen after the current touch handling returns.
						refreshView.post(new Runnable() {
							public void run() {
								if (!isLoading) {
									pager.setCurPage(1);
									doLoadMore();
								}
							}
						});
					}
				});

		refreshView.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					// The page advances before the request; onFailure steps it back, so a failed
					// move from page 2 to 3 leaves curPage at 2.
					pager.setCurPage(pager.getCurPage()+1);
		    		doLoadMore();
		    	}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> parent, View view,int position, long id) {
					Intent intent=new Intent();
				    intent.setClass(RecProductActivity.this, RecProductdetailActivity.class);
				    // The RecProduct travels as an extra under the key "po", which the detail
				    // screen reads back with getSerializableExtra.
				    RecProduct po = adapter.getItem(position);
					intent.putExtra("po", po);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}
	/**
	 * The single entry point for fetching; a call made while a load is pending is dropped, not
	 * queued.
	 */
	public void doLoadMore() {
		if (!isLoading) {
			onSuccess();
    	}
	}
	private void loadNewsData() {
		com.nortanix.app.jiawa.a.RequestParams params=new com.nortanix.app.jiawa.a.RequestParams();
		params.put("curPage", String.valueOf(pager.getCurPage()));
		params.put("pageSize", String.valueOf(pager.getPageSize()));
		params.put("t.userid", app.getCurrentUserPo().getId());
		refreshView.finishRefreshing();
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				isLoading=false;
				// The reply is a ReturnInfo envelope whose msg field carries the page bean as JSON
				// when the call succeeds.
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
        		String r=info.getMsg();
        		if(info.isSuccess()){
        			if(GuiJsonUtil.isJson(r)) {
        				pager=GuiJsonUtil.jsonToJava(r, RecProductQryBean.class);
        					// Uses the page number in the reply: a page-1 reply replaces the list,
        					// and any later page is appended.
        					if(pager.getCurPage()==1){
        					adapter.clear();
        					}
        				if( pager.getLst()==null||pager.getLst().size()==0){
        					// An empty later page leaves the shown items in place; only an empty
        					// first page shows the empty view.
        					if(pager.getCurPage()==1){
        						refreshView.showEmptyView();
        					}
        				}else{	
        					adapter.addItems(pager.getLst());
        				}
        			}else{
        				// A successful reply whose msg is not JSON shows the empty view only when
        				// nothing is listed yet; an unsuccessful reply changes only the refresh
        				// state.
        				if(adapter.getCount()==0){
        					refreshView.showEmptyView();
        				}
        			}
        		}
        		refreshView.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading=false;
				// Undoes the footer increment, but never goes below page 1.
				if (pager.getCurPage() > 1) {
					pager.setCurPage(pager.getCurPage() - 1);
				}
				refreshView.finishRefreshing();
			}
		};
		HttpAccess.postWidthNoBar(this,"recProduct#refreshPage", params, callback);
	}

	/**
	 * Marks loading at once, so triggers arriving during the 100 ms delay are ignored; the Handler
	 * posts to the looper of the thread that calls this.
	 */
	public void onSuccess() {
		isLoading=true;
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNewsData();
			}
		}, 100);
		
	}
}
