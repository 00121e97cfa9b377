/*
 * Posts a comment on one dynamic post and returns the saved comment to the caller. send validates
 * the input, posts it with postWidthBar, and parses the ReturnInfo reply. On success it ensures a
 * displayable BwComment and adds one to the open family's comment count before finishing.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.pub.RichEditTextWrapper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 评论一条动态（extra "po" 为 BwBase）：发送 bwBase#addComment {userid, bwid, content}，
 * 成功后把评论以 extra "bwComment" 返回。
 */
public class BwAddCommentActivity extends BaseActivity {
	private BwBase po;
	private RichEditTextWrapper editWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		po = (BwBase) getIntent().getSerializableExtra("po");
		// Without the target post there is nothing to comment on, so the activity closes before
		// inflating its layout.
		if (po == null) {
			finish();
			return;
		}
		setContentView(R.layout.bw_addcomment);
		editWrapper = new RichEditTextWrapper(this, findViewById(android.R.id.content));
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		final String content = editWrapper.getContent();
		// Empty input stops here with a prompt, and nothing is sent.
		if (content.length() == 0) {
			CustomToast.toastShowDefault(this, "请输入评论内容");
			return;
		}
		final UserPo me = app.getCurrentUserPo();
		RequestParams params = new RequestParams();
		params.put("userid", me.getId());
		params.put("bwid", po.getId());
		params.put("content", content);
		HttpAccess.postWidthBar(this, "bwBase#addComment", params, new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				// A reply that cannot be parsed, or that reports failure, only shows a toast, and
				// the screen stays open for another try.
				if (info == null || !info.isSuccess()) {
					CustomToast.toastShowDefault(BwAddCommentActivity.this, R.string.operate_fail);
					return;
				}
				// msg may carry the saved comment as JSON. Otherwise a local comment is built from
				// what was sent, with the current time and a generated id, so the caller always
				// receives one.
				BwComment bc = GuiJsonUtil.isJson(info.getMsg()) ? GuiJsonUtil.jsonToJava(info.getMsg(), BwComment.class) : null;
				if (bc == null) {
					bc = new BwComment();
					bc.setBwid(po.getId());
					bc.setUserid(me.getId());
					bc.setContent(content);
					bc.setAdddate(System.currentTimeMillis());
					bc.generateId();
				}
				// A null or blank username is filled with the current user's name and logo.
				if (StringUtil.nvl(bc.getUsername()).length() == 0) {
					bc.setUsername(me.getJ_name());
					bc.setUserlogo(me.getLogo());
				}
				// 自己的评论计入所在公开家庭的评论数（删除评论时相应减一）
				FyfamilyPo fp = FyfamilyDao.getInstance().getOpenFyfamily();
				if (fp != null) {
					fp.setBwcommentcount(fp.getBwcommentcount() + 1);
					FyfamilyDao.getInstance().update(fp);
				}
				Intent data = new Intent();
				data.putExtra("bwComment", bc);
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		});
	}
}
