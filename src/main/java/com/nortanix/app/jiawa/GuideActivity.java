/*
 * Runs a three-page first-use guide inside a full-screen popup: the user enters their own name and
 * birthday, then adds a child with sex and birthday, then invites a partner by phone number.
 * onCreate inflates the popup view, builds the three pages into its ViewPager, and shows the popup
 * from a handler message 200 ms later, anchored to a view of the activity layout. Each page's next
 * button posts its form to the server through HttpAccess and moves the pager forward without
 * waiting for the reply. Successful replies update the local user and family tables. The last page
 * sends an SMS or opens a contact-add screen, dismisses the popup and, when the launch flag is 0,
 * replaces this activity with the main screen.
 */
package com.nortanix.app.jiawa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyUserContactAddActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.pub.TongxunluActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.views.date.DateDialog.IDateValidateListener;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GuideActivity extends BaseActivity {
	
	/**
	 * Request code linking the contacts picker, started from the phone field, to the result read
	 * in onActivityResult.
	 */
	private static final int INVITE_PARTNER_TXL_REQUEST_CODE = 1000 ;
	
	ImageView iv_sex_male;

	ImageView iv_sex_female;
	
	TextView tv_birthday;
	TextView wo_birthday;//完善user信息
	
	DateDialog dateDialog;
	DateDialog dateDialog_wo;
	/**
	 * Selected child sex id; stays empty until a sex icon is tapped, and addChild falls back to
	 * male while it is still empty.
	 */
	String sexId = "";
	EditText tv_bind;
	EditText user_name;     
	EditText user_phonenumber;

	View wo_edit;
	View wo_child_edit;
	View guide_invite_partner;
	/**
	 * Validates the child's birthday; listener_wo below does the same for the user's own birthday
	 * on the first page.
	 */
	DateDialog.IDateValidateListener listener;
	DateDialog.IDateValidateListener listener_wo;
	
	
	private PopupWindow mPopupWindow;
	private MyHandler mMyHandler;
	private View mPopupView;
	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	
	private ArrayList<View> mViews;
	private ArrayList<ImageView> mIndicatorList;
	/**
	 * Read from the launching intent's "flag" extra, defaulting to 0; only at 0 does the final
	 * button open the main screen and finish this activity.
	 */
	int flag= 0 ;
	/**
	 * Contact returned by the picker; null until onActivityResult sets it, and it decides whether
	 * the final button texts the typed number or acts on the contact.
	 */
	AppUserBean userbean;
	
	public void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatnews);
		flag = getIntent().getIntExtra("flag",0);
		mMyHandler = new MyHandler();
		
		mIndicatorList = new ArrayList<ImageView>();
		iniView(); //初始化view
		iniViewPager();
		// MyHandler was created here on the main thread, so the popup is still built and shown on
		// the main thread even though the message is posted from a background thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mMyHandler.sendEmptyMessageDelayed(9, 200);
			}
		}).start();		

	}

	private void iniView() {

		// The popup layout owns the pager and the indicator strip; this must run before
		// iniViewPager, which uses mViewPager and mIndicatorLayout.
		mPopupView = getLayoutInflater().inflate(R.layout.popupwindow, null);
		mViewPager = (ViewPager) mPopupView.findViewById(R.id.pager);
		mIndicatorLayout = (LinearLayout) mPopupView.findViewById(R.id.indicatorLayout);

	}
	private void iniViewPager(){
		
		
		iniWoEdit();   //建立useredit 
		
		iniChildEdit();  //建立childedit
		
		iniInvitePartner();  //建立邀请伴侣视图
		
		// Page order fixes the indices used by setCurrentItem(1) and setCurrentItem(2) in the next
		// buttons and the positions of the indicator dots.
		mViews = new ArrayList<View>();
		
		mViews.add(wo_edit);
		
		mViews.add(wo_child_edit);

		mViews.add(guide_invite_partner);

		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyPagerChangeListener());

		// One dot per page, with the first one focused to match the initial page 0; onPageSelected
		// keeps the dots in step afterwards.
		for (int i = 0; i < mViews.size(); i++) {
			ImageView indicator = new ImageView(this);
			if (i == 0) {
				indicator.setImageResource(R.drawable.page_indicator_focused);
			} else {
				indicator.setImageResource(R.drawable.page_indicator);
			}
			indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mIndicatorLayout.addView(indicator);
			mIndicatorList.add(indicator);
		}

		
	}
	private void iniWoEdit(){
		wo_edit =  this.getLayoutInflater().inflate(R.layout.wo_edit, null);
		user_name = (EditText)wo_edit.findViewById(R.id.user_name);//用户姓名
		wo_birthday = (TextView)wo_edit.findViewById(R.id.wo_birthday);//生日
		wo_birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setWoBirthday((TextView) v);
			}
		});
		// Returns true only for a non-empty date that DateUtil can parse and that lies strictly
		// before now; a date equal to or after the current time shows date_morethan_now_invalid
		// and returns false. On success the field is rewritten in yyyy-MM-dd form.
		listener_wo = new IDateValidateListener() {
			@Override
			public boolean validate(String date) {
				boolean valid = false;
				if (date.length() == 0) {
					CustomToast.toastShowDefault(GuideActivity.this,
							R.string.date_required_invalid);
				} else {
					try {
						Date dd = DateUtil.parseDate(date);
						if (dd.getTime() >= System.currentTimeMillis()) {
							CustomToast.toastShowDefault(GuideActivity.this,
									R.string.date_morethan_now_invalid);
							return valid;
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(GuideActivity.this,
								R.string.date_invalid);
						return valid;
					}
					
					// If this second parse fails, the error is only printed, the field keeps its
					// old text, and the date is still reported as valid.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					try {
						wo_birthday.setText(df.format(df.parse(date)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					valid = true;
				}
				return valid;
			}
		};
		Button iv_wo_next = (Button)wo_edit.findViewById(R.id.iv_wo_next);
		iv_wo_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save is asynchronous, so the pager moves to page 1 whether or not the server
				// accepts it.
				saveUserEdit(); //保存用户信息 
				mViewPager.setCurrentItem(1);
			}
		});
	}
	
	/**
	 * Sends the name and birthday for the current user to usInfo#updateUserNameBirthday. On a
	 * success reply it mirrors the values into the local family-member row and the current UserPo.
	 * An empty name keeps the stored name, and the birthday is applied only when it is longer than
	 * one character. Failures are ignored.
	 */
	private void saveUserEdit(){
		String name = StringUtil.nvl(user_name.getText());
		String birthday = StringUtil.nvl(wo_birthday.getText());
        // The current user must be non-null here, since its id is read without a check.
        final UserPo userpo = app.getCurrentUserPo();;
        
		RequestParams params = new RequestParams();
		
		params.put("id", userpo.getId());
		params.put("j_name", name);
		params.put("j_birthday", birthday);
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				if(info.isSuccess()){    //save
					// The family row is looked up by the user's family id and user id; when it is
					// absent, only the user record is updated.
					FyfamilyusersPo po = FyfamilyusersDao.getInstance().getFyfamilyuserById(userpo.getOpenfyid(), userpo.getId());
					UserPo up =  app.getCurrentUserPo();
					if(po != null){
						po.setUserid(userpo.getId());
						if(name.length() >0){
							 po.setUsername(name);
						}
						if(birthday.length()>1){
							 // The birthday text is parsed again with DateUtil and stored as epoch
							 // milliseconds.
							 po.setBirthday(DateUtil.parseDate(birthday).getTime());
						}

						FyfamilyusersDao.getInstance().updateFyfamilyusersPoAllFy(po);
					}
					if(up!=null){
						if(name.length() >0){
							up.setJ_name(name);
						}
						if(birthday.length()>1){
							up.setJ_birthday(DateUtil.parseDate(birthday).getTime());
						}
						UserDao.getInstance().save(up);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
	  
		HttpAccess.postWidthBar(this,"usInfo#updateUserNameBirthday",
				params, callback);

		
	}
	private void iniChildEdit(){
		wo_child_edit =  this.getLayoutInflater().inflate(R.layout.wo_child_edit, null);
		iv_sex_male = (ImageView)wo_child_edit.findViewById(R.id.iv_sex_male);
		iv_sex_male.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Both icons share switchSex, which tells them apart by view id.
				 switchSex(v.getId());
			}
		});
		iv_sex_female = (ImageView)wo_child_edit.findViewById(R.id.iv_sex_female);
		iv_sex_female.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 switchSex(v.getId());
			}
		});
		tv_birthday = (TextView)wo_child_edit.findViewById(R.id.tv_birthday);
		tv_birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBirthday((TextView) v);
			}
		});
		listener = new IDateValidateListener() {
			@Override
			public boolean validate(String date) {
				boolean valid = false;
				if (date.length() == 0) {
					CustomToast.toastShowDefault(GuideActivity.this,
							R.string.date_required_invalid);
				} else {
					try {
						Date dd = DateUtil.parseDate(date);
						if (dd.getTime() >= System.currentTimeMillis()) {
							CustomToast.toastShowDefault(GuideActivity.this,
									R.string.date_morethan_now_invalid);
							return valid;
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(GuideActivity.this,
								R.string.date_invalid);
						return valid;
					}
					
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					try {
						tv_birthday.setText(df.format(df.parse(date)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					valid = true;
				}
				return valid;
			}
		};
		Button iv_next = (Button)wo_child_edit.findViewById(R.id.iv_next);
		iv_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// addChild returns without sending anything when no birthday is chosen, but the
				// pager still moves to page 2.
				addChild(); //添加宝宝
				mViewPager.setCurrentItem(2);
			}
		});
	}
	
	private void iniInvitePartner(){
		guide_invite_partner =  this.getLayoutInflater().inflate(R.layout.guide_invite_partner, null);
		user_phonenumber = (EditText)guide_invite_partner.findViewById(R.id.user_phonenumber);//联系方式
		user_phonenumber.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event){
				//判断是否为drawableRight的图片
				
				if(event.getAction()==MotionEvent.ACTION_UP&&event.getX()>(view.getWidth()-view.getPaddingRight()-30)){  
				
					// The listener returns false, so the field still receives this event; changing
					// its action to cancel makes the field treat the gesture as cancelled.
					event.setAction(MotionEvent.ACTION_CANCEL);//扔掉这个事件
					Intent intent = new Intent();
					// Stays empty when there is no current user, so the picker is still started.
					String fyid = "";
					if(BaseApplication.getInstance().getCurrentUserPo()!= null){
						fyid=BaseApplication.getInstance().getCurrentUserPo().getOpenfyid();//获取家庭ID
					}
					intent.putExtra("fyid",fyid);
					intent.putExtra("type", 1);
					intent.putExtra("fytype", 0);
					intent.putExtra("createApply", 1);
					intent.setClass(GuideActivity.this,TongxunluActivity.class);
					startActivityForResult(intent, INVITE_PARTNER_TXL_REQUEST_CODE);
				}
				return false;
			}
		});
		Button invite_partner_next = (Button)guide_invite_partner.findViewById(R.id.invite_partner_next);
		invite_partner_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//发短信
				String downloadurl = ServerUrls.calc_url_download();
				String tel = StringUtil.nvl(user_phonenumber.getText());
				// An empty number sends nothing, but the popup is still dismissed and the
				// navigation below still runs.
				if(tel.length() == 0){
					
				}else{
					// With no picked contact, the typed number gets the SMS prefix with an empty
					// name plus the download link. A picked contact without a user id gets the SMS
					// at the contact's stored phone, not the field text. A contact with a user id
					// opens FyUserContactAddActivity instead.
					if(userbean == null){
						String msg = MessageFormat.format(getString(R.string.fy_activate_user_sms_prefix),"")+downloadurl;
						ShareUtil.sms(getApplicationContext(), msg,tel);
					}else{
						//如果通讯录中没有注册用户则提示邀请，否则邀请加为好友
						if(StringUtil.nvl(userbean.getUserid()).length() == 0){
							String msg = MessageFormat.format(getString(R.string.fy_activate_user_sms_prefix),userbean.getName())+downloadurl;
							ShareUtil.sms(getApplicationContext(), msg,userbean.getPhone());
						}else{
							Intent intent = new Intent();
							// The current user is read here without a null check, so one must
							// exist on this path.
							userbean.setFyid(BaseApplication.getInstance().getCurrentUserPo().getOpenfyid());//获取家庭ID    
							userbean.setType(1);
							intent.putExtra("userbean", userbean);//是指联系人
							intent.setClass(getApplicationContext(),FyUserContactAddActivity.class);
							startActivity(intent);
						}
					}
				}
				if(mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
				// With any other flag value, the activity stays open after the popup is dismissed.
				if(flag==0){
					Intent intent = new Intent();
					intent.putExtra("$_act_pid_",$_json_$);
					intent.setClass(getApplicationContext(),BaseMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					startActivity(intent);
					GuideActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					finish();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results from the picker are used; data is then expected to be non-null.
		if(resultCode==RESULT_OK&&requestCode == INVITE_PARTNER_TXL_REQUEST_CODE){
			userbean = (AppUserBean) data.getSerializableExtra("userbean");
			if(userbean!=null){
				user_phonenumber.setText(userbean.getPhone());
			}
		}
	}
	/**
	 * 添加宝宝
	 */
	private void addChild() {

		// Posts a new child to fyUser#addUserToFy with the current family and user ids. The male
		// id selects the child_boy alias and RelationshipBean.erzi; any other sex id selects
		// child_girl and RelationshipBean.nver.
		String tobirthday = StringUtil.nvl(tv_birthday.getText());
		if (StringUtil.nvl(tobirthday).equals("") ) {
			return ;
		}

		UserPo userpo = app.getCurrentUserPo();
		final String fyid = userpo.getOpenfyid();
		String userid = StringUtil.nvl(userpo.getId());
		if(StringUtil.nvl(sexId).length()==0){
			sexId = SexConstances.MALE.getId();
		}
		String tosex = StringUtil.nvl(sexId);
		String toaliasname = "";
		String shipid = "";

		if (SexConstances.MALE.getId().equals(tosex)) {
			toaliasname = getString(R.string.child_boy);
			shipid = RelationshipBean.erzi.getId();
		} else {
			toaliasname = getString(R.string.child_girl);
			shipid = RelationshipBean.nver.getId();
		}
		// A final copy is needed so the callback can use the relationship id.
		final String sid = shipid;

		RequestParams params = new RequestParams();
		params.put("fyid", fyid);
		params.put("userid", userid);
		params.put("toaliasname", toaliasname);
		params.put("tobirthday", tobirthday);
		params.put("tosex", tosex);
		// Phone and location fields are always sent empty.
		params.put("tophonenumber", "");
		params.put("citycode", "");
		params.put("province", "");
		params.put("city", "");
		params.put("shipid", shipid);

		RequestCallBack<String> callback = new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				// On success, the reply's msg holds the created user as JSON. It is stored as a
				// local family row and returned as this activity's result under "usinfo".
				if (info.isSuccess()) {		// 取出新加入系统中用户存入自己的家庭
					UsInfo bean = GuiJsonUtil.jsonToJava(info.getMsg(),
							UsInfo.class);
					if (bean != null) {
						
						FyfamilyusersPo po = fomatUsInfoToFyfamilyusersPo(
								bean, fyid, sid);
						FyfamilyusersDao.getInstance().insert(po); 
						Intent data = new Intent();
						data.putExtra("usinfo", bean);
						GuideActivity.this.setResult(RESULT_OK, data);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};

		HttpAccess.postWidthBar(this, "fyUser#addUserToFy",
				params, callback);

	}
	
	
	/**
	 * Copies the server user into a new local family row with the given family and relationship
	 * ids and state INIT; a missing birthday is stored as 0.
	 */
	private FyfamilyusersPo fomatUsInfoToFyfamilyusersPo(UsInfo u, String fyid,
			String shipid) {
		FyfamilyusersPo po = new FyfamilyusersPo();
		po.setFyid(fyid);
		po.setMjname(u.getMjname());
		po.setSex(u.getSex());

		po.setShipid(shipid);

		po.setTelno(u.getPhoneNumber());
		po.setUserid(u.getId());
		po.setUserlogo(u.getLogo());
		po.setUsername(u.getAliasName());
		
		po.setUserstate(UserStateConstances.INIT.getId());
		
		if(u.getBirthday()!=null){
			po.setBirthday(u.getBirthday().getTime());
		}else{
			po.setBirthday(0L);
		} 
		
		return po;
	}
	
	private void setWoBirthday(TextView view) {
		// Each tap creates a fresh dialog seeded with the field's current text.
		dateDialog_wo = new DateDialog(this, view,
				StringUtil.nvl(view.getText()),
				getString(R.string.birthday), listener_wo);
		dateDialog_wo.show();
	}

	private void setBirthday(TextView view) {
		dateDialog = new DateDialog(this, view,
				StringUtil.nvl(view.getText()),
				getString(R.string.birthday), listener);
		dateDialog.show();
	}
	
	/**
	 * Any id other than the male icon's counts as female.
	 */
	private void switchSex(int viewId) {

		if (viewId == R.id.iv_sex_male) {
			sexId = SexConstances.MALE.getId();
			iv_sex_male.setImageResource(R.drawable.sex_boy_select);
			iv_sex_female.setImageResource(R.drawable.sex_girl_unselect);
		} else {
			sexId = SexConstances.FEMALE.getId();
			iv_sex_male.setImageResource(R.drawable.sex_boy_unselect);
			iv_sex_female.setImageResource(R.drawable.sex_girl_select);
		}

	}
	  

	/**
	 * Message 9 is the only one handled: it creates the focusable full-screen popup and centres it
	 * over txt_Activity.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 9:
				
				mPopupWindow = new PopupWindow(mPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
				mPopupWindow.showAtLocation((View) findViewById(R.id.txt_Activity), Gravity.CENTER, 0, 0);
				
				break;
			}
		}
	}

	/**
	 * Serves the three prebuilt page views and never inflates new ones; isViewFromObject compares
	 * by identity because instantiateItem returns the view itself.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Guards against positions beyond the list before removing the page.
			if (mViews.size() > position && container instanceof ViewPager) {
				((ViewPager) container).removeView(mViews.get(position)); // 删除页卡
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size(); // 返回页卡的数量
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View view = mViews.get(position);
			// 先从原父容器中移除，再添加到ViewPager
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup vg = (ViewGroup) vp;
				vg.removeView(view);
			}
			((ViewPager) container).addView(view); // 添加页卡

			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private class MyPagerChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clears every dot, then focuses the selected one when its index exists.
			for (int i = 0; i < mViews.size(); i++) {
				mIndicatorList.get(i).setImageResource(R.drawable.page_indicator);
			}
			if ((mIndicatorList.size() > position)) {
				mIndicatorList.get(position).setImageResource(R.drawable.page_indicator_focused);
			}
		}
	}
}
