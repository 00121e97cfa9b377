/*
 * Lists the current user's FyfamilyPo entries from the local store in two tabs, split by fyflag
 * into family and friend. showByIndex rereads the store through refreshData, restyles both tabs,
 * fills the adapter with the chosen list and toggles the empty prompt. The index is kept in
 * selectedIndex_flag so that a pull-down refresh redraws the same tab. init_ must run before the
 * first showByIndex, because it binds the tab views, the list and the adapter. A tapped row opens
 * a group chat or a user chat through IMUtil.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.im.adapter.UsersListAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.xutils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class UsersActivity extends BaseActivity
{
	DownListView listView;

	/**
	 * Rebuilt from scratch by each refreshData call, together with friendLst.
	 */
	List<FyfamilyPo> familyLst;
	List<FyfamilyPo> friendLst;

	UsersListAdapter adapter;

	Button unread_family;
	Button unread_family_large;
	Button unread_friend;
	Button unread_friend_large;

	TextView tab_family;
	TextView tab_friend;
	
	/**
	 * -1 until the first showByIndex; onCreate sets it to 0 straight away.
	 */
	int selectedIndex_flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_users);
		init_();
		showByIndex(0);
	}

	public void refreshData()
	{
		familyLst = new ArrayList<FyfamilyPo>();
		friendLst = new ArrayList<FyfamilyPo>();
		// Loads every row for the logged-in user's id; the loop then sorts each row into one of
		// the two tab lists.
		List<FyfamilyPo> fyLst = FyfamilyDao.getInstance().qryFyfamilyPosFormat(app.getCurrentUserPo().getId());
		for (FyfamilyPo f : fyLst)
		{
			// fyflag 1 goes to the family tab and 0 to the friend tab; rows with any other value
			// are shown in neither.
			if (f.getFyflag() == 1)
			{
				familyLst.add(f);
			}
			else if (f.getFyflag() == 0)
			{
				friendLst.add(f);
			}
		}
		// Ends the pull-down indicator; harmless when showByIndex was called from a tab tap.
		listView.onRefreshComplete();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 显示当前选项卡内容，并且更新标题栏样式
	 * 
	 * @param selectedIndex
	 *        当前选中的项
	 */

	private void showByIndex(int selectedIndex)
	{
		// Reloads the store before every tab switch, so each tab shows the current local data.
		refreshData();
		selectedIndex_flag = selectedIndex;
		// Only indices 0 and 1 restyle the tabs and refill the adapter; any other index leaves the
		// adapter's content unchanged.
		if (selectedIndex == 0)
		{
			tab_family.setBackgroundResource(R.drawable.bg_corners_red);
			tab_friend.setBackgroundResource(getResources().getColor(R.color.transparent));
			tab_family.setTextColor(getResources().getColor(R.color.tab_1_text_high));
			tab_friend.setTextColor(getResources().getColor(R.color.tab_1_text_normal));

			// The second argument tells the adapter which tab the list belongs to.
			adapter.fillDatas(familyLst, 0);
		}
		else if (selectedIndex == 1)
		{
			tab_family.setBackgroundResource(getResources().getColor(R.color.transparent));
			tab_friend.setBackgroundResource(R.drawable.bg_corners_red);
			tab_family.setTextColor(getResources().getColor(R.color.tab_1_text_normal));
			tab_friend.setTextColor(getResources().getColor(R.color.tab_1_text_high));

			adapter.fillDatas(friendLst, 1);
		}
		//滚动至顶部  
		listView.scrollTo(0, 0);  
		adapter.notifyDataSetChanged();
		// 没有数据时，动态显示“数据为空”
		if (adapter.getCount() == 0)
		{
			ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}
		else
		{
			ActivityUtils.hideEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}
	}

	private void init_()
	{
		tab_family = (TextView) findViewById(R.id.tab_family);
		tab_friend = (TextView) findViewById(R.id.tab_friend);
		tab_family.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showByIndex(0);
			}
		});

		tab_friend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showByIndex(1);
			}
		});

		unread_family = (Button) findViewById(R.id.unread_family);
		unread_family_large = (Button) findViewById(R.id.unread_family_large);

		unread_friend = (Button) findViewById(R.id.unread_friend);
		unread_friend_large = (Button) findViewById(R.id.unread_friend_large);
		
		listView = (DownListView) findViewById(R.id.listView);
		adapter = new UsersListAdapter(this);
		listView.setonRefreshListener(new DownListView.OnRefreshListener() {
            @Override  
            public void onRefresh() {  
                // 这里可以执行刷新操作
            	showByIndex(selectedIndex_flag);
            }
        });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				position = position - 1;// 由于有头和尾,所以要-1
				// The adapter can yield FyfamilyPo rows (groups) or FyfamilyusersPo rows
				// (members); anything that is not a FyfamilyPo is cast to FyfamilyusersPo.
				Object obj = adapter.getItem(position);
				if (obj instanceof FyfamilyPo)
				{
					// 是群组
					FyfamilyPo po = (FyfamilyPo) obj;
					// Groups open with chat type 2 keyed by the group's imid; members below open
					// with type 1 keyed by user id.
					IMUtil.startChatAct(UsersActivity.this, po.getImid(), 2, false);
				}
				else
				{
					// 是好友
					FyfamilyusersPo po = (FyfamilyusersPo) obj;
					// Tapping yourself shows a toast; other users open a chat only when their
					// state equals UserStateConstances.USED, and otherwise a toast is shown.
					if (po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId()))
					{
						CustomToast.toastShowDefault(UsersActivity.this, R.string.im_can_not_withselfchat);
					}
					else if (UserStateConstances.USED.getId().equals(po.getUserstate()))
						IMUtil.startChatAct(UsersActivity.this, po.getUserid(), 1, false);
					else
						CustomToast.toastShowDefault(UsersActivity.this, R.string.im_can_not_withUnusedchat);
				}
			}
		});
	}

	// 返回
	@Override
	public void back(View view)
	{
		finish();
	}
}
