/*
 * Shows the members of one family in a list and lets the user open a member's detail or, when
 * allowed, add new members. init reads the family id and flags from the launching Intent and
 * checks the locally stored family record to decide whether the list ends with an add entry.
 * loadDatas then sends the locally stored member ids to the server and fills the list with the
 * returned details. Results from the detail screen, code scanner, contact picker and add screen
 * come back through onActivityResult, which either opens the add screen or reloads the list.
 */
package com.nortanix.app.jiawa.act.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.FyAllUserAdapter;
import com.nortanix.app.jiawa.act.family.dialog.FyOpenUserAddChooseDialog;
import com.nortanix.app.jiawa.act.family.dialog.FyPrivateUserAddChooseDialog;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.FyUserDetailBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FyAllUsersActivity extends BaseActivity implements View.OnClickListener {

	 
	private FyAllUserAdapter adapter;
	//成员数量
	TextView fy_user_count;
	//listview
	ListView lv_allusers;
	

	//全部成员的集合
	List<FyUserDetailBean> userDetailLst=new ArrayList<FyUserDetailBean>();
	//当前家族id
	private String curfyid;
	
	/**
	 * Intent flag: when true and the family's fyflag is 1, the add entry is shown without checking
	 * the family type or the child relation.
	 */
	private boolean myselfFyAble=false;

	private FyBase fyBase;

	/**
	 * Records whether the adapter was built with a trailing add entry; the item click handler
	 * relies on it to tell that entry apart from members.
	 */
	private boolean canCreateAble=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_all_users);
		init();
	}

	private void init() {
		fy_user_count = (TextView) findViewById(R.id.fy_user_count);
		lv_allusers= (ListView) findViewById(R.id.lv_allusers);
		Intent intent=getIntent();
		curfyid=intent.getStringExtra("curfyid");
		myselfFyAble=intent.getBooleanExtra("myselfFyAble", false);
		fyBase=(FyBase) intent.getSerializableExtra("fyBase");
		
		// With no local record for curfyid the screen closes at once, before any adapter or
		// listener is set.
		FyfamilyPo fyp = FyfamilyDao.getInstance().selectById(curfyid);
		if(fyp==null){
			finish();
			return;
		}
		
		// The add entry appears only when fyflag is 1 and either myselfFyAble is set, or the
		// current user is not a child of this family and its type is FY_OPEN; e.g. fyflag 1,
		// myselfFyAble false, not a child, open type gives true.
		if(fyp.getFyflag()==1){
			if(!myselfFyAble){
				boolean ischild=false;
				FyfamilyPo fp = FyfamilyDao.getInstance().selectById(curfyid);
				if (fp.hasChild(app.getCurrentUserPo().getId())) {
					ischild = true;
				}
				if(!ischild){
					if(fyp.getFytype().equals(FyTypeConstances.FY_OPEN.getId())){
						canCreateAble=true;
						adapter=new FyAllUserAdapter(this,true);
					}else{
						canCreateAble=false;
						adapter=new FyAllUserAdapter(this,false);
					}
					
				}else{
					canCreateAble=false;
					adapter=new FyAllUserAdapter(this,false);
				}
				
			}else{
				canCreateAble=true;
				adapter=new FyAllUserAdapter(this,true);
			}
		}else{
			canCreateAble=false;
			adapter=new FyAllUserAdapter(this,false);
		}
		//家族成员展示界面
		lv_allusers.setAdapter(adapter);
		//设置item监听事件
		lv_allusers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With the add entry present it sits at the last position: for an adapter count of
				// 5, allcount becomes 4 and a tap on position 4 opens an add dialog, while
				// positions 0 to 3 open member details.
				int allcount=adapter.getCount();
				if(canCreateAble)allcount=adapter.getCount()-1;
				if(canCreateAble && position==allcount){
					//点击的是添加成员
					if(fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())){
						FyOpenUserAddChooseDialog fyOpenUserAddChooseDialog=new FyOpenUserAddChooseDialog(FyAllUsersActivity.this,curfyid,1);
						fyOpenUserAddChooseDialog.show();
					}else{
						FyPrivateUserAddChooseDialog fyPrivateUserAddChooseDialog=new FyPrivateUserAddChooseDialog(FyAllUsersActivity.this,curfyid,0);
						fyPrivateUserAddChooseDialog.show();
					}
				}else{
					// If fbean is null, userpo stays null and the detail screen gets a null userpo
					// with no fyid or userid extras, but the type extra is still set.
					FyUserDetailBean fbean=adapter.getItem(position);
					FyfamilyusersPo userpo = null;
					if (fbean != null) {
						userpo = FyfamilyusersDao.getInstance().getFyfamilyuserById(curfyid,fbean.getUserid());
					}
					Intent intent=new Intent();
					intent.putExtra("userpo", userpo);
					if(userpo!=null){
						intent.putExtra("fyid", userpo.getFyid());
						intent.putExtra("userid", userpo.getUserid());
					}
					if(fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())){
						intent.putExtra("type", 1);
					}else{
						intent.putExtra("type", 0);
					}
					intent.setClass(FyAllUsersActivity.this, FyUserDetailActivity.class);
					// Request code 3000 makes onActivityResult reload the list when the detail
					// screen returns RESULT_OK.
					startActivityForResult(intent, 3000);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}
			}
		});
		
		loadDatas();
	}
	
	
	
	private void loadDatas() {
		// Member ids come from the local table, each sent as a repeated ids parameter; the list is
		// final so the callback can use it to attach ship ids.
		final List<FyfamilyusersPo> userLst=FyfamilyusersDao.getInstance().getFyfamilyusersPos(curfyid);
		RequestParams params = new RequestParams();
		for(FyfamilyusersPo po:userLst){
			params.add("ids", po.getUserid());
		}
		params.put("fyid", curfyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if(info.isSuccess()){
					String msg=info.getMsg();
					if(GuiJsonUtil.isJson(msg)){
						// The server list replaces the previous one as a whole, and the view is
						// filled only when both lists are non-null.
						userDetailLst=GuiJsonUtil.jsonToJavaLst(msg, FyUserDetailBean.class);
						//设置users
						if(userDetailLst!=null && userLst!=null){
							for(FyUserDetailBean bean:userDetailLst){
								bean.setShipid(getShipId(bean.getUserid(),userLst));
							}
							fillDataToView();
						}
					}
				}
			}
			
			// On failure the current list and count stay as they were.
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(FyAllUsersActivity.this, "fyUser#getFyAllUsersDetailInfo", params, callback );
	}
	
	/**
	 * Returns the shipid of the first local entry whose getId equals userid, or an empty string
	 * when none match or the list is null.
	 */
	private String getShipId(String userid, List<FyfamilyusersPo> userLst) {
		String shipid="";
		if(userLst!=null){
			for(FyfamilyusersPo p:userLst){
				if(userid.equals(p.getId())){
					shipid=p.getShipid();
					break;
				}
			}
		}
		return shipid;
	}

	/**
	 * 降初始化好的数据填充到view
	 */
	private void fillDataToView() {
		// A null list shows a count of "0" and is still passed to the adapter.
		if(userDetailLst!=null){
			fy_user_count.setText(String.valueOf(userDetailLst.size()));
		}else{
			fy_user_count.setText("0");
		}
		adapter.setItems(userDetailLst);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * fillDataToView repaints with the list already held; the callback in loadDatas fills the view
	 * again once the server replies.
	 */
	private void refresh(){
		loadDatas();
		fillDataToView();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. 1004/2004 is a scanned code, 1003/2003 a picked contact, and
		// 1002/2002 and 3000 reload the list.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 2004:
				case 1004:{
					// A missing result becomes an empty string and is ignored; a non-empty result
					// with no user id in it shows the code error toast.
					String r = StringUtil.nvl(data.getStringExtra("result"));
					if(r.length()>0){
						String userid=parsePersonErcodeResult(r);
						if(userid.length()>0){
							AppUserBean userbean = new AppUserBean();
							userbean.setUserid(userid);
							Intent intent = new Intent();
							userbean.setType(1);
							userbean.setFyid(curfyid);
							intent.putExtra("userbean",userbean);
							intent.setClass(FyAllUsersActivity.this,FyUserContactAddActivity.class);
							// Request code 1002 makes the list reload when the add screen returns
							// RESULT_OK.
							startActivityForResult(intent, 1002);
						}else{
							CustomToast.toastShowDefault(this, R.string.ercode_error);
						}
					}
					break;
				}
				case 2003:
				case 1003:{
					AppUserBean userbean=(AppUserBean) data.getSerializableExtra("userbean");
					if(userbean!=null){
						userbean.getType();
						userbean.getFytype();
						// A picked contact with no user id is sent an SMS invitation with the
						// download link instead of the add screen, and the list is not reloaded.
						if(StringUtil.nvl(userbean.getUserid()).length()==0){
							String downloadurl=ServerUrls.calc_url_download();
							String msg=MessageFormat.format( getString(R.string.fy_add_fy_sms_prefix),userbean.getName() )+downloadurl;
							ShareUtil.sms(getApplicationContext(), msg, userbean.getPhone());
						}else{
							Intent intent = new Intent();
							userbean.setFyid(curfyid);
							userbean.setType(1);
							intent.putExtra("userbean",userbean);
							intent.setClass(FyAllUsersActivity.this,FyUserContactAddActivity.class);
							startActivityForResult(intent, 1002);
						}
					}
					break;
				}				
			case 2002:
			case 1002:{
				refresh();
				break;
			}
			case 3000:{
				refresh();
				break;
			}
		
			
		}
	  }  
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes to the front, so on first start the list is requested
		// here as well as in init.
		refresh();
	}
}
