/*
 * Lets the user pick message receivers, either family groups or family members, and returns the
 * choice to the caller as ids and names joined with semicolons. The message type from the intent
 * decides which adapter is built, which loader fills it from the local family database, and which
 * adapter the save button reads. Ids passed in as receiverFyOrUserIds preselect entries after
 * loading. When isfrombbs is true, loadUserData first preselects every member it loads, and the
 * passed-in ids are applied afterwards.
 */
package com.nortanix.app.jiawa.act.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.alarm.adapter.FyFamilyPoAdapter;
import com.nortanix.app.jiawa.act.msg.adapter.FyFamilyUsersPoAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.xutils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyMsgUsersActivity extends BaseActivity{
	
	DownListView mymsg_downlistview;
	TextView tv_title;//标题
	Button btn_save;//保存按钮
	
	FyFamilyUsersPoAdapter adapter_users;//家庭成员适配器
	FyFamilyPoAdapter adapter_fys;//群组适配器
	
	private boolean isfrombbs;//是否根据动态选择了接收人
	String bbsid;
	List<FyfamilyusersPo> users;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_mymsg_users);
		//接收已选接收人id
		final String objtype = (String) getIntent().getSerializableExtra("objtype");
		// Boolean.valueOf parses the string extra, so a missing extra or any text other than
		// "true" (ignoring case) gives false.
		isfrombbs = Boolean.valueOf(getIntent().getStringExtra("isfrombbs"));
		bbsid  = (String) getIntent().getSerializableExtra("bbsid");
		String receiverFyOrUserIds = (String) getIntent().getSerializableExtra("receiverFyOrUserIds");		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				//封装返回对象				
				if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
					data.putExtra("receiverIds", StringUtil.join(adapter_fys.getFyids(),";"));
					data.putExtra("receiverNames", StringUtil.join(adapter_fys.getFynames(),";"));
				}else{
					data.putExtra("receiverIds", StringUtil.join(adapter_users.getids(),";"));
					data.putExtra("receiverNames", StringUtil.join(adapter_users.getnames(),";"));
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		mymsg_downlistview = (DownListView) findViewById(R.id.mymsg_downlistview);
		
		if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){//查询家庭数据
			adapter_fys = new FyFamilyPoAdapter(this);
			mymsg_downlistview.setAdapter(adapter_fys);
			// Loads only when the new adapter holds no rows.
			if(adapter_fys.getCount()==0){
				loadFyData();
			}
			// The incoming ids are split on ';', the same separator the save button joins with, so
			// an earlier result can be passed straight back in.
			if(receiverFyOrUserIds!=null){
				adapter_fys.setFyids(Arrays.asList(StringUtil.split(receiverFyOrUserIds, ";")));
			}
			tv_title.setText(getString(R.string.mymsg_fy_choose));
		}else{//查询家庭成员数据
			adapter_users = new FyFamilyUsersPoAdapter(this);
			mymsg_downlistview.setAdapter(adapter_users);
			if(adapter_users.getCount()==0){
				loadUserData();//加载成员
			}
			if(receiverFyOrUserIds!=null){
				adapter_users.setids(Arrays.asList(StringUtil.split(receiverFyOrUserIds, ";")));
			}
			// When the receivers come from a post, the title keeps the text from the layout.
			if(!isfrombbs){
				tv_title.setText(getString(R.string.mymsg_user_choose));
			}
		}
		
	}
	
	/**
	 * Puts groups with fyflag 1 first and all other flags after, keeping the DAO order within each
	 * part; for example, flags [2,1,2,1] become the two flag-1 groups followed by the two others.
	 * With no local data it shows the empty view and fills the adapter with an empty list.
	 */
	private void loadFyData(){
		//获取家庭群组
		//1先从本地查询该用户的家庭群组数据
		List<FyfamilyPo> fyLst = FyfamilyDao.getInstance().qryFyfamilyPosFormat(app.getCurrentUserPo().getId());
		//处理家庭在前好友在后
		List<FyfamilyPo> allfyLst = new ArrayList<FyfamilyPo>();
		List<FyfamilyPo> friendfyLst = new ArrayList<FyfamilyPo>();
		if(fyLst!=null&&fyLst.size()>0){
			for(FyfamilyPo fy:fyLst){
				if(fy.getFyflag()==1)//判断是否是好友1家庭，2好友，家庭在最前面，好友在后面
					allfyLst.add(fy);
				else
					friendfyLst.add(fy);
			}
			allfyLst.addAll(friendfyLst);
		}
		if(fyLst==null||fyLst.size()==0){//本地无数据则显示空视图
			ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}
		adapter_fys.fillDatas(allfyLst);
		adapter_fys.notifyDataSetChanged();
	}
	
	
	/**
	 * 加载家庭成员数据
	 */
	private void loadUserData(){
		//获取家庭群组
		//1先从本地查询该用户的家庭群组数据
		List<FyfamilyPo> fyLst = FyfamilyDao.getInstance().qryFyfamilyPosFormat(app.getCurrentUserPo().getId());
		// Members are flattened from each group's children, with groups of fyflag 1 first and the
		// rest after, so a member found in two groups is added once per group.
		List<FyfamilyusersPo> friendusers = new ArrayList<FyfamilyusersPo>();
		users = new ArrayList<FyfamilyusersPo>();
		if(fyLst!=null&&fyLst.size()>0){
			for(FyfamilyPo po:fyLst){
				if(po.getFyflag()==1)//判断是否是好友1家庭，2好友，家庭在最前面，好友在后面
					users.addAll(po.getChildren());
				else
					friendusers.addAll(po.getChildren());
			}
			users.addAll(friendusers);
		}
		// The empty view also appears when groups exist but none has children.
		if(users==null||users.size()==0){//本地无数据则显示空视图
			ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}
		// When the receivers come from a post, every member in the list is preselected.
		if(isfrombbs){//根据动态赋予已选值
			// Joins the member ids with ';' and no trailing separator, so users u1 and u2 give
			// "u1;u2", which is then split back into the list of preselected ids.
			String userids = "";
			if(users!=null&&users.size()>0){
				for(int i=0;i<users.size();i++){
					FyfamilyusersPo po = users.get(i);
					userids +=po.getUserid();
					if(i!=users.size()-1)
						userids +=";";
				}
			}
			adapter_users.fillDatas(users);
			adapter_users.setids(Arrays.asList(StringUtil.split(userids, ";")));
			adapter_users.notifyDataSetChanged();
		}else{
			adapter_users.fillDatas(users);
			adapter_users.notifyDataSetChanged();
		}
	}
	
}
