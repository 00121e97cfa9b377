/*
 * Edits the kl state and kl code of the currently open family. The open family record is loaded,
 * then shown as a switch and a text field. Tapping the switch only flips its tag. The save button
 * posts the state and code to the server, and on success stores the values the server returns into
 * the local family record.
 */
package com.nortanix.app.jiawa.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class MyklActivity extends BaseActivity implements View.OnClickListener{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_kl);
		// The open family is read once; init and the save callback both use this instance.
		po = FyfamilyDao.getInstance().getOpenFyfamily();
		init();
	}
	
	ImageView iv_klstate;
	EditText et_klcode;
	Button iv_save;
	FyfamilyPo po = null;
	private void init(){
		iv_save = (Button)findViewById(R.id.iv_save);
		iv_klstate =(ImageView)findViewById(R.id.iv_klstate);
		et_klcode = (EditText)findViewById(R.id.et_klcode);
		iv_save.setOnClickListener(this);
		iv_klstate.setOnClickListener(this);
		// Any stored state other than the TRUE id shows off with tag "0".
		if(!BooleanConstances.TRUE.getId().equals(po.getKlstate())){
			iv_klstate.setImageResource(R.drawable.off);
			iv_klstate.setTag("0");
		}else{
			iv_klstate.setImageResource(R.drawable.on);
			iv_klstate.setTag("1");
		}
		// nvl keeps a null code out of the text field.
		et_klcode.setText(StringUtil.nvl(po.getKlcode()));
	}

	@Override
	public void onClick(View v) {
		String tag ="0";
		switch (v.getId()) {
		case R.id.iv_save:
			saveKl();
			break;
		case R.id.iv_klstate:
			// Changes only the view; nothing is stored until save is pressed.
			tag = StringUtil.nvl(iv_klstate.getTag());
			if(tag.equals(BooleanConstances.TRUE.getId())){
				tag = BooleanConstances.FALSE.getId();
				iv_klstate.setImageResource(R.drawable.off);
				iv_klstate.setTag(tag);
			}else{
				tag = BooleanConstances.TRUE.getId();
				iv_klstate.setImageResource(R.drawable.on);
				iv_klstate.setTag(tag);
			}	
			break;

		default:
			break;
		}
		
	}
	
	private void saveKl(){
		String klstate = String.valueOf(iv_klstate.getTag());
		String code = String.valueOf(et_klcode.getText());
		// Turning the switch on needs a non-empty code: TRUE with "" shows a toast and sends
		// nothing. The off state is accepted with an empty code.
		if(klstate.equals(BooleanConstances.TRUE.getId())&&code.length()==0){
			CustomToast.toastShowDefault(this, R.string.fy_kl_code_required);
		}else{
			RequestParams params = new RequestParams();
			params.put("fyid", po.getId());
			params.put("klState", klstate);
			params.put("klCode", code);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
	
				@Override
				public void onSuccess(String result) {
					ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String msg = returnInfo.getMsg();
					if (returnInfo.isSuccess()) {
						// The local record takes the code and state the server returns, not the
						// typed values; a failed or unsuccessful response leaves it unchanged.
						FyBase fy = GuiJsonUtil.jsonToJava(msg, FyBase.class);
						if(fy!=null){
							po.setKlcode(fy.getKlCode());
							po.setKlstate(fy.getKlState());
							FyfamilyDao.getInstance().update(po);
							CustomToast.toastShowDefault(MyklActivity.this, R.string.fy_kl_code_save_ok);
						}
						
	
					}
	
				}
	
				@Override
				public void onFailure(Throwable error, String msg) {
	
				}
	
			};
			HttpAccess.postWidthBar(this, "usInfo#updateFyKl", params, callback);
		}
		
	}
}
