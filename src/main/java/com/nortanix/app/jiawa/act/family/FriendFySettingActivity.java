/*
 * Shows and saves two on/off visibility settings between the current user and the item named by
 * the "fyid" intent extra. onCreate closes the screen when that extra is missing or blank.
 * Otherwise it wires the two image toggles and asks the server for the stored settings, and the
 * reply fills the toggles through fillDataToView. Each toggle holds its state as a "1" or "0" view
 * tag. onClick flips that tag, and ok() sends it back to the server as state1 and state2.
 */
package com.nortanix.app.jiawa.act.family;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UserFriendfySet;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class FriendFySettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Must be non-blank; it is sent as "friendfyid" in both the load and the save request.
	 */
	private String fyid;

	ImageView iv_me_notlook_fy;
	ImageView iv_fy_notlook_me;
	Button btn_ok;

	/**
	 * Last settings parsed from a server reply; each successful load or save reply replaces it.
	 */
	private UserFriendfySet po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendfy_setting);

		fyid = getIntent().getStringExtra("fyid");
		// A value of only spaces counts as missing: " " trims to length 0, so the activity
		// finishes before any view lookup or request.
		if (fyid == null || fyid.trim().length() == 0) {
			finish();
			return;
		}

		initView();
		loadDatas();
	}

	private void initView() {
		iv_me_notlook_fy = (ImageView) findViewById(R.id.iv_me_notlook_fy);
		iv_fy_notlook_me = (ImageView) findViewById(R.id.iv_fy_notlook_me);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// Both tags start at "0", so until the load reply arrives both toggles read as off, and a
		// click in that window turns one on.
		iv_me_notlook_fy.setTag("0");
		iv_fy_notlook_me.setTag("0");
		iv_me_notlook_fy.setOnClickListener(this);
		iv_fy_notlook_me.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * Keeps the tag and the image in step, because the tag, not the image, is what onClick reads
	 * and ok() sends.
	 */
	private void changeMeNotLookFy(boolean state) {
		if (state) {
			iv_me_notlook_fy.setTag("1");
			iv_me_notlook_fy.setImageResource(R.drawable.on);
		} else {
			iv_me_notlook_fy.setTag("0");
			iv_me_notlook_fy.setImageResource(R.drawable.off);
		}
	}

	private void changeFyNotLookMe(boolean state) {
		if (state) {
			iv_fy_notlook_me.setTag("1");
			iv_fy_notlook_me.setImageResource(R.drawable.on);
		} else {
			iv_fy_notlook_me.setTag("0");
			iv_fy_notlook_me.setImageResource(R.drawable.off);
		}
	}

	private void loadDatas() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", BaseApplication.getInstance()
				.getCurrentUserPo().getId());
		requestParams.put("friendfyid", fyid);
		HttpAccess.RequestCallBack<String> rcb = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(
						responseInfo, ReturnInfo.class);
				String msg = returnInfo.getMsg();
				if (returnInfo.isSuccess()) {
					// The settings arrive as JSON text inside the reply's msg; a successful reply
					// whose msg is not JSON leaves the toggles unchanged.
					if (GuiJsonUtil.isJson(msg)) {
						po = GuiJsonUtil.jsonToJava(msg,
								UserFriendfySet.class);
						if(po!=null){
							fillDataToView();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, "fyBase#selectPowerForUserAndFriendFy",
				requestParams, rcb);
	}

	private void fillDataToView() {
		// state1 drives iv_fy_notlook_me and state2 drives iv_me_notlook_fy, the same pairing ok()
		// uses when saving; any nonzero value, such as 2, shows as on.
		int state1 = po.getState1();
		int state2 = po.getState2();
		if (state1 == 0) {
			changeFyNotLookMe(false);
		} else {
			changeFyNotLookMe(true);
		}
		if (state2 == 0) {
			changeMeNotLookFy(false);
		} else {
			changeMeNotLookFy(true);
		}
	}

	private void ok() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", BaseApplication.getInstance()
				.getCurrentUserPo().getId());
		requestParams.put("friendfyid", fyid);
		// Each state is the toggle's tag text, so the server receives "1" or "0".
		requestParams.put("state1",
				StringUtil.nvl(iv_fy_notlook_me.getTag()));
		requestParams.put("state2",
				StringUtil.nvl(iv_me_notlook_fy.getTag()));

		HttpAccess.RequestCallBack<String> rcb = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(
						responseInfo, ReturnInfo.class);
				String msg = returnInfo.getMsg();
				if (returnInfo.isSuccess()) {
					// The success message appears only when msg parses to a non-null settings
					// object; a success flag with a null parse result shows the failure message
					// instead.
					po = GuiJsonUtil.jsonToJava(msg,
							UserFriendfySet.class);
					if(po!=null){
						CustomToast.toastShowDefault(
								FriendFySettingActivity.this, R.string.powder_save_success); 
					}else {
						CustomToast.toastShowDefault(FriendFySettingActivity.this, R.string.powder_save_fail); 
					}

				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, "fyBase#savePowerForUserAndFriendFy",
				requestParams, rcb);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_me_notlook_fy:
			// The next state is taken from the tag text, so each click inverts whatever was set
			// last, whether by a click or by the load reply.
			if (StringUtil.nvl(iv_me_notlook_fy.getTag()).equals("1")) {
				changeMeNotLookFy(false);
			} else {
				changeMeNotLookFy(true);
			}
			break;
		case R.id.iv_fy_notlook_me:
			if (StringUtil.nvl(iv_fy_notlook_me.getTag()).equals("1")) {
				changeFyNotLookMe(false);
			} else {
				changeFyNotLookMe(true);
			}
			break;
		case R.id.btn_ok:
			ok();
			break;
		default:
			break;
		}
	}

}
