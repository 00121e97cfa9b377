/*
 * Screen for writing and sending one message. The intent carries either a FyBase po or a userid
 * and username, and with neither the activity closes at once. With po, the message goes out on
 * behalf of the current user's open family to po; otherwise it goes from the current user to the
 * given user. sendMsg checks the text and posts it with sender, receiver and object type chosen by
 * the same po test. The screen closes once the server reports success.
 */
package com.nortanix.app.jiawa.act.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 发一封信
 */
public class FyMsgActivity extends BaseActivity implements View.OnClickListener {
	Button bt_submit;
	EditText msg_info;
	TextView msg_send_name, msg_receive_name, msg_title;
	private FyBase po;
	private String userid;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_msg);
		
		Intent intent = getIntent();
		po = (FyBase) intent.getSerializableExtra("po");
		// Both extras go through StringUtil.nvl before use, and userid's length then decides
		// whether there is a recipient.
		userid = StringUtil.nvl(intent.getStringExtra("userid"));
		username = StringUtil.nvl(intent.getStringExtra("username"));
		// Without a po and with an empty userid there is no recipient, so init is skipped and the
		// activity finishes.
		if(po==null&&userid.length()==0){
			finish();
		}else{
			init();
		}
	}

	private void init() {
		bt_submit = (Button) findViewById(R.id.bt_submit);
		msg_info = (EditText) findViewById(R.id.msg_info);
		msg_send_name = (TextView) findViewById(R.id.msg_send_name);
		msg_receive_name = (TextView) findViewById(R.id.msg_receive_name);
		msg_title = (TextView) findViewById(R.id.msg_title);
		bt_submit.setOnClickListener(this);
		fillDataToView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			sendMsg();
			break;

		default:
			break;
		}

	}

	private void fillDataToView() {
		// The title is set from the msg_title extra, and sendMsg later reads it back from this
		// view as msgName.
		this.msg_title.setText(StringUtil.nvl(getIntent().getStringExtra("msg_title")));
		UserPo userPo = BaseApplication.getInstance().getCurrentUserPo();
		if(po!=null){
			FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamily();
			this.msg_receive_name.setText(StringUtil.nvl(po.getName()));
			this.msg_send_name.setText(StringUtil.nvl(fp.getName()));
		}else{
			this.msg_receive_name.setText(username);
			this.msg_send_name.setText(StringUtil.nvl(userPo.getJ_name()));
		}
	}

	private void sendMsg() {
		String name = StringUtil.nvl(msg_title.getText());
		String content = StringUtil.nvl(msg_info.getText());
		
		// Only the body is required; an empty title is still sent.
		if(content.length()<1){
			CustomToast.toastShowDefault(this ,R.string.mymsg_info_invalid);
		}else{
		RequestParams params = new RequestParams();
		params.put("msgName", name);
		params.put("msgInfo", content);
		// In family mode the sender id is the current user's openfyid and objtype is
		// MSGOBJECTTYPE_FY. Otherwise it is the user's own id with MSGOBJECTTYPE_USER. In both
		// cases ReceiverIds holds a single id.
		if(po!=null){
			params.put("senderId", BaseApplication.getInstance().getCurrentUserPo().getOpenfyid());
			params.put("objtype", MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId());
			params.put("ReceiverIds", po.getId());
		}else{
			params.put("senderId", BaseApplication.getInstance().getCurrentUserPo().getId());
			params.put("objtype", MsgObjectTypeConstances.MSGOBJECTTYPE_USER.getId());
			params.put("ReceiverIds", userid);
		}

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				// On success the screen closes after the toast. On a server-side failure it stays
				// open so the text can be sent again.
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(FyMsgActivity.this, R.string.msg_send_success);
					FyMsgActivity.this.finish();
				} else {
					CustomToast.toastShowDefault(FyMsgActivity.this, R.string.msg_send_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};

		HttpAccess.postWidthBar(this, "myMsg#sendMsg", params, callback);
		}
	}
}
