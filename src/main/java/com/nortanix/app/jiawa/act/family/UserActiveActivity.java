/*
 * Lets the current user activate another family member's account by entering a password. On
 * creation it loads that member and the current user's family, and closes at once if either is
 * missing or if the current user's id is among the family's child ids. Otherwise it binds the save
 * button. Saving sends the member id and password through UserService.active. A successful JSON
 * reply updates the stored member's phone and state, and the record goes back to the caller as the
 * "po" extra.
 */
package com.nortanix.app.jiawa.act.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.buz.ServiceFacade;
import com.nortanix.app.jiawa.buz.impl.UserService;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

/**
 * 用户激活
 */
public class UserActiveActivity extends BaseActivity implements
		View.OnClickListener {

	UserService userService = null;

	FyfamilyusersPo userpo = null;
	String userid;

	EditText et_password;
	Button iv_save;
	UserService service = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_active_detail);
		service = new UserService(getApplicationContext());
		init();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);
		userid = StringUtil.nvl(getIntent().getStringExtra("userid"));
		// The member is looked up by the "userid" extra inside the family given by the current
		// user's getOpenfyid.
		userpo = FyfamilyusersDao.getInstance().getFyfamilyuserById(app.getCurrentUserPo().getOpenfyid(), userid);
		FyfamilyPo ff = FyfamilyDao.getInstance().selectById(app.getCurrentUserPo().getOpenfyid());
		// In any of these three cases the screen closes before any view is bound, so et_password
		// and iv_save stay null and ok() cannot be reached from the UI.
		if (userpo == null || ff == null 
				|| ff.getChildids().contains(app.getCurrentUserPo().getId())) {
			// 数据错误
			finish();
		} else {
			et_password = (EditText) findViewById(R.id.et_password);
			iv_save = (Button) findViewById(R.id.iv_save);
			iv_save.setOnClickListener(this);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			ok();
			break;
		default:
			break;
		}
	}

	private void ok() {
		String password = StringUtil.nvl(et_password.getText());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					String msg = info.getMsg();
					// A success reply counts as an activation only when its msg is JSON for a
					// UsInfo. A success with plain-text msg shows the invalid-activation toast and
					// keeps the screen open.
					if (GuiJsonUtil.isJson(msg)) {
						CustomToast.toastShowDefault(UserActiveActivity.this,
								R.string.operate_success);
						UsInfo ui = GuiJsonUtil.jsonToJava(msg, UsInfo.class);
						userpo.setTelno(ui.getPhoneNumber());
						userpo.setUserstate(ui.getUserState());
						// The local row is saved before the result intent is built, so the caller
						// receives the same phone and state that were stored.
						FyfamilyusersDao.getInstance().update(userpo);
						Intent data = new Intent();
						data.putExtra("po", userpo);
						setResult(Activity.RESULT_OK, data);
						finish();
					} else {
						CustomToast.toastShowDefault(UserActiveActivity.this,
								R.string.user_active_invalid);
					}
				} else {
					CustomToast.toastShowDefault(UserActiveActivity.this,
							R.string.operate_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		// The third argument is passed as true. onFailure is empty, so a network failure gives no
		// message and the screen stays as it was.
		service.active(userid, password, true, callback);
	}

}
