/*
 * Lists open family groups from the server in pages of 20. The default findtype 0 searches by the
 * keyword typed in the query box, and any other findtype searches by the current location and city
 * code. init wires the touch, pull-down and pull-up handlers and then calls refreshData, which
 * resets the pager to page 1 and bumps requestSeq. doLoadMore applies the isLoading and keyword
 * guards, and loadNewsData builds the POST and handles the reply. Each successful reply replaces
 * the shared pager, so the next page number comes from what the server sent back.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.indexinfo.po.FyBaseQueryBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.FyFindAdapter;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class FyFindActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request code handed to the adapter for opening a group's detail screen; onActivityResult
     * matches on it to refresh when the detail reports a change.
     */
    public static final int FY_FIND_DETAIL_REQUEST_FLAG = 1000; // 园详情

    FyFindAdapter adapter;
    private EditText query;
    PullDownRefreshView pulldown_refreshview;
    ListView pulldown_listview;
    TextView iv_info;
    /**
     * Paging and filter state for the current query; refreshData builds a new one, and each
     * successful reply replaces it with the parsed bean.
     */
    FyBaseQueryBean pager;
    /**
     * 0 means keyword search and any other value means location search; read once from the
     * launching intent, defaulting to 0.
     */
    private int findtype;
    /**
     * True while a request is in flight; pull gestures and doLoadMore check it so loads do not
     * overlap.
     */
    boolean isLoading;
    /**
     * Incremented by each refreshData; a callback whose captured seq differs returns without
     * touching state, so a reply for an older search cannot land in a freshly cleared list.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_find);

        findtype = this.getIntent().getIntExtra("findtype", 0);
        init();
    }

    private void init()
    {
        iv_info = (TextView) this.findViewById(R.id.iv_info);
        query = (EditText) this.findViewById(R.id.query);
        query.setOnTouchListener(new View.OnTouchListener()
        {
            // 点击输入框右侧区域时搜索
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Treats a release less than 50 px left of the right padding edge as a search
                    // tap. For example, width 600 and right padding 20 means any x above 530
                    // starts a new search. Returning false lets the EditText still handle the
                    // touch itself.
                    boolean inBounds = event.getX() > (v.getWidth() - v.getPaddingRight() - 50);

                    if (inBounds)
                    {
                        refreshData();
                    }
                }

                return false;
            }
        });

        pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
        pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);

        adapter = new FyFindAdapter(this, 0, FY_FIND_DETAIL_REQUEST_FLAG);
        adapter.setListView(pulldown_listview);
        pulldown_listview.setAdapter(adapter);

        pulldown_listview.setScrollingCacheEnabled(false); // 关闭绘制缓存

        // 下拉刷新的RootView
        pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
        // 顶部下拉刷新listener
        pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(PullDownRefreshView view)
            {
                // Posting defers the refresh to the view's message queue so it runs after the
                // header callback returns, and isLoading is checked again at that point.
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
                    // Advances the page before loading; if the request fails, onFailure steps
                    // curPage back so the next pull asks for the same page again.
                    pager.setPageSize(20);
                    pager.setCurPage(pager.getCurPage() + 1);
                    doLoadMore();
                }
            }
        });
        // Keyword mode shows the query box; location mode hides it because loadNewsData then sends
        // lat, lon and citycode instead of a keyword.
        if (findtype == 0)
        {
            iv_info.setText(this.getString(R.string.fy_select_uniqueno));
            query.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_info.setText(this.getString(R.string.fy_select_latlon));
            query.setVisibility(View.GONE);
        }
        refreshData();
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case FY_FIND_DETAIL_REQUEST_FLAG:
            if (resultCode == RESULT_OK)
            {
                // data is read without a null check, so a RESULT_OK from the detail screen is
                // expected to carry an Intent.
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

        pager = new FyBaseQueryBean();
        pager.setPageSize(20);
        pager.setCurPage(1);
        pager.setType(FyTypeConstances.FY_OPEN.getId());
        pager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());

        // Bumping the sequence orphans any request still in flight, and clearing isLoading lets
        // this page-1 load start at once instead of waiting for the old reply.
        requestSeq++;
        isLoading = false;
        doLoadMore();
    }

    public void doLoadMore()
    {
        if (isLoading)
        {
            return;
        }
        if (findtype == 0)
        {
            // 查询开放园是，要验证 输入框是否有数据
            if (StringUtil.nvl(query.getText()).length() == 0)
            {
                // Stops the pull indicator even though nothing is requested; isLoading stays
                // false, so a later pull can try again.
                pulldown_refreshview.finishRefreshing();
                return;
            }
        }
        isLoading = true;
        loadNewsData();
    }

    private void loadNewsData()
    {
        pulldown_refreshview.hideEmptyView();

        RequestParams params = new RequestParams();
        params.put("curPage", String.valueOf(pager.getCurPage()));
        params.put("pageSize", String.valueOf(pager.getPageSize()));
        params.put("userid", pager.getUserid());

        // The mode decides which filter fields go into pager: keyword mode zeroes the location and
        // clears citycode, while location mode clears the keyword and takes coordinates and city
        // code from app.
        if (findtype == 0)
        {
            pager.setKeyword(StringUtil.nvl(query.getText()));
            pager.setLat(0D);
            pager.setLon(0D);
            pager.setCitycode("");
        }
        else
        {
            pager.setKeyword("");
            pager.setLat(app.getCurLat());
            pager.setLon(app.getCurLon());
            pager.setCitycode(app.getCitycode());
        }
        pager.setNotcontainSelffyidAble(true);

        params.put("keyword", pager.getKeyword());
        params.put("type", FyTypeConstances.FY_OPEN.getId());
        params.put("lat", String.valueOf(pager.getLat()));
        params.put("lon", String.valueOf(pager.getLon()));
        params.put("citycode", String.valueOf(pager.getCitycode()));
        params.put("notcontainSelffyidAble", String.valueOf(pager.isNotcontainSelffyidAble()));

        // Captured so both callbacks can compare it with requestSeq and drop replies that belong
        // to an older refresh.
        final int seq = requestSeq;
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                if (seq != requestSeq)
                {
                    return;
                }
                isLoading = false;

                ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                String returnmsg = returnInfo.getMsg();
                if (returnInfo.isSuccess())
                {
                    if (GuiJsonUtil.isJson(returnmsg))
                    {
                        // The reply carries the page number, size and rows. On page 1 the list is
                        // cleared, and a null or short page marks the footer complete; for
                        // example, 7 rows with pageSize 20 means no further pages.
                        pager = GuiJsonUtil.jsonToJava(returnmsg, FyBaseQueryBean.class);
                        if (pager.getCurPage() == 1)
                        {
                            adapter.clear();
                            if (pager.getLst() == null || pager.getLst().size() < pager.getPageSize())
                            {
                                pulldown_refreshview.footerComplete();
                            }
                        }
                        if (pager.getLst() != null && pager.getLst().size() != 0)
                        {
                            // Passes whether this is page 1 along with the rows.
                            adapter.addItems(pager.getLst(), pager.getCurPage() == 1);
                        }
                        else
                        {
                            // The empty view appears only when nothing is listed yet, so an empty
                            // later page keeps the rows already shown.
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
                // Reached by every current reply that parses, whether or not the server reports
                // success, so the pull indicator stops in each such case.
                pulldown_refreshview.finishRefreshing();
            }

            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                if (seq != requestSeq)
                {
                    return;
                }
                isLoading = false;
                // Undoes the footer pull's increment so the next pull retries the same page; page
                // 1 is left unchanged.
                if (pager.getCurPage() > 1)
                {
                    pager.setCurPage(pager.getCurPage() - 1);
                }

                pulldown_refreshview.finishRefreshing();
            }
        };

        HttpAccess.postWidthBar(this, "fyBase#fyFind", params, callback);
    }

}
