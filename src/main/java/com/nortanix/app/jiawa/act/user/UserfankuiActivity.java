/*
 * Sends user feedback, an email address and a text, to the server. If a user is logged in, the
 * email field is prefilled from that user and the user id is added to the request. Input is
 * checked locally and throttled by app.canSaveFeedbackdata before feedbackMsg#addFeedback is
 * posted. The screen closes on success.
 */
package com.nortanix.app.jiawa.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class UserfankuiActivity extends BaseActivity implements View.OnClickListener {
	EditText feed_email, feed_jianyi;
	Button iv_save;
	UserPo po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_fankui);
		po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}

	private void init() {
		// Temporary picture files are deleted whenever this screen opens.
		PicUtil.delZizhiDirFile(getApplicationContext());
		PicUtil.delTmpFiles(getApplicationContext());
		feed_email = (EditText) findViewById(R.id.feed_email);
		feed_jianyi = (EditText) findViewById(R.id.feed_jianyi);
		iv_save = (Button) findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);
		if (po != null)
			feed_email.setText(StringUtil.nvl(po.getJ_email()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			ok();
			break;
		}
	}

	private void ok() {
		String email = StringUtil.nvl(feed_email.getText());
		String jianyi = StringUtil.nvl(feed_jianyi.getText());
		// A loose email check: "@" must appear after the first character and a "." must appear
		// anywhere. So "a@b" fails for lack of a dot, and "@x.com" fails because "@" is at index
		// 0.
		if (email.length() <= 0 || email.indexOf("@") <= 0
				|| email.indexOf(".") == -1) {
			CustomToast.toastShowDefault(this, R.string.email_invalid);
		} else if (jianyi.length() < 1)
			CustomToast.toastShowDefault(this, R.string.feedback_invalid);
		else if (!app.canSaveFeedbackdata())
			CustomToast.toastShowDefault(this, R.string.feedback_opt_fast);
		else {
			RequestParams params = new RequestParams();
			// Without a logged-in user, the feedback is sent with no userid.
			if (po != null)
				params.put("userid", po.getId());
			params.put("email", email);
			params.put("content", jianyi);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// Any successful response shows success and closes the screen without
					// inspecting the result body.
					CustomToast.toastShowDefault(UserfankuiActivity.this,
							R.string.operate_success);
					finish();
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(this, "feedbackMsg#addFeedback", params,
					callback);
		}
	}
}
