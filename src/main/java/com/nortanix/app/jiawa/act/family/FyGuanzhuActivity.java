/*
 * Lists the groups returned by the fyBase#refreshFollowFys action for the group passed in as "po",
 * in pages of 20 with pull-down refresh and pull-up load-more. The screen initialises only when po
 * is present and of the open type; otherwise no views are wired and no request is made. Paging
 * state lives in pager: direction true marks a fresh first load that clears the list, and false
 * marks a next page that is appended. Each successful reply replaces pager. Every request also
 * sends the current latitude and longitude from app.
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

public class FyGuanzhuActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Handed to the adapter so detail results come back to onActivityResult under this code.
     */
    public static final int FY_GUANZHU_DETAIL_REQUEST_FLAG = 1001; // 园详情

    FyFindAdapter adapter;
    PullDownRefreshView pulldown_refreshview;
    ListView pulldown_listview;
    TextView iv_info;
    FyGuanZhuFySelBean pager;
    FyBase po;
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_guanzhu);

        po = (FyBase) this.getIntent().getSerializableExtra("po");
        if (po != null && po.getType().equals(FyTypeConstances.FY_OPEN.getId()))
        {
            init();
        }
    }

    private void init()
    {
        iv_info = (TextView) this.findViewById(R.id.iv_info);
        iv_info.setText(this.getString(R.string.quan_guanzhu));

        pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
        pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);

        adapter = new FyFindAdapter(this, 1, FY_GUANZHU_DETAIL_REQUEST_FLAG);
        pulldown_listview.setAdapter(adapter);

        pulldown_listview.setScrollingCacheEnabled(false); // 关闭绘制缓存
        adapter.setListView(pulldown_listview);
        
        // 下拉刷新的RootView
        pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
        // 顶部下拉刷新listener
        pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(PullDownRefreshView view)
            {
                pulldown_refreshview.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (!isLoading)
                        {
                            refreshData();
                        }
                    }
                });

            }
        });

        // 底部下拉listener
        pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener()
        {

            @Override
            public void onFooterRefresh(PullDownRefreshView view)
            {
                if (!isLoading)
                {
                    // Page size is set again and curPage advanced; if the request fails, onFailure
                    // steps it back.
                    pager.setPageSize(20);
                    pager.setCurPage(pager.getCurPage() + 1);
                    // direction false asks for more rows to append, from the advanced curPage.
                    pager.setDirection(false);
                    doLoadMore();
                }
            }
        });
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case FY_GUANZHU_DETAIL_REQUEST_FLAG:
            if (resultCode == RESULT_OK)
            {
                boolean datachange = data.getBooleanExtra("datachange", false);
                if (datachange)
                {
                    // 数据有变化时刷新
                    refreshData();
                }
            }
            break;
        }
    }

    private void refreshData()
    {
        adapter.clear();
        // A fresh pager with direction true marks a first load; curPage is left at the bean's own
        // default.
        pager = new FyGuanZhuFySelBean();
        pager.setPageSize(20);
        pager.setDirection(true);
        // po is non-null here because onCreate calls init only when po passes its check.
        pager.setFyid(po.getId());
        doLoadMore();
    }

    public void doLoadMore()
    {
        // Only one request runs at a time; header pulls, footer pulls and refreshData all pass
        // through this check.
        if (isLoading)
        {
            return;
        }
        isLoading = true;

        loadNewsData();
    }

    private void loadNewsData()
    {
        pulldown_refreshview.hideEmptyView();

        RequestParams params = new RequestParams();

        params.put("direction", String.valueOf(pager.isDirection()));
        params.put("pageSize", String.valueOf(pager.getPageSize()));
        params.put("curPage", String.valueOf(pager.getCurPage()));
        params.put("fyid", pager.getFyid());
        // Location is taken from app at send time rather than from pager.
        params.put("lat", String.valueOf(app.getCurLat()));
        params.put("lon", String.valueOf(app.getCurLon()));

        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                isLoading = false;

                ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                String returnmsg = returnInfo.getMsg();
                if (returnInfo.isSuccess())
                {
                    if (GuiJsonUtil.isJson(returnmsg))
                    {
                        // The reply's direction shows whether it answers a first load. True clears
                        // the list and, when fewer than pageSize rows arrive (for example 12 of
                        // 20), marks the footer complete.
                        pager = GuiJsonUtil.jsonToJava(returnmsg, FyGuanZhuFySelBean.class);
                        if (pager.isDirection())
                        {
                            adapter.clear();
                            if (pager.getLst() == null || pager.getLst().size() < pager.getPageSize())
                            {
                                pulldown_refreshview.footerComplete();
                            }
                        }

                        if (pager.getLst() != null && pager.getLst().size() != 0)
                        {
                            // direction is passed to the adapter along with the rows.
                            adapter.addItems(pager.getLst(), pager.isDirection());
                        }
                        else
                        {
                            // The empty view appears only when nothing is listed yet, so an empty
                            // later page keeps the existing rows.
                            if (adapter.getCount() == 0)
                            {
                                pulldown_refreshview.showEmptyView();
                            }
                        }
                    }
                    else
                    {
                        if (adapter.getCount() == 0)
                        {
                            pulldown_refreshview.showEmptyView();
                        }
                    }
                }
                pulldown_refreshview.finishRefreshing();
            }

            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                isLoading = false;
                // Only a load-more failure steps curPage back, so the next pull asks for the same
                // page; a failed first load leaves pager as refreshData built it.
                if (!pager.isDirection())
                {
                    pager.setCurPage(pager.getCurPage() - 1);
                }
                pulldown_refreshview.finishRefreshing();
            }
        };

        HttpAccess.postWidthBar(this, "fyBase#refreshFollowFys", params, callback);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        default:
            break;
        }
    }

}
