/*
 * Drives the collected-messages tab. It resolves who the collection belongs to, wires
 * pull-to-refresh at the header and footer, and pages server results into a MyMsgAdapter. Header
 * pulls and refresh() reset the shared pager to page one, footer pulls ask for the next page, and
 * both go through doLoadMore. The isLoading flag lets only one request run at a time. Each
 * successful reply replaces pager with the server's copy, so later page numbers and dates continue
 * from what the server returned.
 */
package com.nortanix.app.jiawa.act.msg;

import android.view.View;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgCollectBean;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.msg.adapter.MyMsgAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.SliderListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class CollectboxTab extends MyMsgTab{
	 public static final String COLLECTBOX = "3";
	 private SliderListView pulldown_listview_collectbox;
	 private PullDownRefreshView  pulldown_refreshview_collectbox;
	 MyMsgAdapter adapter;
	 MsgCollectBean pager = new MsgCollectBean();
	 /**
	  * Set in doLoadMore and cleared only in the request callbacks; while it is true, new load
	  * requests are dropped.
	  */
	 boolean isLoading = false;
	public CollectboxTab(MyMsgActivity act, View root, String objtype) {
		super(act, root, objtype);
	}
	@Override
	public void init(){
		// For the family object type the collection belongs to the open family record from
		// FyfamilyDao; for any other type it belongs to the current user.
		if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
			FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamily();
			this.senderid = fp.getId();
			this.sendername = fp.getName();
		}else{
			this.senderid = BaseApplication.getInstance().getCurrentUserPo().getId();
			this.sendername = BaseApplication.getInstance().getCurrentUserPo().getJ_name();
		}
		
		pulldown_refreshview_collectbox = (PullDownRefreshView) getView().findViewById(R.id.pulldown_refreshview_collectbox);
		pulldown_refreshview_collectbox.setBackgroundResource(R.drawable.global_bg);
		pulldown_listview_collectbox = (SliderListView) getView().findViewById(R.id.pulldown_listview_collectbox);
		adapter = new MyMsgAdapter(act ,COLLECTBOX,objtype);
		
		pulldown_listview_collectbox.setAdapter(adapter);
		pulldown_refreshview_collectbox.setRootView(getView());
		pulldown_refreshview_collectbox
				.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(final PullDownRefreshView view) {
						pulldown_refreshview_collectbox.post(new Runnable() {

							@Override
							public void run() {
								if (!isLoading) {
									// A header pull starts over: page 1, direction true and
									// downAdddate 0, with 20 items per page.
									pager.setDirection(true);
									pager.setCurPage(1);
									pager.setDownAdddate(0L);
									pager.setPageSize(20);
									pager.setCollectId(senderid);
									pager.setCollectName(sendername);
									doLoadMore();
								}

							}

						});

					}
				});

		pulldown_refreshview_collectbox
		.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(
					PullDownRefreshView view) {
				if (!isLoading) {
					pager.setDirection(false);
					// The next page number builds on the pager from the last reply, and
					// downAdddate stays as that reply set it.
					pager.setCurPage(pager.getCurPage() + 1);
					pager.setPageSize(20);
					pager.setCollectId(senderid);
					pager.setCollectName(sendername);
					doLoadMore();
				}

			}

		});
	}
	
	
	
	
	public void doLoadMore() {
		if (!isLoading) {
			isLoading = true;
			loadNewsData();

		}
	}
	
	private void loadNewsData() {
		RequestParams params = new RequestParams();
		params.put("collectId",String.valueOf(pager.getCollectId()));
		params.put("collectName",String.valueOf(pager.getCollectName()));
		params.put("objtype",String.valueOf(objtype));
		
		params.put("pageSize", String.valueOf(pager.getPageSize()));
		params.put("curPage", String.valueOf(pager.getCurPage()));
		params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
		params.put("direction", String.valueOf(pager.isDirection()));

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				isLoading = false;
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						pager = GuiJsonUtil.jsonToJava(msg, MsgCollectBean.class);
						// Page one replaces the list, so old rows are cleared before the new ones
						// are added. Later pages append, with pager.isDirection() passed on to
						// addItems.
						if (pager.getCurPage() == 1) {
							adapter.clear();
						}
	
						if (pager.getLst() != null
								&& pager.getLst().size() != 0) {
							
							adapter.addItems(pager.getLst(),pager.isDirection()
									 );
							pulldown_refreshview_collectbox.hideEmptyView();
				
						} else {
							// An empty page shows the empty view only when nothing is listed yet,
							// so an empty last page keeps the earlier rows visible.
							if (adapter.getCount() == 0) {
								pulldown_refreshview_collectbox.showEmptyView();
							}
						}
					}else if(adapter.getCount() == 0){
						pulldown_refreshview_collectbox
						.showEmptyView();
					}
				}
				// The refresh indicator stops on every reply, including replies where isSuccess is
				// false.
				pulldown_refreshview_collectbox.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading = false;
				pulldown_refreshview_collectbox.finishRefreshing();
			}
		};

		HttpAccess.postWidthBar(act, "myMsg#refreshMsgCollect", params, callback);
	}



	@Override
	public void refresh() {
		// Same reset as a header pull, but doLoadMore is called directly instead of being posted
		// to the view.
		pager.setDirection(true);
		pager.setCurPage(1);
		pager.setDownAdddate(0L);
		pager.setPageSize(20);
		pager.setCollectId(senderid);
		pager.setCollectName(sendername);
		this.doLoadMore();
	}
	
	

}
