/*
 * Shows the current user's open family groups from the local database and opens a group's detail
 * screen on tap. refreshData keeps only DAO rows with fyflag 0 and the open type, fills the
 * adapter and toggles the empty prompt. Pulling down first syncs with the server through
 * DataSyncHelper and then re-reads the database, whether the sync succeeded or failed. When a
 * detail screen reports a change, a sync runs with no callback, so the list here is not re-read at
 * that point.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.act.family.adapter.FriendFyAdapter;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.xutils.ActivityUtils;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FyFriendsActivity extends BaseActivity
{
    /**
     * Request code for the detail screen; onActivityResult handles only this code.
     */
    public static final int FY_FRIEND_DETAIL_REQUEST_FLAG = 1000; // 园详情
    private DownListView listView;
    private FriendFyAdapter adapter;
    private String fyid;
    List<FyfamilyPo> familyLst;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_friends);
        fyid = StringUtil.nvl(this.getIntent().getStringExtra("fyid"));
        // With no group id the screen closes at once and init never runs.
        if (fyid.length() == 0)
        {
            this.finish();
        }
        else
        {
            init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case FY_FRIEND_DETAIL_REQUEST_FLAG:
            if (resultCode == RESULT_OK)
            {
                boolean datachange = data.getBooleanExtra("datachange", false);
                if (datachange)
                {
                    // 数据有变化时整体同步
                    DataSyncHelper.syncServerSyncBean(this, null);
                }
            }
            break;
        }
    }

    public void init()
    {
        listView = (DownListView) findViewById(R.id.friendfy_listview);
        adapter = new FriendFyAdapter(this);
        listView.setonRefreshListener(new DownListView.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // Both outcomes re-read the local database and end the pull animation, so a failed
                // sync still stops the spinner and shows whatever is stored.
                DataSyncHelper.syncServerSyncBean(FyFriendsActivity.this, new HttpAccess.RequestCallBack<String>()
                {

                    @Override
                    public void onSuccess(String result)
                    {
                        refreshData();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg)
                    {
                        refreshData();
                    }
                });
            }
        });
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returns early when TimeUtil.isFastClick() is true, so a rapid second tap does
                // not start a second detail screen.
                if (TimeUtil.isFastClick())
                {
                    return;
                }
                // Shifts past the list header row; for example, tapping the first group gives
                // position 1 and index 0.
                int pos = position - 1;
                FyfamilyPo po = adapter.getItem(pos);
                Intent intent = new Intent();
                // When no item comes back, the detail screen still opens, just without a fyid
                // extra.
                if (po != null)
                {
                    intent.putExtra("fyid", po.getId());
                }
                intent.setClass(FyFriendsActivity.this, FyDetailActivity.class);
                startActivityForResult(intent, FY_FRIEND_DETAIL_REQUEST_FLAG);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        refreshData();
    }

    public void refreshData()
    {
        // 获取可用园列表
        familyLst = new ArrayList<FyfamilyPo>();
        // The DAO query is keyed only by the current user's id; the fyflag and type filters run
        // here on the client.
        List<FyfamilyPo> fyLst = FyfamilyDao.getInstance().qryFyfamilyPosFormat(BaseApplication.getInstance().getCurrentUserPo().getId());
        for (FyfamilyPo f : fyLst)
        {
            if (f.getFyflag() == 0 && f.getFytype().equals(FyTypeConstances.FY_OPEN.getId()))
            {
                // 只展示 fyflag 为 0 的开放园
                familyLst.add(f);
            }
        }

        adapter.fillDatas(familyLst);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();

        // Checked after filling, so an empty filter result clears the adapter and shows the empty
        // prompt instead of a blank list.
        if (adapter.getCount() == 0)
        {
            adapter.clear();
            adapter.notifyDataSetChanged();

            ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
        }
        else
        {
            ActivityUtils.hideEmptyView(findViewById(R.id.loading_empty_prompt_linear));
        }
    }

}
