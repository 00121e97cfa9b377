/*
 * Shows a family's files as a paged list loaded from the server, lets allowed users add a file
 * through FilesAddActivity, and lets them delete files by swiping a row. onCreate reads the family
 * passed in, decides whether the current user may add, then init wires the pull-down and pull-up
 * listeners and starts the first load. Both listeners go through doLoadMore, which uses isLoading
 * so only one "fyFile#refreshPage" request runs at a time. The server's reply replaces pager, and
 * its direction flag decides whether the list is cleared or appended to. A swipe opens a confirm
 * dialog, then "fyFile#delete" is posted.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFile;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFileBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.nfpv.adapter.FilesAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.SliderListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.Arrays;

/**
 * 文件信息列表显示界面
 */
public class FilesActivity extends BaseActivity implements android.view.View.OnClickListener {
    private FilesAdapter adapter;
    private SliderListView pulldown_listview_file;// 下拉刷新listview
    private PullDownRefreshView pulldown_refreshview_file;// 下拉刷新父视图
    /**
     * Set in doLoadMore and cleared in both load callbacks; the refresh listeners skip their
     * request while it is true.
     */
    private boolean isLoading;// 是否在加载数据
    private FyBase po;// 家庭信息
    /**
     * True for a private family, or for an open family whose local record names the current user;
     * together with localpo it decides whether the add button shows.
     */
    private boolean myselfFyAble = false;
    private FyfamilyPo localpo;
    /**
     * Replaced whole by the server's reply in loadNewsData, so the footer's curPage + 1 counts
     * from the page the server last reported.
     */
    private FyFileBean pager = new FyFileBean();// 文件分页

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_nfpv_files);
        // Without a "po" extra the activity finishes before init, so no list or listener is set
        // up.
        po = (FyBase) getIntent().getSerializableExtra("po");
        if (po == null)
            this.finish();
        else {
            // May be null when no local record exists for this family id; each later use checks
            // for null first.
            localpo = FyfamilyDao.getInstance().selectById(po.getId());
            // Families that are neither open nor private leave myselfFyAble false.
            if (po.getType().equals(FyTypeConstances.FY_OPEN.getId()))
                myselfFyAble = localpo != null && localpo.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId());
            else {
                if (po.getType().equals(FyTypeConstances.FY_PRIVATE.getId()))
                    myselfFyAble = true;
            }
            ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.fy_file));
            init();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        Button iv_add = (Button) findViewById(R.id.iv_add);
        // The button shows for the owner, or for an open family whose local record has fyflag 1;
        // otherwise it is GONE and cannot be tapped.
        if (myselfFyAble || (localpo != null && localpo.getFyflag() == 1 && po.getType().equals(FyTypeConstances.FY_OPEN.getId())))
            iv_add.setVisibility(View.VISIBLE);
        else
            iv_add.setVisibility(View.GONE);
        iv_add.setOnClickListener(this);
        // 下拉刷新父视图
        pulldown_refreshview_file = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview_file);
        // 下拉刷新listview
        pulldown_listview_file = (SliderListView) findViewById(R.id.pulldown_listview_file);
        adapter = new FilesAdapter(FilesActivity.this);
        pulldown_listview_file.setAdapter(adapter);
        pulldown_refreshview_file.setRootView(BaseApplication.getRootView(this));
        pulldown_refreshview_file.setBackgroundResource(R.drawable.global_bg);
        pulldown_listview_file.setRemoveListener(new SliderListView.RemoveListener() {
            @Override
            public void removeItem(View v, SliderListView.RemoveDirection direction, int position) {
                // The swiped row's file is looked up by position and passed on with its view, so
                // delItem can scroll the row back after the dialog.
                FyFile file = adapter.getItem(position);
                delItem(v, file);
            }
        });
        pulldown_refreshview_file.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullDownRefreshView view) {
                // Resets to page 1 with direction true, so the reply clears the adapter before the
                // first page is added.
                pulldown_refreshview_file.post(new Runnable() {
                    public void run() {
                        if (!isLoading) {
                            pager.setDirection(true);
                            pager.setCurPage(1);
                            pager.setPageSize(20);
                            pager.setFyid(po.getId());
                            doLoadMore();
                        }
                    }
                });
            }
        });
        pulldown_refreshview_file.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullDownRefreshView view) {
                if (!isLoading) {
                    // Direction false makes the reply append, and the page grows from the last
                    // reported one, e.g. 1 to 2.
                    pager.setDirection(false);
                    pager.setCurPage(pager.getCurPage() + 1);
                    pager.setPageSize(20);
                    pager.setFyid(po.getId());
                    doLoadMore();
                }
            }
        });
        // Initial load with page 1, size 20 and direction true; the reply clears and fills the
        // list.
        pager = new FyFileBean();// 重新初始化分页
        pager.setCurPage(1);
        pager.setDirection(true);
        pager.setFyid(po.getId());
        pager.setPageSize(20);
        doLoadMore();
        // 设置已读数
        FyfamilyPo fpo = FyfamilyDao.getInstance().selectById(po.getId());
        if (fpo != null) {
            fpo.setUnreadfilecount(0);
            FyfamilyDao.getInstance().update(fpo);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 8 is the one onClick uses to start FilesAddActivity, which returns the saved file
        // under "po".
        if (resultCode == RESULT_OK && data != null && requestCode == 8) {
            FyFile po = (FyFile) data.getSerializableExtra("po");
            if (po != null) {
                // The empty view is hidden first because the list may have been empty before this
                // file was added.
                pulldown_refreshview_file.hideEmptyView();
                adapter.addItems(Arrays.asList(po), true);
            }
        }
    }

    /**
     * 删除文件
     */
    private void delete(final FyFile po) {
        // The file is identified by poster id, family id and add date; no file id is sent.
        RequestParams params = new RequestParams();
        params.put("userid", po.getUserid());
        params.put("fyid", po.getFyid());
        params.put("adddate", String.valueOf(po.getAdddate()));
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                final ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                // On success the row is only removed from the adapter, not reloaded; onFailure
                // does nothing, so a network error leaves the row and shows no message.
                if (info.isSuccess()) {
                    CustomToast.toastShowDefault(FilesActivity.this, R.string.delete_success);
                    adapter.removeItem(po);
                } else
                    CustomToast.toastShowDefault(FilesActivity.this, R.string.delete_failed);
            }

            @Override
            public void onFailure(final Throwable error, final String msg) {
            }
        };
        HttpAccess.postWidthBar(this, "fyFile#delete", params, callback);
    }

    @Override
    public void onClick(final View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.iv_add:// 新增
            if (!TimeUtil.isFastClick()) {
                intent = new Intent();
                FyFile ff = new FyFile();
                ff.setFyid(po.getId());
                // The new FyFile carries only the family id; "createuserid" passes the family
                // creator's id along.
                intent.putExtra("po", ff);
                intent.putExtra("createuserid", po.getUserid());
                intent.setClass(FilesActivity.this, FilesAddActivity.class);
                startActivityForResult(intent, 8);
                FilesActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 点击删除
     * @param sel 当前文件
     */
    public void delItem(final View itemView, final FyFile sel) {
        // Both buttons scroll the swiped row back to 0,0 to close it. The dialog opens only for
        // the file's poster or the family creator (po.getUserid()).
        ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
            @Override
            public void ok() {
                delete(sel);
                if (itemView != null)
                    itemView.scrollTo(0, 0);
            }

            @Override
            public void cancel() {
                if (itemView != null)
                    itemView.scrollTo(0, 0);
            }
        };
        // 发表者或者家庭创建者才能删
        if (sel.getUserid().equals(app.getCurrentUserPo().getId()) || app.getCurrentUserPo().getId().equals(po.getUserid()))
            ConfirmDlg.confirm(FilesActivity.this, R.string.confirm_delete, back);
    }

    /**
     * 上拉/下拉加载更多
     */
    public void doLoadMore() {
        // The only path to loadNewsData; the flag is set before the request and cleared in its
        // callbacks.
        if (!isLoading) {
            isLoading = true;
            loadNewsData();
        }
    }

    /**
     * 文件加载函数
     */
    private void loadNewsData() {
        RequestParams params = new RequestParams();
        params.put("curPage", String.valueOf(pager.getCurPage()));
        params.put("pageSize", String.valueOf(pager.getPageSize()));
        params.put("fyid", String.valueOf(pager.getFyid()));
        params.put("direction", String.valueOf(pager.isDirection()));
        // downAdddate is whatever the last reply set; on the first load it is the new FyFileBean's
        // default.
        params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                isLoading = false;
                final String json = result;
                final ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
                final String msg = info.getMsg();
                if (info.isSuccess()) {
                    if (GuiJsonUtil.isJson(msg)) {
                        // Every paging field, curPage and direction included, now comes from the
                        // server's reply.
                        pager = GuiJsonUtil.jsonToJava(msg, FyFileBean.class);
                        if (pager.isDirection()) {
                            adapter.clear();
                            // On a refresh, a first page shorter than pageSize, e.g. 12 of 20,
                            // calls footerComplete; appended pages never call it.
                            if (pager.getLst() == null || pager.getLst().size() < pager.getPageSize())
                                pulldown_refreshview_file.footerComplete();
                        }
                        // The empty view shows only when the reply has no items and the adapter is
                        // empty too, so an empty appended page keeps the rows already shown.
                        if (pager.getLst() != null && pager.getLst().size() != 0) {
                            adapter.addItems(pager.getLst(), pager.isDirection());
                            pulldown_refreshview_file.hideEmptyView();
                        } else if (adapter.getCount() == 0)
                            pulldown_refreshview_file.showEmptyView();
                    } else if (adapter.getCount() == 0)
                        pulldown_refreshview_file.showEmptyView();
                }
                // Runs even when the server reports failure, so the refresh indicator always stops
                // after a reply.
                pulldown_refreshview_file.finishRefreshing();
            }

            @Override
            public void onFailure(final Throwable error, final String msg) {
                // Only the flag and indicator reset; pager keeps the page number the listener
                // already set.
                isLoading = false;
                pulldown_refreshview_file.finishRefreshing();
            }
        };
        HttpAccess.postWidthBar(this, "fyFile#refreshPage", params, callback);
    }
}
