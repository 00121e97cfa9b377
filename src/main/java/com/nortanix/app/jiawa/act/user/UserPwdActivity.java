/*
 * Changes the current user's password from a check code and a new password entered twice. The user
 * loaded in onCreate supplies the id and the phone (telno) for both requests, so po must be set
 * before either button is used. Requesting a code posts generateCheckcode for the stored username.
 * Saving validates locally, posts updateBaseInfo, and updates the local record only after the
 * server accepts.
 */
package com.nortanix.app.jiawa.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class UserPwdActivity extends BaseActivity implements View.OnClickListener {
	EditText et_checkcode, et_password, et_confirmpassword;
	Button btn_checkcode;
	Button iv_save;
	UserPo po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pwd);
		po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}

	private void init() {
		// Temporary picture files are deleted whenever this screen opens.
		PicUtil.delZizhiDirFile(getApplicationContext());
		PicUtil.delTmpFiles(getApplicationContext());
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirmpassword = (EditText) findViewById(R.id.et_confirmpassword);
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
			getCheckcode();
			break;
		}
	}

	private void ok() {
		final String checkcode = StringUtil.nvl(et_checkcode.getText());
		final String password = StringUtil.nvl(et_password.getText());
		String confirmpassword = StringUtil.nvl(et_confirmpassword.getText());
		// Checks run in order and stop at the first failure: the code must be exactly 5
		// characters, both passwords 6 to 20 characters, and the two equal. For example, "abc12"
		// as a password fails the length check before any comparison.
		if (checkcode.length() != 5)
			CustomToast.toastShowDefault(this,
					getString(R.string.checkcode_invalid));
		else if (password.length() < 6 || password.length() > 20)
			CustomToast.toastShowDefault(this,
					getString(R.string.password_invalid));
		else if (confirmpassword.length() < 6 || confirmpassword.length() > 20)
			CustomToast.toastShowDefault(this,
					getString(R.string.confirmpassword_invalid));
		else if (!confirmpassword.equals(password))
			CustomToast.toastShowDefault(this,
					getString(R.string.confirmpassword_not_equal_password));
		else {
			RequestParams params = new RequestParams();
			params.put("id", po.getId());
			params.put("j_checkcode", checkcode);
			params.put("j_password", password);
			params.put("j_confirmpassword", confirmpassword);
			// "params" names the single field, j_password, that updateBaseInfo is asked to change.
			params.put("params", "j_password");
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						CustomToast.toastShowDefault(UserPwdActivity.this,
								R.string.operate_success);
						// The local copy takes the new password only after the server reports
						// success, then UserDao persists it.
						po.setJ_password(password);
						UserDao.getInstance().save(po);
					} else
						CustomToast.toastShowDefault(UserPwdActivity.this,
								R.string.operate_fail);
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(this, "usInfo#updateBaseInfo", params,
					callback);
		}
	}

	private void getCheckcode() {
		// startCount runs before the request is sent, whatever the outcome of the request.
		startCount(btn_checkcode);
		RequestParams params = new RequestParams();
		params.put("id", po.getId());
		// The code goes to the phone stored for the current user, not to anything typed on this
		// screen.
		params.put("telno", po.getJ_username());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					String message = String
							.format(getString(R.string.checkcode_send_success),
									po.getJ_usernameJiami());
					CustomToast.toastShowDefault(UserPwdActivity.this, message);
				} else
					CustomToast.toastShowDefault(UserPwdActivity.this,
							R.string.checkcode_send_fail);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "usInfo#generateCheckcode", params,
				callback);
	}
}
