/*
 * Shows the messages received by the open family or the current user in a pull-to-refresh list,
 * loading them page by page from the server. init picks the receiver identity from objtype, binds
 * the adapter and registers header and footer pull listeners. Those listeners and refresh fill the
 * shared pager bean and call doLoadMore, which sends a request only while isLoading is false. Each
 * successful reply replaces pager with the server's bean, so the next footer pull counts on from
 * the page the server returned. init must run before refresh, because refresh needs the adapter
 * and list views that init binds.
 */
package com.nortanix.app.jiawa.act.msg;

import android.view.View;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgReceiverBean;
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

public class InboxTab extends MyMsgTab {

  /**
   * Box identifier handed to MyMsgAdapter so the adapter knows it is building the inbox list.
   */
  public static final String INBOX = "1";

  private SliderListView pulldown_listview_inbox;

  private PullDownRefreshView pulldown_refreshview_inbox;

  MyMsgAdapter adapter;

  /**
   * Holds the query sent to the server. loadNewsData reads its fields, and each successful
   * response replaces the whole object.
   */
  MsgReceiverBean pager = new MsgReceiverBean();

  /**
   * Set when a request starts and cleared in both callbacks, so a second pull during a load is
   * ignored.
   */
  boolean isLoading = false;

  public InboxTab(MyMsgActivity act, View view, String objtype) {
    super(act, view, objtype);
  }

  @Override
  public void init() {
    // For family messages the receiver is the family marked open in the local database. Otherwise
    // it is the logged-in user.
    if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
      FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamily();
      this.senderid = fp.getId();
      this.sendername = fp.getName();
    }else{
      this.senderid = BaseApplication.getInstance().getCurrentUserPo().getId();
      this.sendername = BaseApplication.getInstance().getCurrentUserPo().getJ_name();
    }

    pulldown_refreshview_inbox = (PullDownRefreshView) getView().findViewById(
        R.id.pulldown_refreshview_inbox);
    pulldown_refreshview_inbox.setBackgroundResource(R.drawable.global_bg);
    pulldown_listview_inbox = ((SliderListView) getView().findViewById(R.id.pulldown_listview_inbox));

    adapter = new MyMsgAdapter(act, INBOX, objtype);
    pulldown_listview_inbox.setAdapter(adapter);

    pulldown_refreshview_inbox.setRootView(getView());
    pulldown_refreshview_inbox
        .setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
          @Override
          public void onHeaderRefresh(PullDownRefreshView view) {
            // post queues the page reset and load on the view's thread instead of running them
            // inside the refresh callback.
            pulldown_refreshview_inbox.post(new Runnable() {
              @Override
              public void run() {
                if (!isLoading) {
                  // Resets to the first page of 20 with downAdddate 0. On success this makes
                  // onSuccess clear the adapter before adding items.
                  pager.setDirection(true);
                  pager.setCurPage(1);
                  pager.setDownAdddate(0L);
                  pager.setPageSize(20);
                  pager.setReceiverId(senderid);
                  pager.setReceiverName(sendername);
                  doLoadMore();
                }
              }
            });
          }
        });
    pulldown_refreshview_inbox
        .setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {

          @Override
          public void onFooterRefresh(PullDownRefreshView view) {
            if (!isLoading) {
              pager.setDirection(false);
              // Asks for the page after the one last returned, so if the server answered with
              // curPage 2, the footer pull requests page 3.
              pager.setCurPage(pager.getCurPage() + 1);
              pager.setPageSize(20);
              pager.setReceiverId(senderid);
              pager.setReceiverName(sendername);
              doLoadMore();
            }
          }
        });
  }

  /**
   * The flag is raised before the request is built, so a second call that comes before a callback
   * returns at once.
   */
  public void doLoadMore() {
    if (!isLoading) {
      isLoading = true;
      loadNewsData();
    }
  }

  private void loadNewsData() {

    // Every pager field is sent as text, for example direction becomes "true" or "false".
    RequestParams params = new RequestParams();
    params.put("receiverId", String.valueOf(pager.getReceiverId()));
    params.put("receiverName", String.valueOf(pager.getReceiverName()));
    params.put("objtype", String.valueOf(objtype));
    params.put("pageSize", String.valueOf(pager.getPageSize()));
    params.put("curPage", String.valueOf(pager.getCurPage()));
    params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
    params.put("direction", String.valueOf(pager.isDirection()));

    HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        // Cleared first so later pulls are accepted even if the reply reports failure.
        isLoading = false;
        ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
        String msg = info.getMsg();
        if (info.isSuccess()) {
          if (GuiJsonUtil.isJson(msg)) {
            // The server's bean becomes the new pager, including its curPage, direction and item
            // list.
            pager = GuiJsonUtil.jsonToJava(msg, MsgReceiverBean.class);
            // A first page replaces what is shown, and later pages are added to it.
            if (pager.getCurPage() == 1) {
              adapter.clear();
            }

            // The empty view appears only when nothing is listed, so an empty later page leaves
            // earlier items visible.
            if (pager.getLst() == null || pager.getLst().size() == 0) {
              if (adapter.getCount() == 0) {
                pulldown_refreshview_inbox.showEmptyView();
              }
            } else {
              adapter.addItems(pager.getLst(), pager.isDirection());
              pulldown_refreshview_inbox.hideEmptyView();
            }
          } else {
            if (adapter.getCount() == 0) {
              pulldown_refreshview_inbox.showEmptyView();
            }
          }
        }

        // Stops the pull indicator whether or not the server reported success.
        pulldown_refreshview_inbox.finishRefreshing();
      }

      @Override
      public void onFailure(Throwable error, String msg) {
        isLoading = false;
        pulldown_refreshview_inbox.finishRefreshing();
      }
    };

    HttpAccess.postWidthBar(act, "myMsg#refreshMsgReceiver", params, callback);

  }

  @Override
  public void refresh(){
    pager.setDirection(true);
    pager.setCurPage(1);
    pager.setDownAdddate(0L);
    pager.setPageSize(20);
    pager.setReceiverId(senderid);
    pager.setReceiverName(sendername);
    doLoadMore();
  }

}
