/*
 * Loads the current sender's outbox from the server page by page and shows it in a pull-to-refresh
 * list. init picks the sender, which is the open family for family-type messages and the current
 * user otherwise. It then builds the adapter with box type "2" and wires pull-down to reload page
 * 1 and pull-up to request the next page. Both listeners and refresh fill the shared pager and go
 * through doLoadMore, where isLoading allows one request at a time until a callback clears it. A
 * successful reply replaces the pager, so the next request's page number comes from the server's
 * answer.
 */
package com.nortanix.app.jiawa.act.msg;

import android.view.View;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgSenderBean;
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

public class OutboxTab extends MyMsgTab
{
	private PullDownRefreshView pulldown_refreshview_outbox;
	private SliderListView pulldown_listview_outbox;
	/**
	 * Holds the request settings and the last page received; init, refresh and the listeners write
	 * into it, and onSuccess replaces it with the parsed server page.
	 */
	MsgSenderBean pager = new MsgSenderBean();
	MyMsgAdapter adapter;
	/**
	 * Set in doLoadMore and cleared only in onSuccess or onFailure, so overlapping requests are
	 * skipped.
	 */
	boolean isLoading = false;
	public static final String OUTBOX = "2";

	public OutboxTab(MyMsgActivity act, View root, String objtype)
	{
		super(act, root, objtype);
	}

	@Override
	public void init()
	{
		if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){//家庭模块要传送默认选中的家庭ID和名字
			FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamily();
			senderid = fp.getId();
			sendername = fp.getName();
		}else{
			senderid = BaseApplication.getInstance().getCurrentUserPo().getId();
			sendername = BaseApplication.getInstance().getCurrentUserPo().getJ_name();
		}
		pulldown_refreshview_outbox = (PullDownRefreshView) getView()
				.findViewById(R.id.pulldown_refreshview_outbox);
		pulldown_refreshview_outbox.setBackgroundResource(R.drawable.global_bg);

		pulldown_listview_outbox = (SliderListView) getView().findViewById(
				R.id.pulldown_listview_outbox);
		pulldown_listview_outbox.setBackgroundResource(R.drawable.global_bg);

		adapter = new MyMsgAdapter(act, OutboxTab.OUTBOX, objtype);
		pulldown_listview_outbox.setAdapter(adapter);

		pulldown_refreshview_outbox.setRootView(getView());
		// 设置下拉监听
		pulldown_refreshview_outbox
				.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener()
				{
					@Override
					public void onHeaderRefresh(PullDownRefreshView view)
					{
						// The header refresh is posted to the view's queue and checks isLoading
						// when it runs; the footer refresh below runs at once.
						pulldown_refreshview_outbox.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (!isLoading)
								{
									pager.setDirection(true);
									pager.setCurPage(1);
									pager.setDownAdddate(0);
									pager.setPageSize(20);
									pager.setSenderId(senderid);
									pager.setSenderName(sendername);
									doLoadMore();
								}
							}
						});
					}
				});
		pulldown_refreshview_outbox
				.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener()
				{
					@Override
					public void onFooterRefresh(PullDownRefreshView view)
					{
						if (!isLoading)
						{
							pager.setDirection(false);
							// The page advances from the pager the server last returned; for
							// example, after page 2 comes back, pulling up requests page 3.
							pager.setCurPage(pager.getCurPage() + 1);
							pager.setPageSize(20);
							pager.setSenderId(senderid);
							pager.setSenderName(sendername);
							doLoadMore();
						}
					}
				});

	}

	public void doLoadMore()
	{
		if (!isLoading)
		{
			isLoading = true;
			loadNewsData();
		}
	}

	private void loadNewsData()
	{
		RequestParams params = new RequestParams();
		// String.valueOf turns a null sender id or name into the text "null" instead of leaving
		// the parameter out.
		params.put("senderId", String.valueOf(pager.getSenderId()));// 发送人ID
		params.put("senderName", String.valueOf(pager.getSenderName()));// 发送人名字
		params.put("objtype", String.valueOf(objtype));// 消息类型
		params.put("pageSize", String.valueOf(pager.getPageSize()));// 每页记录数
		params.put("curPage", String.valueOf(pager.getCurPage()));// 当前页
		params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
		// direction true with curPage 1 and downAdddate 0 is the reload request; false with a
		// later page is the load-more request.
		params.put("direction", String.valueOf(pager.isDirection()));// 方向

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				isLoading = false;
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json,
						ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess())
				{
					if (GuiJsonUtil.isJson(msg))
					{
						pager = GuiJsonUtil.jsonToJava(msg,
								MsgSenderBean.class);//后台传送的对象是分页对象，所以要单独封装对象
						// Page 1 means a reload, so the old rows are dropped first; a page-1 reply
						// with no rows therefore ends with an empty list and the empty view.
						if (pager.getCurPage() == 1)
							adapter.clear();
						if (pager.getLst() == null || pager.getLst().size() == 0)
						{
							if (adapter.getCount() == 0)
							{
								pulldown_refreshview_outbox.showEmptyView();
							}
						}
						else
						{
							// The reply's direction is passed to the adapter along with the rows.
							adapter.addItems(pager.getLst(),
									pager.isDirection());
							pulldown_refreshview_outbox.hideEmptyView();
						}
					}
					else
					{
						// A successful reply whose msg is not JSON counts as no data, and the
						// empty view appears only if the list is already empty.
						if (adapter.getCount() == 0)
						{
							pulldown_refreshview_outbox.showEmptyView();
						}
					}
				}
				// Runs whether or not ReturnInfo reports success, so the refresh indicator stops
				// in both cases.
				pulldown_refreshview_outbox.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg)
			{
				isLoading = false;
				pulldown_refreshview_outbox.finishRefreshing();
			}
		};
		// Posts to the myMsg#refreshMsgSender action; this callback is the only place isLoading is
		// cleared.
		HttpAccess.postWidthBar(act, "myMsg#refreshMsgSender", params,
				callback);

	}

	@Override
	public void refresh()
	{
		// Same reset as the pull-down listener, but it runs directly without posting and needs
		// init to have set senderid and sendername first.
		pager.setDirection(true);
		pager.setCurPage(1);
		pager.setDownAdddate(0);
		pager.setPageSize(20);
		pager.setSenderId(senderid);
		pager.setSenderName(sendername);
		doLoadMore();
	}

}
