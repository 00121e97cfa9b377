/*
 * Lets the current user enter an intro code and binds it on the server. The input is checked
 * locally first and rejected when it is empty, equals the user's own username, or equals the
 * reccode already stored. Only then is usInfo#bindIntroCode posted with the code and the user id.
 * A success reply whose msg parses to a UsInfo replaces the stored reccode with that info's
 * introPersonTel, saves the user and closes through finishOk. Any other reply shows bind_fail.
 */
package com.nortanix.app.jiawa.act.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class IntroCodeActivity extends BaseActivity implements View.OnClickListener{

	EditText tv_bind;
	Button iv_save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_introcode);
		init();
	}
	private void init(){
		tv_bind = (EditText) findViewById(R.id.tv_bind);

		iv_save = (Button) findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_save:
			bindIntroCode();
			break;
		}
	}
	public void bindIntroCode(){
		String code = StringUtil.nvl(tv_bind.getText());
		// po is dereferenced right away, so a current user must already be set in app.
		final UserPo po = app.getCurrentUserPo();
		String userid = StringUtil.nvl(po.getId());
		if(code.length()==0){
			CustomToast.toastShow(this, getString(R.string.introcode_invalid_null));
		}else if(code.equals(po.getJ_username())){
			CustomToast.toastShow(this, getString(R.string.introcode_invalid));
		}else if(code.equals(po.getJ_reccode())){
			CustomToast.toastShow(this, getString(R.string.introcode_exists));
		}else{
			RequestParams params = new RequestParams();
			params.put("code", code);
			params.put("userid", userid);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					ReturnInfo bean = GuiJsonUtil.jsonToJava(t, ReturnInfo.class);
					if(bean.isSuccess()){
						String msg = bean.getMsg();
						// msg must itself be JSON for a UsInfo. A plain-text msg, or one that
						// parses to null, falls through to the bind_fail toast below.
						if(GuiJsonUtil.isJson(msg)){
							UsInfo info = GuiJsonUtil.jsonToJava(msg, UsInfo.class);
							if(info!=null){
								CustomToast.toastShow(IntroCodeActivity.this, R.string.bind_success);
								// The local user stores the tel returned by the server, not the
								// typed code, so the exists check later compares against that
								// value.
								po.setJ_reccode(info.getIntroPersonTel());
								UserDao.getInstance().save(po);
								IntroCodeActivity.this.finishOk();
								// Returning here skips the bind_fail toast after a successful
								// bind.
								return;
							}
						}
						CustomToast.toastShow(IntroCodeActivity.this, R.string.bind_fail);
					}else{
						CustomToast.toastShow(IntroCodeActivity.this, R.string.bind_fail);
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
				}
			};
			HttpAccess.postWidthBar(this, "usInfo#bindIntroCode", params, callback);
		}
	}
}
