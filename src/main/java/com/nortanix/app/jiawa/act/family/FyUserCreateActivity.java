/*
 * Screen that collects a new family member's alias, birthday, sex, phone and relationship, checks
 * them, and posts them through HttpAccess to add the member to a family. The launching intent
 * supplies the family id and a family flag, and the family's stored child id list gives the child
 * count used by the child limit. Relationship and contact pickers are started for results, and
 * onActivityResult fills the shared fields shipbean, shipid, shipname and sexId that createUser
 * later reads. After a successful response a local family-user row is inserted, a child's id is
 * appended to the family's child list, and the screen finishes returning the user info and family
 * id.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.core.util.TimestampUtils;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.pub.TongxunluActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;

import java.util.Date;

/**
 * 【新增成员】
 * */
public class FyUserCreateActivity extends BaseActivity implements
		View.OnClickListener{
	
	/**
	 * Request codes that onActivityResult uses to tell which picker answered.
	 */
	private static final int FY_USER_SHIP_REQUEST_CODE = 1001;//家庭关系activity请求码
	private static final int FY_USER_TXL_REQUEST_CODE = 1002;//通讯录activity请求码
	/**
	 * A result with this code carries a date under "now", which becomes both the birthday text and
	 * its tag.
	 */
	private static final int CALENDAR_VIEW_REQUEST_CODE = 1000;//日历请求码
	
	/**
	 * Family id from the launching intent; it is sent with the request, stored on the local row
	 * and returned in every result.
	 */
	private String fyid;
	/**
	 * Starts as "" so the equals checks in createUser and the success callback work before any
	 * relationship is chosen.
	 */
	private String shipid = "";
	/**
	 * Set by a sex icon tap or implied by the chosen relationship; createUser requires it for
	 * non-child relationships.
	 */
	String sexId = "";//记录性别
	/**性别*/
	ImageView iv_sex_male, iv_sex_female;
	/**生日*/
	TextView tv_birthday;
	/**构建日历控件*/
	DateDialog dateDialog;
	/**关系*/
	TextView user_ship;
	/**提交*/
	Button user_create_submit;
	/**别名*/
	EditText user_aliasname;
	/**手机号*/
	EditText user_phonenumber;
	/**性别LL*/
	LinearLayout ll_sex;
	/**生日LL*/
	LinearLayout ll_birthday;
	/**关系bean*/
	RelationshipBean shipbean;
	/**
	 * Null until a relationship is chosen, which is why createUser wraps it in nvl.
	 */
	private String shipname;
	
	/**校验事件*/
	DateDialog.IDateValidateListener listener;
	/**
	 * Read from the intent with default -1 and passed on unchanged to the relationship picker.
	 */
	int jzflag = -1;//记录家族属性
	
	/**
	 * Count of comma-separated entries in the family's child id list, e.g. "a,b,c" gives 3;
	 * createUser rejects a new child when it reaches 10.
	 */
	private int curchildcount = 0;//标注当前家庭子女对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_user_create);
		Intent intent = getIntent();
		fyid = intent.getStringExtra("fyid");
		jzflag = intent.getIntExtra("jzflag", -1);
		// The family lookup only runs when an id was passed; otherwise the count stays 0.
		if(StringUtil.nvl(fyid).length()>0){
			//当前家庭信息
			FyfamilyPo fypo = FyfamilyDao.getInstance().selectById(fyid);
			if (fypo != null) {
				String[] childarr = StringUtil.nvl(fypo.getChildids()).split(",");
				curchildcount = childarr.length;
			}
		}
		// Runs after setContentView so findViewById can find the layout's views.
		init();
	}

	/***
	 * 数据初始化
	 * */
	private void init() {
		// 性别
		iv_sex_male = (ImageView) findViewById(R.id.iv_sex_male);
		// Both sex icons route through onClick into switchSex.
		iv_sex_male.setOnClickListener(this);
		iv_sex_female = (ImageView) findViewById(R.id.iv_sex_female);
		iv_sex_female.setOnClickListener(this);
		// 生日
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		// 关系
		user_ship = (TextView) findViewById(R.id.user_ship);
		// 提交
		user_create_submit = (Button) findViewById(R.id.user_create_submit);
		// 别名
		user_aliasname = (EditText) findViewById(R.id.user_aliasname);
		// 手机号
		user_phonenumber = (EditText) findViewById(R.id.user_phonenumber);
		// 性别LL
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		// 生日LL
		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		
		//监听生日事件
		tv_birthday.setOnClickListener(this);
		//监听家庭关系事件
		user_ship.setOnClickListener(this);
		//提交事件
		user_create_submit.setOnClickListener(this);
		
		// 电话号码监听
		user_phonenumber.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a release inside the right-hand strip opens the contacts picker, e.g. width
				// 400 and right padding 20 give x > 350.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() > (v.getWidth()
							- v.getPaddingRight() - 30)) {
						// 取消该动作的拖动
						event.setAction(MotionEvent.ACTION_CANCEL);
						// The picker gets this family id, the "type" extra of this screen's own
						// intent (default 0) and a fixed fytype of 0.
						Intent intent = new Intent();
						intent.putExtra("fyid", fyid);
						intent.putExtra("type", getIntent()
								.getIntExtra("type", 0));
						intent.putExtra("fytype", 0);
						intent.setClass(FyUserCreateActivity.this,
								TongxunluActivity.class);
						startActivityForResult(intent, FY_USER_TXL_REQUEST_CODE);
					}
				}
				// Returning false lets the EditText go on handling the touch, so taps elsewhere
				// still focus and edit the field.
				return false;
			}
		});
		
		
		/***
		 * 校验
		 * */
		listener = new DateDialog.IDateValidateListener() {
			@Override
			public boolean validate(String date) {
				// Stays false unless the text parses and is strictly earlier than now; each
				// failing case shows its own toast.
				boolean flag = false;
				if (date.length() == 0) {
					CustomToast.toastShowDefault(FyUserCreateActivity.this,
							R.string.date_required_invalid);
				} else {
					try {
						Date dd = DateUtil.parseDate(date);
						// A date equal to or later than the current time is rejected.
						if (dd.getTime() >= (new Date().getTime())) {
							CustomToast.toastShowDefault(
									FyUserCreateActivity.this,
									R.string.date_morethan_now_invalid);
						} else {
							flag = true;
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(FyUserCreateActivity.this,
								R.string.date_invalid);
					}

				}
				return flag;
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.iv_sex_male:
			switchSex(v.getId());
			break;
		case R.id.iv_sex_female:
			switchSex(v.getId());
			break;
		case R.id.tv_birthday:
			setBirthday();
			break;
		case R.id.user_ship:
			setShip();
			break;
		case R.id.user_create_submit:
			createUser();
			break;
		default:
			break;
		}
	}
	
	/***
	 * 选择性别
	 * @param id - 对应控件的id
	 * */
	private void switchSex(int id){
		// Any id other than the male icon counts as female; both images are reset so exactly one
		// shows as selected.
		if (id == R.id.iv_sex_male) {
			sexId = SexConstances.MALE.getId();
			iv_sex_male.setImageResource(R.drawable.male_select);
			iv_sex_female.setImageResource(R.drawable.female);
		} else {
			sexId = SexConstances.FEMALE.getId();
			iv_sex_male.setImageResource(R.drawable.male);
			iv_sex_female.setImageResource(R.drawable.female_select);
		}
	}
	
	/***
	 * 设置生日
	 * */
	private void setBirthday(){
		// A new dialog is built on each tap, given the birthday view, its current text and the
		// validation listener.
		dateDialog = new DateDialog(this, tv_birthday,
				StringUtil.nvl(tv_birthday.getText()),
				getString(R.string.birthday), listener);
		dateDialog.show();
	}
	
	/***
	 * 设置关系
	 * @success 选择完关系以后，根据关系自动选择性别
	 * */
	private void setShip(){
		Intent intent = new Intent();
		if(sexId.equals(SexConstances.FEMALE.getId())){
			
		}else if(sexId.equals(SexConstances.MALE.getId())){
			
		}
		// Forwards the "type" extra and jzflag; the choice comes back in onActivityResult under
		// FY_USER_SHIP_REQUEST_CODE.
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		intent.putExtra("jzflag", jzflag);
		intent.setClass(this, FamilyRelationshipActivity.class);
		startActivityForResult(intent, FY_USER_SHIP_REQUEST_CODE);
	}
	
	/***
	 * 根据当前数据，创建成员
	 * */
	private void createUser(){
		UserPo userpo = app.getCurrentUserPo();
		String cuserid = StringUtil.nvl(userpo.getId());
		/**别名*/
		String toaliasname = StringUtil.nvl(user_aliasname.getText());
		/**性别*/
		String tosex = StringUtil.nvl(sexId);
		/**电话*/
		String tophonenumber = StringUtil.nvl(user_phonenumber.getText());
		/**出生日期*/
		String tobirthday = StringUtil.nvl(tv_birthday.getText());
		/** 用户citycode */
		String citycode = StringUtil.nvl(userpo.getCitycode());
		/** 用户省 */
		String province = StringUtil.nvl(userpo.getProvince());
		/** 用户城市 */
		String city = StringUtil.nvl(userpo.getCity());
		
		//校验
		if(StringUtil.nvl(toaliasname).equals("")){//昵称
			// Checks run in order (alias, birthday, then child or other relationship), and the
			// first failure shows a toast and stops before any request.
			CustomToast.toastShowDefault(FyUserCreateActivity.this, R.string.fy_user_aliasname_required);
			return;
		}else if(StringUtil.nvl(tobirthday).equals("")){//生日
			CustomToast.toastShowDefault(this, R.string.fy_user_birthday_required);
			return;
		}else if(shipid.equals(RelationshipBean.erzi.getId())||shipid.equals(RelationshipBean.nver.getId())){//validate child
			// With 10 children already listed the add is refused; 9 still allows one more.
			if(curchildcount>=10){
				CustomToast.toastShowDefault(this, getString(R.string.validate_child_countmax_invalid));
				return;
			}
			else{
				long childday = TimestampUtils.parseTimestamp(tobirthday).getTime();
				long userday = userpo.getJ_birthday();
				// The child's birthday in milliseconds must be strictly after the current user's
				// j_birthday; an equal value is refused too.
				if(childday<=userday){
					CustomToast.toastShowDefault(this, getString(R.string.validate_child_birthday_invalid));
					return;
				}
			}
		}else{//validate user
			// The phone is optional and is only checked as a mobile number when something was
			// entered.
			if( tophonenumber.length()!=0&&!StringUtil.isMobile(tophonenumber)){
				CustomToast.toastShowDefault(this, getString(R.string.validate_phone_invalid));
				return;
			}else if(StringUtil.nvl(shipname).equals("")||shipbean==null){//成员关系
				CustomToast.toastShowDefault(this, R.string.fy_user_ship_required);
				return;
			}else if(StringUtil.nvl(sexId).length()==0){//性别
				CustomToast.toastShowDefault(this, R.string.validate_sex_invalid);
				return;
			}else{//关系和性别
				// Flags a clash between the relationship's fixed sex and the chosen sex, e.g. a
				// relationship with sex 1 and FEMALE selected is refused; other sex values accept
				// either choice.
				boolean flag = false;
					//0:女 1：男
					if(shipbean.getSex()==1
							&&tosex.equals(SexConstances.FEMALE.getId())){
						flag=true;
					}else if(shipbean.getSex()==0
							&&tosex.equals(SexConstances.MALE.getId())){
						flag = true;
					}else{}
				if(flag){
					CustomToast.toastShowDefault(this, getString(R.string.validate_sex_ship_invalid));
					return;
				}
			}	
		}
		/** 设置请求参数 */
		RequestParams params = new RequestParams();
		// Every field is sent as a string, empty ones as "", under the keys the
		// "fyUser#addUserToFy" call expects.
		params.put("fyid", fyid);
		params.put("toaliasname", toaliasname);
		params.put("tobirthday", tobirthday);
		params.put("tosex", tosex);
		params.put("tophonenumber", tophonenumber);
		params.put("citycode", citycode);
		params.put("province", province);
		params.put("city", city);
		params.put("shipid", shipid);
		/**成功回调*/
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				/** 返回状态 */
				ReturnInfo info = GuiJsonUtil.jsonToJava(
						result, ReturnInfo.class);
				// The reply is a ReturnInfo whose msg, on success, holds the added user as UsInfo
				// JSON.
				if(info.isSuccess()){
					//用户
					UsInfo bean = GuiJsonUtil.jsonToJava(
							info.getMsg(), UsInfo.class);
					if (bean != null) {
						// A state other than USED means a new member, so it is stored locally;
						// USED only shows the "already exists" toast.
						if(!bean.getUserState().equals(UserStateConstances.USED.getId())){
							//本地用户
							FyfamilyusersPo po = fomatUsInfoToFyfamilyusersPo(bean);
							FyfamilyusersDao.getInstance().insert(po);
							//更新当前家庭度量
							
							//child
							if(shipid.equals(RelationshipBean.erzi.getId())||shipid.equals(RelationshipBean.nver.getId())){
								// The family is read again from the database and the new id
								// appended, e.g. "a,b" becomes "a,b,c" and "" becomes "c", so the
								// next count includes this child.
								FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyid);
								String childs = StringUtil.nvl(fp.getChildids());
								if(childs.length()==0){
									childs=bean.getId();
								}else{
									childs+=","+bean.getId();
								}
								fp.setChildids(childs);
								FyfamilyDao.getInstance().update(fp);
							}
							//提示
							CustomToast.toastShowDefault(
									FyUserCreateActivity.this, R.string.fy_user_create_success);
						}else{
							//告知已经存在该用户
							CustomToast.toastShowDefault(FyUserCreateActivity.this, R.string.fy_user_add_send_exit);
						}
					}else{
						CustomToast.toastShowDefault(
								FyUserCreateActivity.this, R.string.fy_user_create_fail);
					}
					// Any successful reply finishes the screen with RESULT_OK, passing the parsed
					// bean (possibly null) and the family id.
					Intent data = new Intent();
					data.putExtra("usinfo",bean);
					data.putExtra("fyid", fyid);
					setResult(RESULT_OK, data);
					finish();
				}else{
					CustomToast.toastShowDefault(
							FyUserCreateActivity.this, R.string.fy_user_create_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		/** 失败回调 */
		HttpAccess.IErrorCallBackListener errorcall = new HttpAccess.IErrorCallBackListener() {
			
			@Override
			public void onError(String result) {
				//暂时清空
				sexId = "";
				shipid = "";
				shipname = "";
				user_ship.setText("");
			}
		};
		/** 访问网络 */
		HttpAccess.postWidthBar(this, "fyUser#addUserToFy", params, callback, errorcall);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing, since only RESULT_OK results are read.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FY_USER_SHIP_REQUEST_CODE:
				// These values are the shared state read later by createUser and the success
				// callback.
				shipbean = (RelationshipBean)data.getSerializableExtra("shipbean");
				shipid = StringUtil.nvl(shipbean.getId());
				shipname = StringUtil.nvl(shipbean.getName());
				user_ship.setText(shipname);
				//close selector sex
				ll_sex.setVisibility(View.GONE);
				// Sex 1 means male and 0 female, so the sex selector stays hidden; any other value
				// shows it for a manual choice.
				if(shipbean.getSex()==1){
					sexId = SexConstances.MALE.getId();
				}else if(shipbean.getSex()==0){
					sexId = SexConstances.FEMALE.getId();
				}else{
					//open selector sex
					ll_sex.setVisibility(View.VISIBLE);
				}
				break;
			case FY_USER_TXL_REQUEST_CODE:
				AppUserBean userbean = 
						(AppUserBean)data.getSerializableExtra("userbean");
				// A null bean leaves the alias, phone and birthday fields as they were.
				if(userbean!=null){
					user_aliasname.setText(userbean.getName());
					user_phonenumber.setText(userbean.getPhone());
					tv_birthday.setText(userbean.getBirthdaystr());
				}
				break;
			case CALENDAR_VIEW_REQUEST_CODE:
				String now = StringUtil.nvl(data.getStringExtra("now"));
				tv_birthday.setText(now);
				tv_birthday.setTag(now);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/***
	 * 将有用的数据转换成po来单独处理
	 * @param  u
	 * @return po
	 * */
	private FyfamilyusersPo fomatUsInfoToFyfamilyusersPo(UsInfo u) {
		// Combines server fields with this screen's family id and relationship id to build the
		// local row.
		FyfamilyusersPo po = new FyfamilyusersPo();
		po.setFyid(fyid);
		po.setMjname(u.getMjname());
		po.setSex(u.getSex());
		po.setShipid(shipid);
		po.setTelno(u.getPhoneNumber());
		/**编号*/
		po.setUserid(u.getId());
		/** 头像 */
		po.setUserlogo(u.getLogo());
		/** 别名 */
		po.setUsername(u.getAliasName());
		// The birthday is stored as epoch milliseconds.
		po.setBirthday(u.getBirthday().getTime());
		/**用户状态*/
		po.setUserstate(u.getUserState());
		return po;
	}
	
	@Override
	public void back(View view) {
		// Leaving by back also returns RESULT_OK with the family id, but without a usinfo extra.
		Intent data = new Intent();
		data.putExtra("fyid", fyid);
		setResult(RESULT_OK, data);
		finish();
	}
}
