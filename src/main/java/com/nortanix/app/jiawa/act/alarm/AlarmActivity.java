/*
 * Lists the current user's alarms from the local AlarmInfoDao store, after first syncing that
 * store with the server. On create and on pull-to-refresh, doLoadMore_useralarms posts
 * userAlarm#refreshPage. It inserts server alarms that are missing locally and deletes local
 * alarms the server no longer has, then loadalarms redraws the list from the store. A swipe-remove
 * asks for confirmation and posts userAlarm#delete; only on success is the row dropped from both
 * the store and the adapter. The add button opens AlarmeditActivity for a result, and a successful
 * return reloads from the store.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.UserAlarmAdapter;
import com.nortanix.app.jiawa.db.dao.AlarmInfoDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.SliderListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.ActivityUtils;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class AlarmActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code for AlarmeditActivity; onActivityResult reloads only when this code comes back
	 * together with RESULT_OK.
	 */
	public static final int EDIT_ALARM_FLAG=2020;
	
	UserAlarmAdapter useralarm_adapter;
	
	DownListView useralarm_listview;
	
	Button btn_add;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		
		init_view();	
		doLoadMore_useralarms();
	}
	
	
	private void init_view(){
		
		btn_add=(Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		
		useralarm_listview=(DownListView)findViewById(R.id.useralarm_listview);
		useralarm_adapter=new UserAlarmAdapter(this);
		useralarm_listview.setAdapter(useralarm_adapter);
		
		useralarm_listview.setonRefreshListener(new DownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doLoadMore_useralarms();
			}
		});
		useralarm_listview.setRemoveListener(new SliderListView.RemoveListener() {
            @Override
            public void removeItem(View itemView, SliderListView.RemoveDirection direction,int position) {
            	// The adapter index is the list position minus one, so list position 1 maps to
            	// adapter item 0.
            	delItem(itemView,useralarm_adapter.getItem(position-1));
            }
        });
		
	}
	
	/**
	 * Both dialog outcomes scroll the swiped row back to 0,0 so it no longer sits slid aside. Only
	 * ok goes on to delete. A null itemView skips the scroll.
	 */
	public void delItem(final View itemView,final AlarmInfoPo sel) {
		ConfirmDlg.IConfirmDlgOkCallback back=new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				deleteAlarmInfo(sel);
				
				if(itemView!=null){
					itemView.scrollTo(0, 0);
				}
				
			}
			@Override
			public void cancel() {
				if(itemView!=null){
					itemView.scrollTo(0, 0);
				}
				
			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}

	/**
	 * The server deletes by userid plus adddate, with adddate passed through StringUtil.nvl. The
	 * local row is removed by its own id only inside onSuccess, after the post returns.
	 */
	private void deleteAlarmInfo(final AlarmInfoPo ai){
		
		RequestParams params = new RequestParams();
		params.put("userid", ai.getUserid());
		params.put("adddate", StringUtil.nvl(ai.getAdddate()));
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				AlarmInfoDao.getInstance().deleteById(ai.getId());
				useralarm_adapter.removeItem(ai);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};

		HttpAccess.postWidthBar(AlarmActivity.this, "userAlarm#delete", params,
				callback);
		
	}
	
	/**
	 * Server and local alarms are matched by adddate plus content, not by id, because inserted
	 * rows get a fresh uuid. Example: server has A,B and the store has B,C; A is inserted, C is
	 * deleted and B is kept.
	 */
	public void doLoadMore_useralarms() {
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo()
				.getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					List<UserAlarm> lst = GuiJsonUtil.jsonToJavaLst(
							info.getMsg(), UserAlarm.class);
					if (lst != null) {
						// The snapshot is taken before any insert, so the delete loop below checks
						// only rows that existed before this sync.
						List<AlarmInfoPo> oldLst = AlarmInfoDao.getInstance().selectAll();
						for (UserAlarm a : lst) {
							AlarmInfoPo po=AlarmInfoPo.from(a);
							if (!isExistsAlarmInfo(oldLst,po)) {
								po.setId(StringUtil.uuid());
								AlarmInfoDao.getInstance().insert(po);
							}
						}
						
						if (oldLst != null) {
							for (AlarmInfoPo a : oldLst) {
								if (!isExistsAlarm(lst, a)) {
									AlarmInfoDao.getInstance().deleteById(a.getId());
								}
							}
						}
					}
					// The list is redrawn from the store rather than from lst, so rows carry their
					// local ids for later deletion.
					loadalarms();
				}
			}

			

			@Override
			public void onFailure(Throwable error, String msg) {
				// Stops the pull-to-refresh indicator on a network failure and leaves the current
				// rows shown.
				useralarm_listview.onRefreshComplete();
				
			}
		};

		HttpAccess.postWidthBar(AlarmActivity.this, "userAlarm#refreshPage",
				params, callback);
	}
	
	/**
	 * Replaces the adapter's items with the whole store and shows the empty prompt when the store
	 * returns null or no rows.
	 */
	public void loadalarms(){
		List<AlarmInfoPo> lst= AlarmInfoDao.getInstance().selectAll();
		useralarm_adapter.setItems(lst);
		useralarm_listview.onRefreshComplete();
		if(lst==null||lst.size()==0){
			ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}else{
			ActivityUtils.hideEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}
	}
	
	/**
	 * Two alarms count as the same when adddate is equal and content is equal after StringUtil.nvl
	 * on both sides.
	 */
	private boolean isExistsAlarmInfo(List<AlarmInfoPo> oldLst,AlarmInfoPo po){
		if(oldLst!=null){
			for(AlarmInfoPo a:oldLst){
				if(a.getAdddate().equals(po.getAdddate())&&StringUtil.nvl(a.getContent()).equals(StringUtil.nvl(po.getContent()))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same matching rule as isExistsAlarmInfo, but it searches the server's UserAlarm list for a
	 * stored AlarmInfoPo.
	 */
	private boolean isExistsAlarm(List<UserAlarm> oldLst,AlarmInfoPo po){
		if(oldLst!=null){
			for(UserAlarm a:oldLst){
				if(a.getAdddate().equals(po.getAdddate())&&StringUtil.nvl(a.getContent()).equals(StringUtil.nvl(po.getContent()))){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:{
			Intent intent=new Intent();
			intent.setClass(this, AlarmeditActivity.class);
			//requestCode 请求码-用于标识你启动的是哪个activity
			this.startActivityForResult(intent, EDIT_ALARM_FLAG);
            // Plays the slide-left animation pair on the transition into the editor.
            this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
//          anim为自定义的动画效果
			break;
		}
		}
		
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // 来自选择的目标activity的结果码
	    if(resultCode==RESULT_OK && requestCode==EDIT_ALARM_FLAG){
	    	// This reloads only from the local store; no server refresh is made here.
	    	loadalarms();
	    }
	}
	
}
