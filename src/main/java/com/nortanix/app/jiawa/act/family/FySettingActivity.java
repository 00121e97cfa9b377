/*
 * Edits two on/off privacy settings of one family, identified by the required "fyid" extra. Each
 * switch is an ImageView whose tag holds "1" or "0" and whose image shows on or off. The change
 * methods always set tag and image together. loadDatas fetches the family record and copies its
 * two flags into the switches. Taps flip the tags, and the OK button posts the current tag values
 * back to the server.
 */
package com.nortanix.app.jiawa.act.family;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class FySettingActivity extends BaseActivity implements View.OnClickListener {
	Button			btn_ok;
	ImageView		iv_openflag;
	ImageView		iv_closenofriendbw;
	/**
	 * Family id taken from the launching Intent, and sent with both the load and the save request.
	 */
	private String	fyid;
	/**
	 * Family record from the last successful load, read only by fillDataToView.
	 */
	private FyBase	po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_setting);
		fyid = getIntent().getStringExtra("fyid");
		// A missing or whitespace-only id closes the screen before any view is wired or any
		// request is sent.
		if (fyid == null || fyid.trim().length() == 0) {
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		iv_openflag = (ImageView) findViewById(R.id.iv_openflag);
		iv_closenofriendbw = (ImageView) findViewById(R.id.iv_closenofriendbw);

		btn_ok.setOnClickListener(this);
		iv_openflag.setOnClickListener(this);
		iv_closenofriendbw.setOnClickListener(this);
		// These tags are the starting values until the server reply arrives, and they are what
		// ok() sends if the user saves before then.
		iv_openflag.setTag("1");
		iv_closenofriendbw.setTag("0");
		loadDatas();
	}

	private void changeClosenofriendbw(boolean flag) {
		if (flag) {
			iv_closenofriendbw.setTag("1");
			iv_closenofriendbw.setImageResource(R.drawable.on);
		} else {
			iv_closenofriendbw.setTag("0");
			iv_closenofriendbw.setImageResource(R.drawable.off);
		}
	}

	private void changeOpenflag(boolean flag) {
		if (flag) {
			iv_openflag.setTag("1");
			iv_openflag.setImageResource(R.drawable.on);
		} else {
			iv_openflag.setTag("0");
			iv_openflag.setImageResource(R.drawable.off);
		}
	}

	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		params.put("fyid", fyid);
		HttpAccess.RequestCallBack<String> fyPrivateCallback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo rs = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = rs.getMsg();
				// A reply whose message is not JSON leaves the switches at their starting values.
				if (rs.isSuccess() && GuiJsonUtil.isJson(msg)) {
					po = GuiJsonUtil.jsonToJava(msg, FyBase.class);
					if (po != null) {
						fillDataToView();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}

		};
		HttpAccess.postWidthBar(this, "fyBase#detailByFyid", params,
				fyPrivateCallback);
	}

	private void fillDataToView() {
		// Comparing from the constant side means a null flag on the record counts as off instead
		// of throwing.
		if (BooleanConstances.TRUE.getId().equals(po.getOpenflag())) {
			changeOpenflag(true);
		} else {
			changeOpenflag(false);
		}
		if (BooleanConstances.TRUE.getId().equals(po.getNofriendbw())) {
			changeClosenofriendbw(true);
		} else {
			changeClosenofriendbw(false);
		}
	}

	private void ok() {
		RequestParams params = new RequestParams();
		params.put("fyid", fyid);
		// Sends the switch states as the tag strings "1" or "0", not as the server's boolean ids.
		params.put("openflag", StringUtil.nvl(iv_openflag.getTag()));
		params.put("nofriendbw", StringUtil.nvl(iv_closenofriendbw.getTag()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo rs = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = rs.getMsg();
				if (rs.isSuccess()) {
					FyBase bean = GuiJsonUtil.jsonToJava(msg, FyBase.class);
					// The save counts as successful only when the reply message parses into a
					// FyBase, not merely when the reply reports success.
					if (bean != null) {
						CustomToast.toastShowDefault(FySettingActivity.this,
								R.string.powder_save_success);
					} else {
						CustomToast.toastShowDefault(FySettingActivity.this,
								R.string.powder_save_fail);
					}

				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}

		};
		HttpAccess.postWidthBar(this, "fyBase#updatePower", params,
				callback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_openflag:
				// Example: a tag of "1" switches to "0" with the off image, and any other tag
				// switches to "1" with the on image.
				if (StringUtil.nvl(iv_openflag.getTag()).equals("1")) {
					changeOpenflag(false);
				} else {
					changeOpenflag(true);
				}
				break;
			case R.id.iv_closenofriendbw:
				if (StringUtil.nvl(iv_closenofriendbw.getTag()).equals("1")) {
					changeClosenofriendbw(false);
				} else {
					changeClosenofriendbw(true);
				}
				break;
			case R.id.btn_ok:
				ok();
				break;
		}
	}
}
