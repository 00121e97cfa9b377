/*
 * Shows the comments of the current detail record in a pull-to-refresh list, loaded from the
 * server 20 at a time. A BwCommentQryBean holds the paging state. A header pull resets it with
 * direction true, and a footer pull resends it with direction false. Each successful JSON reply
 * replaces the bean. A flag lets only one request run at a time: it is set before sending and
 * cleared in both callbacks. Swiping a comment posted by the current user asks for confirmation
 * and then deletes it through the adapter.
 */
package com.nortanix.app.jiawa.act.family.tab;

import android.view.View;
import android.widget.LinearLayout;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwCommentQryBean;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.BwDetailActivity;
import com.nortanix.app.jiawa.act.family.adapter.BwCommentAdapter;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.SliderListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;

public class BwRiJiCommentListTab extends BwDetailTab {

    SliderListView pulldown_listview_bwcomment;
    PullDownRefreshView pulldown_refreshview_bwcomment;
    BwCommentAdapter adapter_bwcomment;
    /**
     * Set in doLoadMore_bwcomment and cleared only in the success and failure callbacks; while it
     * is true, every load request is dropped.
     */
    boolean isLoading_bwcomment = false;

    /**
     * Paging state sent with each request and overwritten by the server's reply; init_comment
     * replaces this instance before the first load.
     */
    BwCommentQryBean bwcommentPager = new BwCommentQryBean();

    /**
     * 管理是否第一次load
     */
    private boolean firstLoad = true;


    public BwRiJiCommentListTab(BwDetailActivity fragment, LinearLayout root) {
        super(fragment, root);
    }

    @Override
    public void init() {
        // Inflated without a parent and then appended to root, so the tab's layout comes after
        // anything root already holds.
        View commentListRoot = getActivity().getLayoutInflater().inflate(R.layout.bw_riji_detail, null);
        root.addView(commentListRoot);
        // The order matters here. init_comment needs this list view at once, and refresh needs the
        // refresh view and adapter that init_comment sets up.
        pulldown_listview_bwcomment = (SliderListView) getView().findViewById(R.id.pulldown_listview_bwcomment);
        init_comment();
        refresh();
    }

    @Override
    public void refresh() {
        doLoadMore_bwcomment();
    }

    @Override
    public SliderListView getPulldown_listview_bwcomment() {
        return pulldown_listview_bwcomment;
    }

    @Override
    public PullDownRefreshView getPulldown_refreshview_bwcomment() {
        return pulldown_refreshview_bwcomment;
    }

    @Override
    public void addCommentItem(BwComment po) {
        // The adapter is created in init_comment, so this must not be called before init.
        adapter_bwcomment.addCommentItem(po, true);
    }

