/*
 * Edits how the current user relates to, and names, another family member. It shows the member's
 * relationship and alias and lets the user pick a new relationship in FamilyRelationshipActivity.
 * Both are then submitted to the server. init reads the member record and a type flag from the
 * intent and fills the views. A relationship picked via setShip returns through onActivityResult
 * and is held in shipid until editUserShip posts it. After a reply reaches onSuccess, a successful
 * result updates the local member record, and the activity finishes with the relationship name and
 * alias as its result.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class FyUserShipEditActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Sent with the pick request and matched again in onActivityResult to recognise the returned
	 * relationship.
	 */
	private static final int FY_USER_SHIP_REQUEST_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_user_ship_edit);
		init();
	}

	/**
	 * Read from the intent with 0 as default and passed on to the picker; only the value 1 makes
	 * setShip work out jzflag.
	 */
	private int type;
	EditText user_alias;
	TextView user_ship;
	FyfamilyusersPo userpo;
	Button btn_submit;

	private void init() {
		Intent intent = getIntent();
		userpo = (FyfamilyusersPo) intent.getSerializableExtra("userpo");
		type = intent.getIntExtra("type", 0);
		 user_ship = (TextView) findViewById(R.id.user_ship);
		 user_alias = (EditText) findViewById(R.id.user_alias);//别称
		 btn_submit = (Button) findViewById(R.id.btn_submit);
		
		user_ship.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		fillShipNameToView();
	}
	
	
	private void fillShipNameToView() {
		RelationshipBean bean;
		// For the current user only the "myself" text is shown and the alias stays empty;
		// otherwise the alias and the relationship name for shipid are shown, falling back to the
		// qinqi string when the id is unknown.
		if (userpo.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
			  user_ship.setText(getString(R.string.myself));
		}else {
			String shipusername = StringUtil.nvl(userpo.getShipusername());
			user_alias.setText(shipusername);
			bean = RelationshipBean.byId(userpo.getShipid());
			if (bean!=null) {
				 user_ship.setText(bean.getName()); 
			}else {
				 user_ship.setText(getString(R.string.qinqi)); 
			}
		} 
	}
	
	
	
	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_ship:
			setShip();
			break;
		case R.id.btn_submit:
			editUserShip();
			break;
		}
	}

	private void setShip() {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		// 性别判断
		int sex = 1;
		if (SexConstances.FEMALE.getId().equals(userpo.getSex())) {
			sex = 0;
		}
		intent.putExtra("sex", sex);
		// 结婚标志判断 0 嫁入 1 嫁出 2未嫁娶 3 已嫁娶
		int jzflag = -1;
		boolean userischild = false;
		boolean curuserischild = false;
		// A missing family record leaves the matching child flag false.
		FyfamilyPo fp = FyfamilyDao.getInstance().selectById(userpo.getFyid());
		if (fp != null) {
			userischild = fp.hasChild(userpo.getId());
		}
		FyfamilyPo curfp = FyfamilyDao.getInstance().getOpenFyfamily();
		if (curfp != null) {
			curuserischild = curfp.hasChild(app.getCurrentUserPo().getId());
		}
		// The four tests cover every combination of the two flags, so exactly one sets jzflag;
		// e.g. member is a child and current user is not gives 0.
		if (type == 1) {
			if (!userischild && !curuserischild) {
				// 未嫁娶
				jzflag = 2;
			}
			if (userischild && !curuserischild) {
				// 嫁入
				jzflag = 0;
			}
			if (!userischild && curuserischild) {
				// 嫁出
				jzflag = 1;
			}
			if (userischild && curuserischild) {
				// 已嫁娶
				jzflag = 3;
			}
		}

		intent.putExtra("jzflag", jzflag);

		intent.setClass(this, FamilyRelationshipActivity.class);
		startActivityForResult(intent, FY_USER_SHIP_REQUEST_CODE);
	}

	/**
	 * Null until a relationship is picked; editUserShip then falls back to the member's stored
	 * shipid.
	 */
	private String shipid;
	private String shipname;

	private void editUserShip() {
		RequestParams params = new RequestParams();
		final String fyid = StringUtil.nvl(userpo.getFyid());
		final String userid = StringUtil.nvl(app.getCurrentUserPo().getId());
		final String touserid = StringUtil.nvl(userpo.getUserid());
		final String shipusername = StringUtil.nvl(user_alias.getText());
		// If nothing was picked, the stored relationship is resent, so submitting only the alias
		// keeps the relationship unchanged.
		if (StringUtil.nvl(shipid).length() == 0) {
			shipid = StringUtil.nvl(userpo.getShipid());
		}
		params.put("shipid", shipid);
		params.put("fyid", fyid);
		params.put("userid", userid);
		params.put("touserid", touserid);
		params.put("tosex", userpo.getSex());
		params.put("shipusername", shipusername);

		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(json,
						ReturnInfo.class);
				if (info.isSuccess()) {
					// The local record is looked up by fyid and touserid; if it is not stored
					// locally, only the server copy changes.
					FyfamilyusersPo topo = FyfamilyusersDao.getInstance()
							.getFyfamilyuserById(fyid, touserid);
					if (topo != null) {
						topo.setShipid(shipid);
						topo.setFyid(fyid);
						topo.setShipusername(shipusername);
						FyfamilyusersDao.getInstance().updateFyfamilyusersPoOneFy(topo);
					}
					CustomToast.toastShowDefault(FyUserShipEditActivity.this,
							R.string.operate_success);
				} else {
					CustomToast.toastShowDefault(FyUserShipEditActivity.this,
							R.string.operate_fail);
				}
				// The result is set and the activity finishes whether or not the server reported
				// success; the name is derived from shipid again, falling back to qinqi.
				Intent intent = new Intent();
				RelationshipBean bean = RelationshipBean.byId(shipid);
				intent.putExtra("shipname", bean != null ? bean.getName()
						: FyUserShipEditActivity.this.getString(R.string.qinqi));
				intent.putExtra("shipusername", shipusername);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, "fyUser#modShip", params,
				callback);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick leaves shipid and the shown name as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FY_USER_SHIP_REQUEST_CODE:
				RelationshipBean shipbean = (RelationshipBean) data
						.getSerializableExtra("shipbean");
				 shipid = StringUtil.nvl(shipbean.getId());
				 shipname = StringUtil.nvl(shipbean.getName());
				user_ship.setText(shipname);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
