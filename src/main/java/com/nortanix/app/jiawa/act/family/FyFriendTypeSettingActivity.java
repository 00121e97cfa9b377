/*
 * Shows every friend family type as a single-choice list, marks the type passed in as "po", and
 * returns the tapped type to the caller. A tap stores the choice in po and redraws the list so the
 * check mark moves. After 300 ms it sets RESULT_OK with the type under "po" and finishes. The
 * inner adapter reads bsLst and po straight from the activity, so both must be set before the list
 * draws. Pull-down refresh only ends the refresh animation, because the list comes from fixed
 * constants.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.DownListView;

import java.util.ArrayList;
import java.util.List;

public class FyFriendTypeSettingActivity extends BaseActivity
{

    NormalSelectListAdapter adapter;
    DownListView listview;
    // 可选类型列表
    private List<FriendFamilyTypeConstances> bsLst;
    // 选择的类型
    private FriendFamilyTypeConstances po;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_openrange_setting);

        // May be null when the caller sends no current type; getView then checks no row.
        po = (FriendFamilyTypeConstances) this.getIntent().getSerializableExtra("po");

        initView();
    }

    private void initView()
    {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.fy_friend_type_setting);

        listview = (DownListView) this.findViewById(R.id.listview);
        adapter = new NormalSelectListAdapter(this);
        bsLst = new ArrayList<FriendFamilyTypeConstances>();
        // Copies all the type constants, so row order follows the order all() returns.
        bsLst.addAll(FriendFamilyTypeConstances.all());

        listview.setAdapter(adapter);
        listview.setonRefreshListener(new DownListView.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                doLoadMore_spacefirst();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // POSITION-1 是因为有头
                po = bsLst.get(position - 1);
                adapter.notifyDataSetChanged();
                // The delay keeps the screen open for 300 ms after the redraw, so the moved check
                // mark shows before finish returns the result.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent data = new Intent();
                        data.putExtra("po", po);
                        FyFriendTypeSettingActivity.this.setResult(RESULT_OK, data);
                        FyFriendTypeSettingActivity.this.finish();
                    }
                }, 300);
            }
        });

    }

    public void doLoadMore_spacefirst()
    {
        listview.onRefreshComplete();
    }

    /**
     * Redraws the rows from bsLst and ends any pull refresh on the list.
     */
    public void refreshData()
    {
        adapter.notifyDataSetChanged();
        listview.onRefreshComplete();
    }

    public class NormalSelectListAdapter extends BaseAdapter
    {

        private LayoutInflater mInflater;
        private BaseActivity context;

        public NormalSelectListAdapter(BaseActivity context)
        {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount()
        {
            // Reports zero before initView builds bsLst, so an early layout pass draws no rows.
            return bsLst == null ? 0 : bsLst.size();
        }

        @Override
        public FriendFamilyTypeConstances getItem(int p)
        {
            return bsLst.get(p);
        }

        @Override
        public long getItemId(int p)
        {
            // The row position doubles as the id.
            return p;
        }

        @Override
        public View getView(int p, View convertView, ViewGroup parent)
        {
            FriendFamilyTypeConstances t = getItem(p);

            ViewHolder holder;
            // Only a new row inflates the layout and caches its three child views in a holder; a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.normal_selectlist_item, null);
                holder = new ViewHolder();
                holder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
                holder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
                holder.child_sel = (ImageView) convertView.findViewById(R.id.child_sel);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is hidden; only the name and the check column are used on this screen.
            holder.child_iv.setVisibility(View.GONE);
            holder.child_name_tv.setText(StringBundleUtil.bundle(getApplicationContext(), t.getName()));

            // Matching is by id, so any po with the same id as a row marks that row.
            if (po != null && po.getId().equals(t.getId()))
            {
                holder.child_sel.setBackgroundResource(R.drawable.qz_icon_check);
            }
            else
            {
                holder.child_sel.setBackgroundResource(context.getResources().getColor(R.color.transparent));
            }

            return convertView;
        }

        class ViewHolder
        {
            public TextView child_name_tv;
            public ImageView child_iv;
            public ImageView child_sel;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Home finishes with RESULT_OK but no data Intent, so the caller receives no chosen type.
        case KeyEvent.KEYCODE_HOME:
            this.setResult(RESULT_OK);
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
