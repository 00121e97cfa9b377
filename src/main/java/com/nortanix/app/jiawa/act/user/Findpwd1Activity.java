/*
 * Second step of password recovery for the phone number passed in the "phone" extra, which is
 * shown read-only. The code button starts a countdown and asks usInfo#generateCheckcode to send a
 * code. The next button posts the number and a 5-character code to usInfo#findPassword. When that
 * reply succeeds with a JSON msg, it shows a long toast and returns to LoginActivity. back goes to
 * Findpwd0Activity with the number so that screen is prefilled.
 */
package com.nortanix.app.jiawa.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ErrorBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class Findpwd1Activity extends BaseActivity implements View.OnClickListener{
	Button btn_step;
	Button btn_checkcode;
	EditText et_phone;
	EditText et_checkcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd1);
		init();
	}

	private void init() {
		et_phone=(EditText)findViewById(R.id.et_phone);
		btn_step=(Button)findViewById(R.id.btn_step);
		btn_checkcode=(Button)findViewById(R.id.btn_checkcode);
		et_checkcode=(EditText)findViewById(R.id.et_checkcode);

		btn_step.setOnClickListener(this);
		
		// Disabled so the number sent with both the code request and the recovery request is the
		// one carried over from the first step.
		et_phone.setEnabled(false);
		
		String phone=StringUtil.nvl(getIntent().getStringExtra("phone"));
		et_phone.setText(phone);
		
		// This button has its own listener, so the activity's onClick only needs to handle
		// btn_step.
		btn_checkcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts before the request is sent and runs whatever the outcome.
				startCount(btn_checkcode);//开始计时
				RequestParams params = new RequestParams();
				params.put("telno", StringUtil.nvl(et_phone.getText()));

				HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						ReturnInfo info = GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
						if (info.isSuccess()) {
							// A throwaway UserPo is filled only to get getJ_usernameJiami() of the
							// phone for the checkcode_send_success message.
							UserPo po=new UserPo();
							po.setJ_username(StringUtil.nvl(et_phone.getText()));
							String message=String.format(getString(R.string.checkcode_send_success),po.getJ_usernameJiami());
							CustomToast.toastShowDefault(Findpwd1Activity.this, message);
						} else {
							CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.checkcode_send_fail);
						}
					}

					// Empty, so a failed code request adds no toast here.
					@Override
					public void onFailure(Throwable error, String msg) {
					}
				};
				HttpAccess.postWidthBar(Findpwd1Activity.this, "usInfo#generateCheckcode",
						params, callback);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_step:
			next();
			break;
		default:
			break;
		}
	}

	private void next(){
		final String checkcode = StringUtil.nvl(et_checkcode.getText());
		// Only the length is checked: "12345" is sent, while "1234" or "123456" gets
		// checkcode_invalid without a request.
		if(checkcode.length()!=5){
			CustomToast.toastShowDefault(this, getString(R.string.checkcode_invalid));
			return;
		}

		RequestParams params = new RequestParams();
		params.put("j_username", StringUtil.nvl(et_phone.getText()));
		params.put("j_checkcode", checkcode);
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				// Reply handling mirrors the first step: success with a JSON msg finishes
				// recovery. Otherwise the screen shows the msg text, the ErrorBean errors or
				// password_find_fail, and falls back to the raw msg if ErrorBean parsing throws.
				ReturnInfo info= GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				String msg = info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						UserPo po=new UserPo();
						po.setJ_username(StringUtil.nvl(et_phone.getText()));
						String message=String.format(getString(R.string.password_find_success),po.getJ_usernameJiami());
						// A long toast keeps showing after this screen finishes and the login
						// screen opens.
						CustomToast.toastShowDefault(Findpwd1Activity.this,message,Toast.LENGTH_LONG);
						
						Intent intent=new Intent();					
						intent.setClass(Findpwd1Activity.this, LoginActivity.class);
						startActivity(intent);
						finish();	
					}else{
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd1Activity.this,msg);
						}else{
							CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.password_find_fail);
						}
					}
				}else{
					if(GuiJsonUtil.isJson(msg)){
						try{
							ErrorBean errorBean=GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
							if(errorBean!=null){
								CustomToast.toastShowDefault(Findpwd1Activity.this, errorBean.toErrors());
							}else{
								CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.password_find_fail);
							}
						}catch(Exception e){
							CustomToast.toastShowDefault(Findpwd1Activity.this, msg);
						}
					}else{
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd1Activity.this,msg);
						}else{
							CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.password_find_fail);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this,"usInfo#findPassword",params,callback);
		
	}
	
	/**
	 * The number is passed back as "phone", which Findpwd0Activity reads to prefill its field.
	 */
	@Override
	public void back(View view) {
		Intent intent=new Intent();
		intent.setClass(this, Findpwd0Activity.class);
		intent.putExtra("phone", StringUtil.nvl(et_phone.getText()));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		finish();	
	}
}
