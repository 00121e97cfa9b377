/*
 * Shows the current user's family notices in a pull-down list and marks them read. Opening the
 * screen or pulling down first posts a read-all request without a progress bar. Only when that
 * request reports success does loadDatas fetch the notice list and hand it to the adapter. The
 * listView and adapter fields are shared by both network callbacks and by onActivityResult, which
 * forwards a chosen friend/family type id to the adapter.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyQuanNotice;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.FyNoticeAdapter;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.ActivityUtils;

import java.util.List;

/**
 * 家族通知列表
 */
public class FyNoticeActivity extends BaseActivity implements View.OnClickListener {

    public FyNoticeAdapter adapter;// 列表的适配器
    public TextView errorText;
    private DownListView listView;//下拉刷新
    /**
     * A result returned under this request code is expected to carry the chosen type, as a
     * FriendFamilyTypeConstances, in the "po" extra.
     */
    public final static int FY_SET_FRIEND_TYPE_REQUESTCODE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_notice);
        init();
    }

    public void init() {
        // Clears the application's pending-notice flag as soon as the list screen is built.
        app.set_hasQuanNotify(false);
        errorText = (TextView) findViewById(R.id.tv_connect_errormsg);
        listView = (DownListView) findViewById(R.id.quannotice_listview);
        int h = listView.getDividerHeight();
        // Negative top padding of one divider height pulls the rows up by that amount, e.g. a 2 px
        // divider gives padding -2.
        listView.setPadding(0, -h, 0, 0);
        adapter = new FyNoticeAdapter(FyNoticeActivity.this);
        listView.setAdapter(adapter);
        // The adapter keeps a reference back to the list it is attached to.
        adapter.setListView(listView);
        // A pull-down runs the same two-step chain as the first load: read-all first, then the
        // list fetch.
        listView.setonRefreshListener(new DownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                readAllFyNotice();
            }
        });
        readAllFyNotice();
        // The main activity may not exist, so the unread badge is only cleared when one is
        // registered.
        if (BaseApplication.getInstance().getCurMainActivity() != null) {
            BaseApplication.getInstance().getCurMainActivity().hideBottomBarUnRead(1);
        }
    }

    // 加载数据
    private void loadDatas() {
        // The empty prompt is hidden while the request runs and is shown again only when the reply
        // carries no notices.
        ActivityUtils.hideEmptyView(findViewById(R.id.loading_empty_prompt_linear));
        RequestParams params = new RequestParams();
        params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
        HttpAccess.RequestCallBack<String> fyPrivateCallback = new HttpAccess.RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                ReturnInfo rs = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                if (rs.isSuccess()) {
                    List<FyQuanNotice> notices = GuiJsonUtil.jsonToJavaLst(rs.getMsg(),
                            FyQuanNotice.class);
                    adapter.setItems(notices);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // A null or zero-length list both count as empty, e.g. a message of "[]" shows
                    // the empty prompt.
                    if (notices != null && notices.size() > 0) {
                        ActivityUtils.hideEmptyView(findViewById(R.id.loading_empty_prompt_linear));
                    } else {
                        ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failed fetch only stops the pull-down indicator, and rows already in the
                // adapter stay visible.
                listView.onRefreshComplete();
            }
        };
        HttpAccess.postWidthBar(FyNoticeActivity.this,
                "fyNotice#refreshFyQuanNoticeUser", params, fyPrivateCallback);
    }

    /**
     * Marks all of this user's notices read on the server, then fetches the list, so the rows
     * shown reflect the read state.
     */
    private void readAllFyNotice() {
        RequestParams params = new RequestParams();
        params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ReturnInfo rs = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                if (rs.isSuccess()) {
                    loadDatas();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                listView.onRefreshComplete();
            }
        };
        HttpAccess.postWidthNoBar(FyNoticeActivity.this,
                "fyNotice#readAllFyNotice", params, callback);
    }

    /**
     * Skips the read-all step and empties the adapter first, so old rows disappear while the new
     * fetch runs.
     */
    public void refresh() {
        adapter.clear();
        loadDatas();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onActivityResult(int requestCode,// 请求码
                                 int resultCode,// 结果码
                                 Intent data) {// 请求时返回结果的具体数据
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FY_SET_FRIEND_TYPE_REQUESTCODE: {
                // A result with no Intent or no "po" extra leaves the adapter unchanged.
                if (data != null) {
                    FriendFamilyTypeConstances fyfriendtype = (FriendFamilyTypeConstances) data.getSerializableExtra("po");
                    if (fyfriendtype != null) {
                        adapter.acceptFriendFy(fyfriendtype.getId());
                    }
                }
            }
            default:
                break;
        }
    }
}