    private void init_comment() {
        pulldown_refreshview_bwcomment = (PullDownRefreshView) getView().findViewById(R.id.pulldown_refreshview_bwcomment);

        adapter_bwcomment = new BwCommentAdapter(getFragment(), null, 1);
        pulldown_listview_bwcomment.setAdapter(adapter_bwcomment);
        pulldown_refreshview_bwcomment.setRootView(BaseApplication.getRootView(getFragment()));
        pulldown_listview_bwcomment.setRemoveListener(new SliderListView.RemoveListener() {
            @Override
            public void removeItem(View v, SliderListView.RemoveDirection direction, final int position) {
                final BwComment sel = adapter_bwcomment.getItem(position);

                // v may be null. When it is present, its scroll is reset to 0,0, so the row snaps
                // back whether or not deletion follows.
                if (null != v) {
                    v.scrollTo(0, 0);
                }
                /*
                如果当前记录由我发布则可删除
                 */
                if (sel.getUserid().equals(getFragment().app.getCurrentUserPo().getId())) {
                    // Nothing is deleted until the user confirms; cancel leaves the list as it is.
                    // Swipes on other users' comments show no dialog.
                    ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

                        @Override
                        public void ok() {
                            adapter_bwcomment.delete(sel);
                        }

                        @Override
                        public void cancel() {
                        }

                    };

                    ConfirmDlg.confirm(getFragment(), R.string.confirm_delete, back);
                }
            }
        });
        pulldown_refreshview_bwcomment.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullDownRefreshView view) {
                // Posted to the view's queue instead of run inline, so the reset and load happen
                // after the current header-refresh callback returns.
                pulldown_refreshview_bwcomment.post(new Runnable() {
                    @Override
                    public void run() {
                        // A pull during a running load is ignored and the bean is left untouched,
                        // so the reply in flight still applies to the same paging state.
                        if (!isLoading_bwcomment) {
                            // Builds the same fresh bean as init_comment: page size 20, direction
                            // true and downAdddate 0. A header pull therefore repeats the first
                            // load, and the success path clears the adapter before adding items.
                            bwcommentPager = new BwCommentQryBean();
                            bwcommentPager.setPageSize(20);
                            bwcommentPager.setDirection(true);
                            bwcommentPager.setDownAdddate(0L);
                            bwcommentPager.setBwid(getFragment().getPo().getId());
                            doLoadMore_bwcomment();
                        }
                    }
                });
            }
        });
        pulldown_refreshview_bwcomment.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullDownRefreshView view) {
                if (!isLoading_bwcomment) {
                    // Keeps the bean from the last reply, with whatever paging values the server
                    // filled in. Only direction is set to false, so the success path does not
                    // clear the adapter.
                    bwcommentPager.setDirection(false);
                    bwcommentPager.setBwid(getFragment().getPo().getId());
                    doLoadMore_bwcomment();
                }
            }
        });

        // The starting paging state used by the first refresh from init.
        bwcommentPager = new BwCommentQryBean();
        bwcommentPager.setPageSize(20);
        bwcommentPager.setDirection(true);
        bwcommentPager.setDownAdddate(0L);
        bwcommentPager.setBwid(getFragment().getPo().getId());
    }

    public void doLoadMore_bwcomment() {
        // If a request is already running, this returns without doing anything.
        if (!isLoading_bwcomment) {
            isLoading_bwcomment = true;
            // Hides the empty placeholder before loading; the success path shows it again if the
            // adapter ends up with no rows.
            pulldown_refreshview_bwcomment.hideEmptyView();
            loadNewsData();
        }
    }

    private void loadNewsData() {

        RequestParams params = new RequestParams();
        // Only these four bean fields are sent, each as a string; direction becomes "true" or
        // "false".
        params.put("direction", String.valueOf(bwcommentPager.isDirection()));
        params.put("pageSize", String.valueOf(bwcommentPager.getPageSize()));
        params.put("downAdddate", String.valueOf(bwcommentPager.getDownAdddate()));
        params.put("bwid", bwcommentPager.getBwid());

        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                isLoading_bwcomment = false;

                String result = response;
                // The response is a ReturnInfo. On success its msg is expected to hold the updated
                // BwCommentQryBean as JSON; any other msg leaves the bean and list unchanged.
                ReturnInfo po = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                String msg = po.getMsg();

                if (po.isSuccess()) {
                    if (GuiJsonUtil.isJson(msg)) {
                        bwcommentPager = GuiJsonUtil.jsonToJava(msg, BwCommentQryBean.class);

                        if (bwcommentPager.isDirection()) {
                            if (firstLoad) {
                                firstLoad = false;
                                if (null != bwcommentPager.getLst()) {
                                    bwcommentPager.getLst().size();
                                }
                            }
                            // With direction true the list is rebuilt from scratch. If fewer than
                            // pageSize items come back (for example 7 of 20), or the list is null,
                            // footerComplete is called.
                            adapter_bwcomment.clear();
                            if (null == bwcommentPager.getLst() || bwcommentPager.getLst().size() < bwcommentPager.getPageSize()) {
                                pulldown_refreshview_bwcomment.footerComplete();
                            }
                        }

                        if (null == bwcommentPager.getLst() || bwcommentPager.getLst().size() == 0) {
                        } else {
                            // Items are added with the bean's direction, so a header reply fills a
                            // cleared adapter and a footer reply joins the existing rows.
                            adapter_bwcomment.addItems(bwcommentPager.getLst(), bwcommentPager.isDirection());
                        }
                    }
                    // Checked whether or not msg was JSON, so a successful call that leaves no
                    // rows shows the placeholder.
                    if (adapter_bwcomment.getCount() == 0) {
                        pulldown_refreshview_bwcomment.showEmptyView();
                    }
                }

                // Runs for every reply that reaches onSuccess, including one where isSuccess is
                // false, so the pull indicator stops either way.
                pulldown_refreshview_bwcomment.finishRefreshing();
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // On failure the list and bean stay as they were; clearing the flag lets the next
                // pull retry with the same paging state.
                isLoading_bwcomment = false;
                pulldown_refreshview_bwcomment.finishRefreshing();
            }
        };
        // The callbacks above are the only place the loading flag is cleared.
        HttpAccess.postWidthNoBar(getFragment(), "bwBase#commentRefreshPage", params, callback);
    }
}
