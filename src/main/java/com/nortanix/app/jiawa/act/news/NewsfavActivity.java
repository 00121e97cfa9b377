/*
 * Lists the current user's favourite news in a pull-to-refresh ListView and fetches them page by
 * page from the server. A load goes doLoadMore, then onSuccess, which sets isLoading and waits 100
 * ms, then loadNewsData. loadNewsData posts "newsInfo#refreshFavPager" with the page, page size
 * and user id. The callback clears isLoading, takes the server's pager, clears the list on page 1
 * and adds the returned items. Header refresh restarts at page 1, footer refresh asks for the next
 * page, and a failed request steps the page back. Tapping a row opens NewsdetailActivity with
 * extras and a NewsInfo under "po".
 */
package com.nortanix.app.jiawa.act.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserFavnewssel;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.NewsfavNosqlPager;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 收藏的新闻列表
 */
public class NewsfavActivity extends BaseActivity {
	public static final int SET_NEWSLIST = 0;

	public NewsfavAdapter adapter;
	DBhelper helper;
	ListView listView;
	PullDownRefreshView refreshView;
	/**
	 * Blocks overlapping loads. It is set in onSuccess before the delayed request and cleared in
	 * both request callbacks.
	 */
	boolean isLoading = false;
	
	/**
	 * Supplies curPage and pageSize for each request. A successful response replaces the whole
	 * object, so later page numbers come from the server's reply.
	 */
	private NewsfavNosqlPager pager = new NewsfavNosqlPager();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_fav);

		helper = DBhelper.getInstance(getApplicationContext());
		initView();
	}

	private void initView() {
		init();

		if (adapter != null) {
			adapter.clear();
		}

		
		// The first load asks for page 1 with 20 items per page.
		pager.setCurPage(1);
		pager.setPageSize(20);
		doLoadMore();
	

	}
	private void init() {

		refreshView = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);

		listView = (ListView) findViewById(R.id.pulldown_listview);

		adapter = new NewsfavAdapter(this);

		listView.setAdapter(adapter);

		listView.setScrollingCacheEnabled(false);

		refreshView.setRootView(BaseApplication.getRootView(this));
		// 下拉刷新时重新加载第一页
		refreshView.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {

				refreshView.post(new Runnable() {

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
		// 获取更多数据的时候执行上拉加载
		this.refreshView.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					// The page is advanced before the request is sent. If the request fails,
					// onFailure moves it back.
					pager.setCurPage(pager.getCurPage()+1);
					doLoadMore();
				}
			}
		});

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(NewsfavActivity.this, NewsdetailActivity.class);
				UserFavnewssel bean = (UserFavnewssel) adapter.getItem(position);
				intent.putExtra("id", bean.getNewsid());
				intent.putExtra("title", bean.getNewstitle());
				intent.putExtra("desc", StringUtil.nvl(bean.getNewsdesc()));
				String imageurl = bean.getNewshtmlurl() ;
				intent.putExtra("htmlUrl", imageurl);
				intent.putExtra("logoUrl", bean.getNewslogo());
				intent.putExtra("from", 0);
				intent.putExtra("categoryId", "");
				// releaseDate falls back to the current time in milliseconds when the favourite
				// has no add date.
				if (bean.getAdddate()!=null) {
					intent.putExtra("releaseDate", bean.getAdddate());
				} else {
					intent.putExtra("releaseDate", System.currentTimeMillis());
				}
				// NewsdetailActivity reads the news as "po"
				NewsInfo po = new NewsInfo();
				po.setId(bean.getNewsid());
				po.setTitle(bean.getNewstitle());
				po.setLogoUrl(bean.getNewslogo());
				// Only the id, title and logo are copied into "po". NewsdetailActivity builds its
				// page URL from the id and shares the title and logo.
				intent.putExtra("po", po);
				NewsfavActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

	}

	public void doLoadMore() {
		// A call made while a load is pending is dropped, not queued.
		if (!isLoading) {
			onSuccess();
		}
	}
	
	private void loadNewsData(){
    	RequestParams params = new RequestParams();
    	params.put("curPage", String.valueOf(pager.getCurPage()));
    	params.put("pageSize", String.valueOf(pager.getPageSize()));

    	params.put("t.userid", app.getCurrentUserPo().getId());
    	
    	HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>(){
    		@Override
    		public void onSuccess(String resp) {
				isLoading = false;
				String json = resp;
				final ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						// If the server reports page 1, the list is cleared before the new items
						// are added, so a header refresh replaces the list rather than growing it.
						pager = GuiJsonUtil.jsonToJava(msg, NewsfavNosqlPager.class);
						if(pager.getCurPage()==1)
							adapter.clear();
						if(pager.getLst()==null || pager.getLst().size()==0){
							// An empty page shows the empty view only on page 1. An empty later
							// page leaves the existing rows in place.
							if(pager.getCurPage()==1)
								refreshView.showEmptyView();
						}else
							adapter.addItems(pager.getLst(), true);
					}else{
						// When msg is not JSON, the empty view is shown only if no rows are
						// displayed yet.
						if(adapter.getCount() == 0){
							refreshView.showEmptyView();
						}
					}
				}
				// Runs after every response, including an unsuccessful ReturnInfo, which changes
				// nothing else.
				refreshView.finishRefreshing();				
			}
    		@Override
    		public void onFailure(Throwable error, String msg) {
    			isLoading = false;
    			// The page is never moved below 1, so a failed first-page load stays on page 1.
    			if (pager.getCurPage() > 1) {
    				pager.setCurPage(pager.getCurPage() - 1);
    			}
    			refreshView.finishRefreshing();
    		}
    	};
    	HttpAccess.postWidthNoBar(this, "newsInfo#refreshFavPager", params, callback);
    }

	public void onSuccess() {
		// isLoading is set before the 100 ms delay, so further doLoadMore calls during the wait
		// are ignored.
		isLoading = true;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNewsData();
			}
		}, 100);
	}

}
