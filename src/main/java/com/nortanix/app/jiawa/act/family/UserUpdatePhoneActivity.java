/*
 * Changes a family member's phone number after verifying it with a five-character code. The
 * check-code button first asks UserService.checkPhoneExists whether the typed number is free. Only
 * when the server reports no user, or a user still in the INIT state, does realCheckCode request a
 * code; that code goes to the number stored in checkedPhone, and the button's countdown starts.
 * Saving posts the current user id, the target user id, the typed phone and the code. On success
 * it writes the phone into the local member row and returns it as the "phone" extra. isPhoneExits
 * and checkedPhone are shared between the check callback and realCheckCode.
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
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.buz.ServiceFacade;
import com.nortanix.app.jiawa.buz.impl.UserService;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ErrorBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;

public class UserUpdatePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	UserService userService = null;
	EditText et_phone, et_checkcode;
	Button iv_save, btn_checkcode;

	String userid, phone, fyid;
	/** The number the last availability check was made for. */
	String checkedPhone;
	/**
	 * Set true only when the last check found the number free (no record, or a record in the INIT
	 * state). Set false when the check finds an active user or the server reports failure.
	 */
	boolean isPhoneExits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_update_phone_detail);
		init();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);
		Intent intent = getIntent();
		userid = StringUtil.nvl(intent.getStringExtra("userid"));
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		// The incoming phone pre-fills the field only when StringUtil.isMobile accepts it, so a
		// malformed extra leaves the field empty.
		phone = StringUtil.nvl(intent.getStringExtra("phone"));

		PicUtil.delTmpFiles(getApplicationContext());
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		et_phone = (EditText) findViewById(R.id.et_phone);
		if (StringUtil.isMobile(phone)) {
			et_phone.setText(phone);
		}
		btn_checkcode = (Button) findViewById(R.id.btn_checkcode);
		iv_save = (Button) findViewById(R.id.iv_save);

		iv_save.setOnClickListener(this);
		btn_checkcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			ok();
			break;
		case R.id.btn_checkcode:
			this.checkPhoneExists();
			break;

		default:
			break;
		}
	}

	private void ok() {
		String checkcode = StringUtil.nvl(et_checkcode.getText());
		// Held final so the success callback stores the same number that was posted, even if the
		// field is edited while the request runs.
		final String phone = StringUtil.nvl(et_phone.getText());
		// The code must be exactly five characters. For example, "1234" or "123456" only shows a
		// toast and sends nothing.
		if (checkcode.length() != 5) {
			CustomToast.toastShowDefault(this,
					getString(R.string.checkcode_invalid));
		} else {
			RequestParams params = new RequestParams();
			params.put("optuserid", app.getCurrentUserPo().getId());
			params.put("userid", userid);
			params.put("phone", phone);
			params.put("checkcode", checkcode);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						CustomToast.toastShowDefault(
								UserUpdatePhoneActivity.this,
								R.string.operate_success);
						// The row is found by the fyid and userid extras. If no local row exists,
						// the server change still counts as success and only the result intent
						// carries the new number.
						FyfamilyusersPo po = FyfamilyusersDao.getInstance()
								.getFyfamilyuserById(fyid, userid);
						if (po != null) {
							po.setTelno(phone);
							FyfamilyusersDao.getInstance()
									.updateFyfamilyusersPoAllFy(po);
						}
						Intent data = new Intent();
						data.putExtra("phone", phone);
						setResult(Activity.RESULT_OK, data);
						finish();

					} else {
						CustomToast.toastShowDefault(
								UserUpdatePhoneActivity.this,
								R.string.operate_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(this, "usInfo#updatePhone", params,
					callback);
		}
	}

	/**
	 * 校验电话
	 */
	private void checkPhoneExists() {
		final String phone = StringUtil.nvl(et_phone.getText());
		// Checks run in order: empty field, then the isMobile format. Only a number passing both
		// is sent to the server.
		if (phone.length() == 0) {
			CustomToast.toastShowDefault(this, R.string.validate_phone_null);
		} else {
			if (!StringUtil.isMobile(phone)) {
				CustomToast.toastShowDefault(this,
						R.string.validate_phone_invalid);
			} else {
				HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						ReturnInfo info = GuiJsonUtil.jsonToJava(result,
								ReturnInfo.class);
						String msg = info.getMsg();
						if (info.isSuccess()) {
							UsInfo um = GuiJsonUtil.jsonToJava(msg,
									UsInfo.class);
							// A non-null UsInfo whose state differs from INIT means the number
							// belongs to an active user, so it is refused. A null result or an
							// INIT-state user counts as free, and the code is requested straight
							// away.
							if (um != null
									&& !UserStateConstances.INIT.getId().equals(
											um.getUserState())) {
								isPhoneExits = false;
								CustomToast.toastShowDefault(
										UserUpdatePhoneActivity.this,
										R.string.login_phone_exists);
							} else {
								isPhoneExits = true;
								checkedPhone = phone;
								realCheckCode();
							}
						} else {
							isPhoneExits = false;
							// A failed check shows one of four things. If msg is JSON that parses
							// to an ErrorBean, it shows that bean's errors. If parsing yields
							// null, or msg is not JSON, it shows the generic invalid-phone text.
							// If parsing throws, it shows the raw msg.
							if (GuiJsonUtil.isJson(msg)) {
								try {
									ErrorBean errorBean = GuiJsonUtil
											.jsonToJava(msg, ErrorBean.class);
									if(errorBean != null) {
										CustomToast.toastShowDefault(
											UserUpdatePhoneActivity.this, errorBean.toErrors());
									} else {
										CustomToast.toastShowDefault(
												UserUpdatePhoneActivity.this, R.string.login_phone_invalid);
									}
								} catch (Exception e) {
									CustomToast.toastShowDefault(
											UserUpdatePhoneActivity.this, msg);
								}
							}  else {
								CustomToast.toastShowDefault(
										UserUpdatePhoneActivity.this, R.string.login_phone_invalid);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
					}
				};
				userService.checkPhoneExists(phone, false, callback);
			}
		}
	}

	private void realCheckCode() {
		// The check callback sets isPhoneExits to true just before calling this method, so from
		// that path the request branch runs.
		if (!isPhoneExits) {
			CustomToast.toastShowDefault(this, R.string.login_phone_exists_or_invalid);
		} else {
			// The code goes to the number the availability check was made for, not to whatever
			// the field holds when the check answers.
			final String phone = checkedPhone;
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						UserPo po = new UserPo();
						po.setJ_username(phone);
						// The success text is built with String.format from the resource, filled
						// with what getJ_usernameJiami returns for the number the code was sent
						// to.
						String message = String.format(getString(R.string.checkcode_send_success), po.getJ_usernameJiami());
						CustomToast.toastShowDefault(UserUpdatePhoneActivity.this, message);
						// startCount runs on btn_checkcode only after the server confirms the
						// send. A refused send shows the failure toast instead.
						startCount(btn_checkcode);
					} else {
						CustomToast.toastShowDefault(UserUpdatePhoneActivity.this,
								R.string.checkcode_send_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			userService.getCheckCode(phone, callback);
		}
	}

}
