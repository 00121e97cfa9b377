/*
 * Lets the user choose which family members an alarm notifies, and returns the edited AlarmInfoPo.
 * onCreate takes the alarm from the "po" extra, or a new one when that extra is absent. It
 * preselects the members listed in the alarm's comma-separated id list, then fills the list
 * through refreshData. Save writes the family user type and the chosen ids and names back into the
 * alarm, returns it under "po" and closes.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.AlarmUserTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.msg.adapter.FyFamilyUsersPoAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.xutils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提醒人员选择
 */
public class AlarmusersActivity extends BaseActivity implements View.OnClickListener{
    DownListView mymsg_downlistview;
    Button btn_save;// 确定按钮
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_users);
        po = (AlarmInfoPo) getIntent().getSerializableExtra("po");
        if(po ==null){
        	po = new AlarmInfoPo();
        }
        
    	Button btn_save = (Button)findViewById(R.id.btn_save);
    	btn_save.setOnClickListener(this);
    	tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.alarm_user_info);
        mymsg_downlistview = (DownListView)this.findViewById(R.id.mymsg_downlistview);
        adapter_users = new FyFamilyUsersPoAdapter(this);
        mymsg_downlistview.setAdapter(adapter_users);
        // The stored ids are split on commas, so "12,15" preselects members 12 and 15.
        if(po!=null){
        	adapter_users.setids(Arrays.asList(StringUtil.split(po.getAlarmuserids(), ",")));
        }
       
        refreshData();
    }
    FyFamilyUsersPoAdapter adapter_users;
    List<FyfamilyusersPo> users;
	/**
	 * Loads the current user's families. Members of families whose fyflag is 1 are listed first,
	 * and members of the other families are added after them, each group in query order. An empty
	 * result shows the empty prompt but still hands the empty list to the adapter.
	 */
	public void refreshData() {
		List<FyfamilyPo>  fyLst  = FyfamilyDao.getInstance().qryUsedFyfamilyPosFormat(app.getCurrentUserPo().getId());
		List<FyfamilyusersPo > friendusers = new ArrayList<FyfamilyusersPo>();
		users = new  ArrayList<FyfamilyusersPo>();
		if(fyLst!=null&&fyLst.size()>0){
			for(FyfamilyPo po : fyLst ){
				if(po.getFyflag()==1){
					users.addAll(po.getChildren());
				}else{
					friendusers.addAll(po.getChildren());
				}
			}
			users.addAll(friendusers);
		}
		
		if(users==null||users.size()==0){
			ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
		}
		adapter_users.fillDatas(users);
		adapter_users.notifyDataSetChanged();
	}
    
    private AlarmInfoPo po;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
	        case R.id.btn_save:{
	        	Intent data = new Intent();
	        	// Ids and names are joined with commas in the adapter's order, matching the format
	        	// onCreate splits when the screen reopens.
	        	po.setAlarmusertype(AlarmUserTypeConstances.ALARM_FAMILY_USER_TYPE.getId());
	        	po.setAlarmuserids(StringUtil.join(adapter_users.getids(), ","));
	        	po.setAlarmusernames(StringUtil.join(adapter_users.getnames(), ","));
	    		data.putExtra("po", po);
	    		setResult(Activity.RESULT_OK, data);
	    		finish();
	            break;
	        }
	        default:
	            break;
        }
    }
   
    
}
