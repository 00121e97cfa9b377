/*
 * Shows one family member's profile and the actions the current user may take on it. init reads
 * userid, fyid and an optional member row from the intent, fills the gaps from the local DAOs, and
 * sets permission flags (self, family creator, same family, child). It then hides or shows rows
 * from those flags before any server data arrives. loadDatas fetches the detail bean, and
 * fillDataToView fills the views and starts the weather lookup once. Most onClick branches act
 * only after bean is set; pull-to-refresh and edit results call refreshData, which re-reads the
 * local row and reloads.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.ReportTypeConstances;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.bean.FyUserPowerBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserHeart;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.ChildAdapter;
import com.nortanix.app.jiawa.act.family.toolkit.GradeImageUtil;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.im.activity.ImMsgActivity;
import com.nortanix.app.jiawa.act.main.fragment.widgets.MyselfercodeDialog;
import com.nortanix.app.jiawa.act.map.MapLineActivity;
import com.nortanix.app.jiawa.act.map.MapsActivity;
import com.nortanix.app.jiawa.act.map.bean.MapsBean;
import com.nortanix.app.jiawa.act.msg.FyMsgActivity;
import com.nortanix.app.jiawa.act.pub.ImageviewActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordInfoActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordSgtzInfoActivity;
import com.nortanix.app.jiawa.act.weather.SimpleWeatherinfo;
import com.nortanix.app.jiawa.act.weather.WeatherActivity;
import com.nortanix.app.jiawa.act.weather.WeatherTool;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.RefreshView;
import com.nortanix.app.jiawa.views.beans.FyUserDetailBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FyUserDetailActivity extends BaseActivity implements View.OnClickListener {
	
	public static final int LOCATION_SETTING_FLAG = 1000;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on
	 * FY_USER_DETAIL_EDIT, FY_USER_SHIP_EDIT and BIND_PHOTO_FLAG.
	 */
	public static final int FY_USER_DETAIL_EDIT = 2000;
	public static final int FY_USER_SHIP_EDIT = 3000;
	public static final int BIND_PHOTO_FLAG=4000;
	
	/**
	 * May arrive empty; init fills it from the viewed user's open family or the member row, and
	 * fillDataToView overwrites it with the server's fyid, so removeUser and later reloads use the
	 * server value.
	 */
	String fyid;
	private String userid;
	
	/**
	 * Defaults to 1 when the extra is absent; in this class it is only forwarded to
	 * FyUserShipEditActivity.
	 */
	private int type;
	
	TextView tv_name;
	TextView tv_phone;
	TextView tv_birthday;
	TextView tv_sex;
	TextView tv_titlename;
	ImageView iv_weather;
	
	ImageView iv_face;
	
	
	Button fy_user_edit;
	
	/**
	 * Null until the first successful loadDatas; most click branches do nothing while it is null,
	 * and the weather task reads it on a background thread.
	 */
	FyUserDetailBean bean;
	
	RelativeLayout rl_user_liaotian;
	RelativeLayout rl_child_record;
	RelativeLayout rl_sixin;
	RelativeLayout rl_immsg;
	RelativeLayout rl_fy_open;
	RelativeLayout rl_fy_user_share;
	RelativeLayout rl_fy_user_report;
	RelativeLayout rl_lookroute;
	RelativeLayout rl_fy_user_map;
	RelativeLayout rl_fy_user_ship;
	
	RelativeLayout rl_fy_user_guanai;
	RelativeLayout rl_fy_user_jkzs;
	
	View line_fy_open;
	View line_fy_sixin;
	View line_fy_child_record;
	
	View line_fy_immsg;
	private View line_fy_user_share;
	private View line_fy_user_report;
	
	private View line_fy_user_jkzs;
	
	LinearLayout ll_user_update_phone;
	LinearLayout ll_user_active_phone;
	
	
	RelativeLayout rl_fy_user_remove;
	Button fy_user_remove_btn;
	
	
	RelativeLayout rl_update_phone;
	RelativeLayout rl_active_phone;
	
	RefreshView pulldown_refreshview;
	
	TextView fy_user_call;
	TextView fy_user_msg;
	TextView fy_user_liaotian;
	TextView fy_user_jihuo;
	
	
    RelativeLayout rl_fy_user_ercode;
    
    TextView fy_user_ship_name;
    ImageView fy_user_ship_name_img;
    
    LinearLayout ll_user_tab_private_info;
    LinearLayout ll_user_operate_info;
    
    /**
     * Set when viewing oneself, when the current user created this family, or when the current
     * user has a member row in it; chooses the edit/share layout over the report layout.
     */
    boolean selfOrFyCreateUserid = false;
    /**
     * Set only by init when the current user is the family creator; the confirm callback checks it
     * again before removeUser runs.
     */
    boolean userCanBeRemove = false;
    
    /**
     * Guards the weather task so it starts once per activity, even though each refresh calls
     * fillDataToView again.
     */
    boolean weatherExecuteAble = false;
    
    boolean isMyFyOrFriendFy = false;//表示是否是我的家族或者好友家族里面的成员
    
    /**
     * True when the current user has a member row in fyid; only then is the private info tab
     * (phone, birthday) visible.
     */
    boolean isInSameFy = false;
    
    boolean isFyCreater = false;
    
    /**
     * True when the family's childids contains the viewed userid; controls the rl_fy_user_jkzs row
     * and the phone update/activate rows.
     */
    boolean isChild = false;
	
	
	/**
	 * The viewed user's member row in fyid, taken from the intent or looked up locally; null hides
	 * the family and IM rows, the phone and birthday, and the operation bar.
	 */
	private FyfamilyusersPo userpo;
	
	private RelativeLayout rl_child;
	private ListView childListView;
	private ChildAdapter childAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.fy_user_detail);
		init();
	}
	
	/**
	 * Binds the child list to its adapter; it runs before loadDatas so that fillDataToView can
	 * fill rl_child when the response arrives.
	 */
	private void initChild() {
		rl_child = (RelativeLayout) findViewById(R.id.rl_child);
		childListView = (ListView) findViewById(R.id.child_listview);
		childAdapter = new ChildAdapter(this, childListView);
		childListView.setAdapter(childAdapter);
	}
	
	/**
	 * All flags are computed first, then views are looked up, and the visibility rules below read
	 * those flags. Reordering so that views are configured before the flags are set would show the
	 * default rows.
	 */
	private void init(){
		Intent intent = getIntent();
		userid=StringUtil.nvl(intent.getStringExtra("userid"));
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		userpo=(FyfamilyusersPo)intent.getSerializableExtra("userpo");
		
		type=intent.getIntExtra("type", 1);
		
		// Without a fyid extra, the viewed user's open family from the local DB is used; if none
		// is found, fyid stays empty.
		if(fyid.length()==0){
			FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamilyByUserid(userid);
			if(fp!=null){
				fyid=fp.getId();
			}
		}
		if(userpo==null){
			// Looked up by the (fyid, userid) pair, so an empty fyid usually yields no row.
			userpo=FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userid);
		}
		
		FyfamilyPo ff=null;
		
		if(userpo!=null){
			// The row's userid replaces the intent value, and its fyid is used if fyid is still
			// empty.
			userid=userpo.getUserid();
			if(fyid.length()==0){
				fyid=userpo.getFyid();
			}
			// Finding the family locally marks it as one of the current user's own or friends'
			// families, which later hides the child list.
			ff = FyfamilyDao.getInstance().selectById(fyid);
			if(ff!=null){
				isMyFyOrFriendFy = true;
				if(ff.getChildids().contains(userid)){
					isChild = true;
				}
			}
			
			// Viewing oneself grants the insider layout but not removal, because the removal
			// branch is in the else.
			if(userid.equals(app.getCurrentUserPo().getId())){
				selfOrFyCreateUserid=true;
			}else{
				
				// The current user created this family and is viewing someone else, so that member
				// can be removed.
				if(ff!=null&&ff.getUserid().equals(app.getCurrentUserPo().getId())){
					userCanBeRemove = true;
					selfOrFyCreateUserid=true;
					isFyCreater = true;
				}
			}
		}else{
			// No member row and viewing oneself: switch to the current user's open family and
			// re-read the row there. Here a creator may get userCanBeRemove even for their own
			// profile.
			if(userid.equals(app.getCurrentUserPo().getId())){
				fyid=app.getCurrentUserPo().getOpenfyid();
				ff = FyfamilyDao.getInstance().selectById(fyid);
				userpo=FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userid);
				selfOrFyCreateUserid=true;
				
				if(ff!=null&&ff.getUserid().equals(app.getCurrentUserPo().getId())){
					userCanBeRemove = true;
					selfOrFyCreateUserid=true;
					isFyCreater = true;
				}
				if(ff!=null&&ff.getChildids().contains(userid)){
					isChild = true;
				}
			}else{
				// Another user with no row passed in: query again with the current fyid and load
				// the family to test for a child.
				userpo=FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userid);
				ff = FyfamilyDao.getInstance().selectById(fyid);
				if(ff!=null&&ff.getChildids().contains(userid)){
					isChild = true;
				}
			}
		}
		
		
		
		//判断当前家族人员集合里面是否存在当前用户
		FyfamilyusersPo ff2 = FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, app.getCurrentUserPo().getId());
		// Any member of this family counts as an insider. Example: two ordinary members see each
		// other's share row and no report row.
		if(ff2!=null){
			isInSameFy = true;
			
			selfOrFyCreateUserid=true;
		}
		

		rl_sixin=(RelativeLayout) findViewById(R.id.rl_sixin);
		line_fy_sixin=findViewById(R.id.line_fy_sixin);
		rl_immsg=(RelativeLayout) findViewById(R.id.rl_immsg);
		line_fy_immsg=findViewById(R.id.line_fy_immsg);
		rl_fy_open=(RelativeLayout) findViewById(R.id.rl_fy_open);
		line_fy_open=findViewById(R.id.line_fy_open);
		rl_fy_user_guanai=(RelativeLayout) findViewById(R.id.rl_fy_user_guanai);
		
		rl_fy_user_jkzs=(RelativeLayout) findViewById(R.id.rl_fy_user_jkzs);
		line_fy_user_jkzs=findViewById(R.id.line_fy_user_jkzs);
		// rl_fy_user_jkzs and its divider appear only for a child; its click listener is also
		// registered only for a child further down.
		if(this.isChild){
			rl_fy_user_jkzs.setVisibility(View.VISIBLE);
			line_fy_user_jkzs.setVisibility(View.VISIBLE);
		}else{
			rl_fy_user_jkzs.setVisibility(View.GONE);
			line_fy_user_jkzs.setVisibility(View.GONE);
		}
		
		rl_fy_user_ship=(RelativeLayout) findViewById(R.id.rl_fy_user_ship);
		rl_lookroute=(RelativeLayout) findViewById(R.id.rl_lookroute);
		
		rl_fy_user_map=(RelativeLayout) findViewById(R.id.rl_fy_user_map);
		
		
		
		rl_fy_user_ercode=(RelativeLayout) findViewById(R.id.rl_fy_user_ercode);
		
		iv_face=(ImageView) findViewById(R.id.iv_face);
		
		fy_user_edit=(Button) findViewById(R.id.fy_user_edit);
		

		fy_user_remove_btn=(Button) findViewById(R.id.fy_user_remove_btn);
		
		
		line_fy_user_share=findViewById(R.id.line_fy_user_share);
		rl_fy_user_share=(RelativeLayout) findViewById(R.id.rl_fy_user_share);
		
		line_fy_user_report=findViewById(R.id.line_fy_user_report);
		rl_fy_user_report=(RelativeLayout) findViewById(R.id.rl_fy_user_report);
		
		rl_fy_user_remove=(RelativeLayout) findViewById(R.id.rl_fy_user_remove);
		fy_user_liaotian=(TextView) findViewById(R.id.fy_user_liaotian);
		fy_user_call=(TextView) findViewById(R.id.fy_user_call);
		fy_user_jihuo=(TextView) findViewById(R.id.fy_user_jihuo);
		fy_user_msg=(TextView) findViewById(R.id.fy_user_msg);
		
		fy_user_ship_name=(TextView) findViewById(R.id.fy_user_ship_name);
		fy_user_ship_name_img=(ImageView) findViewById(R.id.fy_user_ship_name_img);
		
		tv_titlename=(TextView) findViewById(R.id.tv_titlename);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		
		iv_weather=(ImageView) findViewById(R.id.iv_weather);
		
		ll_user_tab_private_info=(LinearLayout) findViewById(R.id.ll_user_tab_private_info);
		
		ll_user_operate_info=(LinearLayout) findViewById(R.id.ll_user_operate_info);
		
		rl_user_liaotian=(RelativeLayout) findViewById(R.id.rl_user_liaotian);
		
		ll_user_update_phone=(LinearLayout) findViewById(R.id.ll_user_update_phone);
		ll_user_active_phone=(LinearLayout) findViewById(R.id.ll_user_active_phone);
		
		
		rl_child_record=(RelativeLayout) findViewById(R.id.rl_child_record);
		line_fy_child_record=findViewById(R.id.line_fy_child_record);
		
		rl_update_phone=(RelativeLayout) findViewById(R.id.rl_update_phone);
		rl_active_phone=(RelativeLayout) findViewById(R.id.rl_active_phone);
		
		// Phone update and activate rows need all of these: the viewed user is a child, has a row,
		// sits in the current user's open family and is still INIT, and the current user is not in
		// childids. refreshData repeats this same rule.
		if(isChild&&userpo!=null&&app.getCurrentUserPo().getOpenfyid().equals(this.fyid)&&UserStateConstances.INIT.getId().equals(userpo.getUserstate())){
			ff=  FyfamilyDao.getInstance().selectById(fyid);
			if(ff!=null&&!ff.getChildids().contains(app.getCurrentUserPo().getId())){
				ll_user_update_phone.setVisibility(View.VISIBLE);
				ll_user_active_phone.setVisibility(View.VISIBLE);
				
				rl_update_phone.setOnClickListener(this);
				rl_active_phone.setOnClickListener(this);
			}else{
				ll_user_update_phone.setVisibility((View.GONE));
				ll_user_active_phone.setVisibility((View.GONE));
				
				// Hidden rows are also made unclickable, so their listeners cannot fire.
				rl_update_phone.setClickable(false);
				rl_active_phone.setClickable(false);
			}
		}else{
			ll_user_update_phone.setVisibility((View.GONE));
			ll_user_active_phone.setVisibility((View.GONE));
			
			rl_update_phone.setClickable(false);
			rl_active_phone.setClickable(false);
		}
		
		// The child record row shows only when the viewed family is the current user's open
		// family.
		if(app.getCurrentUserPo().getOpenfyid().equals(this.fyid)){
			rl_child_record.setVisibility(View.VISIBLE);
			line_fy_child_record.setVisibility(View.VISIBLE);
		}else{
			rl_child_record.setVisibility(View.GONE);
			line_fy_child_record.setVisibility(View.GONE);
		}
		
		
		
		
		// Listeners are attached even to rows that may be hidden; each branch in onClick does its
		// own checks.
		rl_child_record.setOnClickListener(this);
		
		
		rl_fy_user_guanai.setOnClickListener(this);
		
		rl_fy_user_ship.setOnClickListener(this);
		
		rl_fy_user_map.setOnClickListener(this);
		
		rl_fy_user_ercode.setOnClickListener(this);
		
		iv_face.setOnClickListener(this);

		fy_user_edit.setOnClickListener(this);
		
		rl_fy_user_share.setOnClickListener(this);
		rl_fy_user_report.setOnClickListener(this);
		fy_user_remove_btn.setOnClickListener(this);
		fy_user_liaotian.setOnClickListener(this);
		fy_user_call.setOnClickListener(this);
		fy_user_jihuo.setOnClickListener(this);
		fy_user_msg.setOnClickListener(this);
		
		rl_lookroute.setOnClickListener(this);
		rl_fy_open.setOnClickListener(this);
		rl_sixin.setOnClickListener(this);
		rl_immsg.setOnClickListener(this);
		
		rl_user_liaotian.setOnClickListener(this);
		if(isChild){
			rl_fy_user_jkzs.setOnClickListener(this);
		}
		
		// A default avatar shows until fillDataToView loads the server logo, and the weather icon
		// stays invisible until updateWeather gets a result.
		iv_face.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
		iv_weather.setVisibility(View.INVISIBLE);

		// With no member row there is no family to open and no IM chat, so the rl_sixin row is
		// offered instead, and phone and birthday are hidden.
		if(userpo==null){
			rl_fy_open.setVisibility(View.GONE);
			line_fy_open.setVisibility(View.GONE);
			rl_sixin.setVisibility(View.VISIBLE);
			line_fy_sixin.setVisibility(View.VISIBLE);
			
			rl_immsg.setVisibility(View.GONE);
			
			tv_phone.setVisibility(View.GONE);
			tv_birthday.setVisibility(View.GONE);
			
			rl_user_liaotian.setVisibility(View.GONE);
		}else{
			rl_fy_open.setVisibility(View.VISIBLE);
			line_fy_open.setVisibility(View.VISIBLE);
			rl_sixin.setVisibility(View.GONE);
			line_fy_sixin.setVisibility(View.GONE);
			rl_immsg.setVisibility(View.VISIBLE);
			line_fy_immsg.setVisibility(View.VISIBLE);
			
			// rl_user_liaotian is hidden in both branches, even though it still has a listener.
			rl_user_liaotian.setVisibility(View.GONE);
			
		}
		if(selfOrFyCreateUserid){
			
			// For users not yet in USED state, only the family creator may edit. INIT users get no
			// call, message or IM actions. Other unused states get the activate button instead of
			// chat.
			// With no member row there is nothing to edit or act on, as for outsiders below.
			if(userpo==null){
				fy_user_edit.setVisibility(View.GONE);
				ll_user_operate_info.setVisibility(View.GONE);
			}else if(!StringUtil.nvl(userpo.getUserstate()).equals(UserStateConstances.USED.getId())){
				if(isFyCreater){
					//表示是自己创建的
					fy_user_edit.setVisibility(View.VISIBLE);
				}else{
					fy_user_edit.setVisibility(View.GONE);
				}
				
				if(UserStateConstances.INIT.getId().equals(userpo.getUserstate())){
					//未激活，未认证
					ll_user_operate_info.setVisibility(View.GONE);
					
					rl_immsg.setVisibility(View.GONE);
					line_fy_immsg.setVisibility(View.GONE);
					
					
				}else{
					//未激活，已认证
					ll_user_operate_info.setVisibility(View.VISIBLE);
					
					fy_user_jihuo.setVisibility(View.VISIBLE);
					fy_user_liaotian.setVisibility(View.GONE);
				}
			}else{
				// A USED member viewing themselves can edit but gets no call, message or IM
				// actions.
				if(userpo.getUserid().equals(this.app.getCurrentUserPo().getId())){
					//已激活
					fy_user_edit.setVisibility(View.VISIBLE);
					ll_user_operate_info.setVisibility(View.GONE);
					
					rl_immsg.setVisibility(View.GONE);
					line_fy_immsg.setVisibility(View.GONE);
				}else{
					//已激活
					fy_user_edit.setVisibility(View.GONE);
				}
			}
			// Insiders get the share row and never the report row.
			rl_fy_user_report.setVisibility(View.GONE);
			line_fy_user_report.setVisibility(View.GONE);
			
			rl_fy_user_share.setVisibility(View.VISIBLE);
			line_fy_user_share.setVisibility(View.VISIBLE);
			
		}else{

			// Outsiders cannot edit; they get report instead of share.
			fy_user_edit.setVisibility(View.GONE);
			
			rl_fy_user_report.setVisibility(View.VISIBLE);
			line_fy_user_report.setVisibility(View.VISIBLE);
			
			rl_fy_user_share.setVisibility(View.GONE);
			line_fy_user_share.setVisibility(View.GONE);
			
			if(userpo==null){
				ll_user_operate_info.setVisibility(View.GONE);
			}else{
				// For a USED outsider, the operation bar is left as the layout sets it.
				if(!userpo.getUserstate().equals(UserStateConstances.USED.getId())){
					if(UserStateConstances.INIT.getId().equals(userpo.getUserstate())){
						ll_user_operate_info.setVisibility(View.GONE);
						
						rl_immsg.setVisibility(View.GONE);
						line_fy_immsg.setVisibility(View.GONE);
					}else{
						ll_user_operate_info.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		if(userCanBeRemove){
			rl_fy_user_remove.setVisibility(View.VISIBLE);
		}else{
			rl_fy_user_remove.setVisibility(View.GONE);
		}
		
		if(isInSameFy){//在同一家族中，可以看到电话，生日等这些身份信息
			ll_user_tab_private_info.setVisibility(View.VISIBLE);
		}else{
			ll_user_tab_private_info.setVisibility(View.GONE);
		}
		
		pulldown_refreshview = (RefreshView) this.findViewById(R.id.pulldown_refreshview);
		pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
		// The refresh is posted to the view's queue, so refreshData runs on the UI thread after
		// the listener returns.
		pulldown_refreshview.setOnHeaderRefreshListener(new RefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(RefreshView view) {
				pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						refreshData();
					}
				});
			}
		});
		// initChild must run before loadDatas, because the load callback touches rl_child and
		// childAdapter.
		this.initChild();
		loadDatas();
	}
	
	/**
	 * 填充子女数据
	 * @param po
	 */
	private void fillChildDatas(FyUserDetailBean po) {
		List<UsInfo> umlst= po.getChildren();
		boolean showchild=false;
		if(umlst!=null&&umlst.size()>0){
			showchild=true;
			//如果子女列表中包含该用户自己，则不显示
			for(UsInfo uid:umlst){
				if(uid.getId().equals(po.getUserid())){
					showchild=false;
					break;
				}
			}
		}
		if(showchild){
			this.rl_child.setVisibility(View.VISIBLE);
			childAdapter.setItems(umlst);
		}else{
			rl_child.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_fy_open:{
			if(bean!=null){
				Intent intent=new Intent();
				intent.setClass(this, FyDetailActivity.class);
				// Uses the bean's fyid from the server, not the intent value.
				intent.putExtra("fyid", bean.getFyid());
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		case R.id.rl_sixin:{
			if(bean!=null){
				Intent intent=new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("username", bean.getUsername());
				intent.putExtra("msg_title", getString(R.string.fy_sixin));
				intent.setClass(this, FyMsgActivity.class);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		
		case R.id.rl_immsg:{
			if(bean!=null){
				Intent intent=new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("username", bean.getUsername());
				intent.putExtra("chattype", "chat");
				intent.setClass(this, ImMsgActivity.class);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		case R.id.rl_child_record:{	
			if(bean!=null){

				Intent intent=new Intent();
				intent.putExtra("userid", userid);
				intent.setClass(this, ChildRecordInfoActivity.class);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		case R.id.rl_update_phone:{//修改电话
			if(bean!=null){

				Intent intent=new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("phone", bean.getTelno());
				intent.putExtra("fyid", fyid);
				intent.setClass(this, UserUpdatePhoneActivity.class);
				// The new number comes back under BIND_PHOTO_FLAG; activation instead uses
				// FY_USER_DETAIL_EDIT, so a successful result triggers a full refreshData.
				this.startActivityForResult(intent, BIND_PHOTO_FLAG);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		case R.id.rl_active_phone:{//激活
			if(bean!=null){

				Intent intent=new Intent();
				intent.putExtra("userid", userid);
				intent.setClass(this, UserActiveActivity.class);
				this.startActivityForResult(intent, FY_USER_DETAIL_EDIT);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		case R.id.iv_face:{
			if(bean!=null){
				String url=StringUtil.formatUrl(bean.getUserlogo());
				// formatUrl returning empty means no logo, so no viewer opens.
				if(url.length()>0){
					Intent intent=new Intent();
					intent.putExtra("url", url);
					intent.putExtra("iscache", false);
					intent.setClass(this, ImageviewActivity.class);
					this.startActivity(intent);
				}
			}
		}break;
		case R.id.rl_fy_user_ercode:{
			if(bean!=null&&bean.getErcodelogo()!=null){
				MyselfercodeDialog dialog = new MyselfercodeDialog(this,bean.getErcodelogo());
				dialog.show();
			}
		}break;
		
		case R.id.fy_user_edit:{
			if(bean!=null){
				Intent intent=new Intent();
				intent.putExtra("bean", bean);
				intent.putExtra("title", getString(R.string.fy_user_detail_edit));
				intent.setClass(getApplicationContext(), FyUserEditActivity.class);
				startActivityForResult(intent, FY_USER_DETAIL_EDIT);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			
		}break;
		
		case R.id.fy_user_remove_btn:{
			// The dialog is shown to anyone who can tap the button, but ok() removes only when
			// userCanBeRemove is true; cancel does nothing.
			ConfirmDlg.IConfirmDlgOkCallback back=new ConfirmDlg.IConfirmDlgOkCallback() {
				@Override
				public void ok() {
					if(userCanBeRemove){
						removeUser();
					}
				}
				@Override
				public void cancel() {
				}
			};
			ConfirmDlg.confirm(this, R.string.confirm_fy_user_remove, back);
	
		}break;
		
		case R.id.rl_lookroute:{//查看轨迹
			// The route needs a USED state and a heart record. For other users, a power bean whose
			// show_route is 0 blocks it; a null power bean or one's own route is always allowed.
			if(bean!=null){
				//判断用户的状态
				if(bean!=null&&(!UserStateConstances.USED.getId().equals(bean.getUserstate())||bean.getHeart()==null))
				{
					CustomToast.toastShowDefault(this, R.string.fy_user_route_tip);
					return;
				}
				
				
				
				if(!bean.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
					FyUserPowerBean powerbean=bean.getFyChengyuanPowerBean();
					if(powerbean!=null&&powerbean.getShow_route()==0){//0表示不允许看到轨迹，1表示允许看到这个地图轨迹
						CustomToast.toastShowDefault(this, R.string.route_can_not_see);
						return;
					}
				}	
				//跳转到地图轨迹界面
				Intent intent=new Intent();
				intent.setClass(this, MapLineActivity.class);
				intent.putExtra("userid", userid);
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}break;
		
		case R.id.rl_user_liaotian:{
			// Chat opens only for USED users; otherwise a toast explains why.
			if(bean!=null&&UserStateConstances.USED.getId().equals(bean.getUserstate())){
				IMUtil.startChatAct(this, userid, 1,false);
			}else if(bean!=null){
				CustomToast.toastShowDefault(this, R.string.im_can_not_withUnusedchat);
			}
		}break;
		
		case R.id.fy_user_call:{//拨打电话
			if(bean!=null){
				// The call uses formatTel on the number, while the plain SMS below passes the raw
				// telno with an empty body.
				ShareUtil.tel(getApplicationContext(), StringUtil.formatTel(bean.getTelno()));
			}			
		}break;
		case R.id.fy_user_msg:{//发送短信
			if(bean!=null){
				ShareUtil.sms(getApplicationContext(), "", bean.getTelno());
			}
		} break;
		case R.id.fy_user_liaotian:{
			if(bean!=null&&UserStateConstances.USED.getId().equals(bean.getUserstate())){
				IMUtil.startChatAct(this, userid, 1,false);
			}else if(bean!=null){
				CustomToast.toastShowDefault(this, R.string.im_can_not_withUnusedchat);
			}
		}break;
		case R.id.fy_user_jihuo:{//激活用户
			if(bean!=null){
				//短信的结构，先是语言处理，然后是网址
				String downloadurl=ServerUrls.calc_url_download();
				
				// The invite text is the formatted prefix with the username filled in, followed
				// directly by the download URL.
				String msg=MessageFormat.format(getString(R.string.fy_activate_user_sms_prefix),
						bean.getUsername())+downloadurl;
				
				ShareUtil.sms(getApplicationContext(), msg, bean.getTelno());
			}
			
		}  break;
		case R.id.rl_fy_user_share:{
			if(bean!=null&&bean.getErcodelogo()!=null){
				// The shared link is the file root followed by the QR code path; the branch
				// requires a non-null ercode path.
				String url = ServerUrls.calc_file_root() + StringUtil.nvl(bean.getErcodelogo());
				showShare(this, bean.getUsername(),"",url, "");
			}
		}break;
		case R.id.rl_fy_user_report:{
			Intent intent=new Intent();
			intent.setClass(this,  ReportApplyActivity.class);
			intent.putExtra("reportType", ReportTypeConstances.REPORTTYPE_USER.getId());
			intent.putExtra("json", userid);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}break;
		
		case R.id.rl_fy_user_ship:{
			// The relationship can be edited only for someone else with a member row; the result
			// updates the label directly, without a reload.
			if(userpo!=null&&!userpo.getUserid().equals(app.getCurrentUserPo().getId())){
				Intent intent=new Intent();
				intent.putExtra("type", type);
				intent.putExtra("userpo", userpo);
				intent.setClass(getApplicationContext(), FyUserShipEditActivity.class);
				startActivityForResult(intent, FY_USER_SHIP_EDIT);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		}break;
		case R.id.rl_fy_user_guanai:{//管爱
			if(bean!=null){
				Intent intent=new Intent();
				
				intent.putExtra("userid", bean.getUserid());
				intent.putExtra("fyid", bean.getFyid());
				
				intent.setClass(getApplicationContext(), FyUserGuanaiActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		}
		case R.id.rl_fy_user_jkzs:{//监控详情
			if(bean!=null){
				Intent intent=new Intent();
				
				intent.putExtra("userid", bean.getUserid());
				intent.putExtra("fyid", bean.getFyid());
				// isonlyone is passed as the string "true", not a boolean.
				intent.putExtra("isonlyone", "true");
				
				intent.setClass(getApplicationContext(), ChildRecordSgtzInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		}
		case R.id.rl_fy_user_map:{//查看位置
			if(bean!=null){
				// The location needs a USED state and a heart record. For other users, pb_loaction
				// equal to 1 hides it; 0 or a null power bean allows it.
				if(bean!=null&&(!UserStateConstances.USED.getId().equals(bean.getUserstate())||bean.getHeart()==null))
				{
					CustomToast.toastShowDefault(this, R.string.fy_user_location_tip);
					return;
				}
				
				if(!bean.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
					FyUserPowerBean powerbean=bean.getFyChengyuanPowerBean();
					if(powerbean!=null&&powerbean.getPb_loaction()==1){//1表示不允许看到这个位置
						CustomToast.toastShowDefault(this, R.string.loaction_can_not_see);
						return;
					}
				}			
				
				List<MapsBean> mLst = new ArrayList<MapsBean>();
				MapsBean mb = new MapsBean();
				mb.setId(bean.getUserid());
				mb.setName(bean.getUsername());
				mb.setLogo(bean.getUserlogo());
				
				// The app's current coordinates are the fallback. A heart latlon of "31.2,121.5"
				// gives lat 31.2, lon 121.5; an empty value or one without a comma keeps the
				// fallback.
				double lat = BaseApplication.getInstance().getCurLat();
				double lon = BaseApplication.getInstance().getCurLon();
				
				
				if(bean.getHeart()!=null){
					String latlon = StringUtil.nvl(bean.getHeart().getLatlon());
					
					
					if(latlon.length()>0){
						String[] arr = latlon.split(",");
						try{
							if(arr.length>1){
								lat = Double.parseDouble(arr[0]);
								lon = Double.parseDouble(arr[1]);
							}
						}catch(Exception ex){
						}
					}
				}
				
				mb.setLat(lat);
				mb.setLon(lon);
				
				mLst.add(mb);
				
				Intent in = new Intent();
				// MapsActivity receives a one-item list serialized as JSON.
				in.putExtra("mapsjson", GuiJsonUtil.javaToJSON(mLst));
				in.setClass(getApplicationContext(), MapsActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		}break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Posts the delete request. On a server success it removes the local row, returns RESULT_OK to
	 * the caller and finishes; a negative reply only shows a toast, and a transport failure does
	 * nothing.
	 */
	private void removeUser() {
		if(this.fyid!=null){
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("fyid", fyid);
			
			HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						CustomToast.toastShowDefault(FyUserDetailActivity.this, R.string.fy_user_remove_success);
						FyfamilyusersDao.getInstance().delFyfamilyusersPo(fyid, userid);
						
						// The result intent carries no extras; callers only see RESULT_OK.
						Intent intent=new Intent();
						setResult(RESULT_OK,intent);
						
						//如果移除的是自己-则发起同步
						if(userid.equals(app.getCurrentUserId())){
							// Removing oneself from the family starts a full sync with the server,
							// so local data matches the new membership.
							DataSyncHelper.syncServerSyncBean(getApplicationContext(), null);
						}
						FyUserDetailActivity.this.finish();
						
						} else {
						CustomToast.toastShowDefault(FyUserDetailActivity.this, R.string.fy_user_remove_fail);
					}
				}
				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(this, "fyUser#deleteFyUser", params, callback);
		}
	}
	
	
	/**
	 * Sends userid and fyid. The reply is a ReturnInfo whose msg holds the detail JSON, and bean
	 * is replaced only when the call succeeds and msg is JSON. The refresh spinner is stopped on
	 * both success and failure.
	 */
	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("fyid", fyid);
		
		 
		
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				pulldown_refreshview.finishRefreshing();
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json,
						ReturnInfo.class);
				final String msg=info.getMsg();
				
				if (info.isSuccess()&&GuiJsonUtil.isJson(msg)) {// 成功
					bean = GuiJsonUtil.jsonToJava(msg,
							FyUserDetailBean.class);
					if(bean!=null){
						fillDataToView(bean);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				pulldown_refreshview.finishRefreshing();
			}
		};
		HttpAccess.postWidthBar(this, "fyUser#getFyUserDetailInfo", params, callback);
	}
	
	/**
	 * 判断是否是虚拟手机号码
	 * @param po
	 * @return
	 */
	private boolean judgeTelnoVirtual(FyUserDetailBean po) {
		return StringUtil.nvl(po.getTelno()).length()!=0&&po.getUserstate().equals(UserStateConstances.INIT.getId());
	}
	
	private void fillDataToView(FyUserDetailBean po) {
		
		// Later actions use the server's fyid, such as removal, the phone update extras and
		// refreshData's phone-row rule.
		fyid=po.getFyid();
		
		// The grade value is mapped by GradeImageUtil and inserted into the user_grade_level
		// format string.
		String gradeLevel = String.format(getString(R.string.user_grade_level), String.valueOf(GradeImageUtil.getUsergradeValue(po.getGradeValue())));
		
		tv_titlename.setText(StringUtil.nvl(po.getUsername()));
		tv_name.setText(StringUtil.nvl(po.getUsername())+" "+gradeLevel);
		
		if(!judgeTelnoVirtual(po)){
			tv_phone.setText(getString(R.string.phone)+" "+StringUtil.nvl(po.getTelno()));
		}else{
			tv_phone.setText(getString(R.string.phone)+" "+getString(R.string.nothing));
		}
		tv_birthday.setText(getString(R.string.birthday)+" "+po.getBirthdaystr());
		
		// Any sex value other than the FEMALE id, including null, is shown as male; the id is
		// stored as the view tag.
		if(SexConstances.FEMALE.getId().equals(po.getSex())){
			tv_sex.setTag(SexConstances.FEMALE.getId());
			tv_sex.setText(getString(R.string.sex)+" "+getString(R.string.sex_female));
		}else{
			tv_sex.setTag(SexConstances.MALE.getId())	;
			tv_sex.setText(getString(R.string.sex)+" "+getString(R.string.sex_male));
		}
		
		String uri=StringUtil.formatUrl(po.getUserlogo());
		if(uri.length()>0){
			// An empty formatted URL falls back to the default avatar instead of loading.
			app.displayImageFyuserlogo(iv_face, uri);
		}else{
			iv_face.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
		}
		
		if(!weatherExecuteAble){
			weatherExecuteAble = true;
	        new BackroundAsyncTask().execute();
		}
		
		// The child list appears only for users whose family was not found locally in init;
		// otherwise it stays hidden.
		if(this.isMyFyOrFriendFy){
			this.rl_child.setVisibility(View.GONE);
		}else{
			this.rl_child.setVisibility(View.VISIBLE);
			fillChildDatas(po);
		}
		this.fillShipNameToView();
		
		// Users who are not USED lose the rl_sixin row once details arrive, even though init may
		// have shown it.
		if(!this.bean.getUserstate().equals(UserStateConstances.USED.getId())){
			this.rl_sixin.setVisibility(View.GONE);
			line_fy_sixin.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The relationship label is built from the local member row, not the server bean. Example:
	 * shipusername "Nick" with a known shipid gives "Nick(relation name)"; an unknown shipid uses
	 * the qinqi string. Other users without a row hide the row.
	 */
	private void fillShipNameToView() {
		rl_fy_user_ship.setVisibility(View.VISIBLE);
		if(userid.equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
			fy_user_ship_name.setText(getString(R.string.myself));
			fy_user_ship_name_img.setVisibility(View.GONE);
		}else{
			if(userpo!=null){
				fy_user_ship_name_img.setVisibility(View.VISIBLE);
				String shipusername=StringUtil.nvl(userpo.getShipusername());
				String shipid=userpo.getShipid();
				RelationshipBean bean=RelationshipBean.byId(shipid);
				String namestr="";
				if(bean!=null){
					namestr = bean.getName();
				}else{
					namestr=getString(R.string.qinqi);
				}
				if(shipusername.length()>0){
					fy_user_ship_name.setText(shipusername+"("+namestr+")");
				}else{
					fy_user_ship_name.setText(namestr);
				}
			}else{
				rl_fy_user_ship.setVisibility(View.GONE);
			}
		}
	}
	
/**
 * Re-reads userpo from the local DB by its own fyid and userid, applies the same phone-row rule as
 * init, then reloads from the server. The other permission flags are not recomputed.
 */
private void refreshData() {
		
	  if(userpo!=null){
		  userpo=FyfamilyusersDao.getInstance().getFyfamilyuserById(userpo.getFyid(), userpo.getUserid());
	  }
	FyfamilyPo  ff=null;
	if(isChild&&userpo!=null&&app.getCurrentUserPo().getOpenfyid().equals(this.fyid)&&UserStateConstances.INIT.getId().equals(userpo.getUserstate())){
		ff=  FyfamilyDao.getInstance().selectById(fyid);
		if(ff!=null&&!ff.getChildids().contains(app.getCurrentUserPo().getId())){
			ll_user_update_phone.setVisibility(View.VISIBLE);
			ll_user_active_phone.setVisibility(View.VISIBLE);
			
			rl_update_phone.setOnClickListener(this);
			rl_active_phone.setOnClickListener(this);
		}else{
			ll_user_update_phone.setVisibility((View.GONE));
			ll_user_active_phone.setVisibility((View.GONE));
			
			rl_update_phone.setClickable(false);
			rl_active_phone.setClickable(false);
		}
	}else{
		ll_user_update_phone.setVisibility((View.GONE));
		ll_user_active_phone.setVisibility((View.GONE));
		
		rl_update_phone.setClickable(false);
		rl_active_phone.setClickable(false);
	}
	loadDatas();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			case FY_USER_DETAIL_EDIT: 
				refreshData();
				break;
			case FY_USER_SHIP_EDIT: 
				// The label changes only when a shipname comes back. userpo is not reloaded, so
				// the next fillShipNameToView shows whatever the local row holds.
				String shipname=StringUtil.nvl(data.getStringExtra("shipname"));
				String shipusername=StringUtil.nvl(data.getStringExtra("shipusername"));
				
				if(shipname.length()>0){
					if(shipusername.length()>0){
						fy_user_ship_name.setText(shipusername+"("+shipname+")");
					}else{
						fy_user_ship_name.setText(shipname);
					}
				}
				break;	
			// Sets the returned number as the phone text only when it is non-empty.
			case BIND_PHOTO_FLAG:{
				if(data!=null){
					String phone=StringUtil.nvl(data.getStringExtra("phone"));
					if(phone.length()>0){
						tv_phone.setText(StringUtil.nvl(phone));
					}
				}
			}break;
			default:{
				
			}break;
			}
		}
	}

	/**
	 * Looks up weather off the UI thread using the heart's city and district, or empty strings
	 * when there is no heart. Any throwable is caught and returns null, and onPostExecute hands
	 * the result to updateWeather on the UI thread.
	 */
	class BackroundAsyncTask extends
			AsyncTask<Void, Void, SimpleWeatherinfo> {
		@Override
		protected SimpleWeatherinfo doInBackground(Void... message) {
			try {
				UserHeart uh = bean.getHeart();
				String cityName="";
				String distructName="";
			    if(uh!=null){
			    	cityName = uh.getCity();
			    	distructName = uh.getDistruct();
			    }
			    SimpleWeatherinfo po =WeatherTool.getIntance().getWeather(cityName, distructName);
				return po;
			} catch (Throwable ex) {
				ex.printStackTrace();				
			}
			return null;
		}

		@Override
		protected void onPostExecute(SimpleWeatherinfo result) {
			super.onPostExecute(result);
			updateWeather(result);
		}
	}
	
	/**
	 * A null result leaves the icon invisible and unclickable. A state that fails to parse stays
	 * 0. Example: state1 "3" and state2 "7" give the icon for 3, and both "3" also give the icon
	 * for 3. Tapping the icon opens WeatherActivity with the result.
	 */
	private void updateWeather(final SimpleWeatherinfo result) {
		if (null != result) {
			iv_weather.setVisibility(View.VISIBLE);
			int iv_1=0,iv_2=0;
			try{
				iv_1=Integer.parseInt(result.getState1());
				iv_2=Integer.parseInt(result.getState2());
			}catch(Exception ex){
				
			}
			if(iv_1==iv_2){
				iv_weather.setImageResource(WeatherTool.getWeatherStateIcon(iv_2));
			}else{
				iv_weather.setImageResource(WeatherTool.getWeatherStateIcon(iv_1));
			}
			iv_weather.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("po", result);
					intent.setClass(FyUserDetailActivity.this,
							WeatherActivity.class);
					FyUserDetailActivity.this.startActivity(intent);
				}
			});
		}
	}
}
