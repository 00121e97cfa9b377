/*
 * First step of password recovery: the phone number, prefilled from the "phone" extra, is checked
 * as a mobile number and posted as j_username to usInfo#telnoExists. A successful reply whose msg
 * is JSON moves on to Findpwd1Activity with the same phone and closes this screen. Every other
 * reply ends in a toast. back returns to LoginActivity.
 */
package com.nortanix.app.jiawa.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ErrorBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

public class Findpwd0Activity extends  BaseActivity implements View.OnClickListener{
	Button btn_step;
	EditText et_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd0);
		init();
	}

	private void init() {
		et_phone=(EditText)findViewById(R.id.et_phone);
		btn_step=(Button)findViewById(R.id.btn_step);

		btn_step.setOnClickListener(this);

		String phone=StringUtil.nvl(getIntent().getStringExtra("phone"));
		et_phone.setText(phone);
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
		// Declared final so the callback forwards exactly the number that passed validation, not
		// later edits to the field.
		final String phone = StringUtil.nvl(et_phone.getText());
		if(!StringUtil.isMobile(phone)){
			CustomToast.toastShowDefault(this, R.string.login_phone_invalid);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("j_username", phone);
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				// Toast choice: success with a JSON msg proceeds; success with other text shows
				// that text, or login_phone_not_exists when the text is empty. Failure with a JSON
				// msg tries ErrorBean and shows its errors, shows login_phone_invalid if it parses
				// to null, or shows the raw msg if parsing throws. Failure with plain text shows
				// that text, or login_phone_invalid when it is empty.
				ReturnInfo info= GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				String msg = info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						Intent intent=new Intent();					
						intent.setClass(Findpwd0Activity.this, Findpwd1Activity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						finish();	
					}else{
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd0Activity.this,msg);
						}else{
							CustomToast.toastShowDefault(Findpwd0Activity.this, R.string.login_phone_not_exists);
						}
					}
				}else{
					if(GuiJsonUtil.isJson(msg)){
						try{
							ErrorBean errorBean=GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
							if(errorBean!=null){
								CustomToast.toastShowDefault(Findpwd0Activity.this, errorBean.toErrors());
							}else{
								CustomToast.toastShowDefault(Findpwd0Activity.this, R.string.login_phone_invalid);	
							}
						}catch(Exception e){
							CustomToast.toastShowDefault(Findpwd0Activity.this, msg);
						}
					}else{
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd0Activity.this,msg);
						}else{
							CustomToast.toastShowDefault(Findpwd0Activity.this, R.string.login_phone_invalid);
						}
					}
				}
			}

			// Empty, so a failed request adds no toast from this screen.
			@Override
			public void onFailure(Throwable error, String msg) {
			}
			
		};
		HttpAccess.postWidthBar(this,"usInfo#telnoExists",params,callback);
		
	
	}
	
	/**
	 * Back starts LoginActivity explicitly and finishes this screen, without the slide animation
	 * used when moving forward.
	 */
	@Override
	public void back(View view) {
		Intent intent=new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();	
	}
}
