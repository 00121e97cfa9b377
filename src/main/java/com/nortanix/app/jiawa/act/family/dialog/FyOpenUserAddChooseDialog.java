/*
 * Shows a non-cancelable sheet of ways to add a member to the family fyid. Each option closes the
 * dialog, then starts an activity for result through the owning activity. The result arrives in
 * that activity's onActivityResult with request code 1002 for manual creation, 1003 for the
 * contact list or 1004 for QR scanning. Only the cancel button closes the dialog without starting
 * anything.
 */
package com.nortanix.app.jiawa.act.family.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.ercode.ErcodeScanActivity;
import com.nortanix.app.jiawa.act.family.FyUserCreateActivity;
import com.nortanix.app.jiawa.act.pub.TongxunluActivity;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

/**
 * 添加成员方式选择
 */
public class FyOpenUserAddChooseDialog extends AbstractDialog {

	TextView add_create, add_tongxunlu, add_saoyisao, cancel;
	BaseActivity context;
	private String fyid;
	private int type;

	public FyOpenUserAddChooseDialog(BaseActivity context, String fyid, int type) {
		super(context, R.style.Transparent);
		this.context = context;
		this.fyid = fyid;
		this.type = type;
		// Back and outside taps are both disabled, so cancel is the only way to close without
		// choosing.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		init();
	}

	private void init() {
		setContentView(R.layout.fy_user_add_choose_diloag);
		add_create = (TextView) findViewById(R.id.add_create);
		add_tongxunlu = (TextView) findViewById(R.id.add_tongxunlu);
		add_saoyisao = (TextView) findViewById(R.id.add_saoyisao);
		cancel = (TextView) findViewById(R.id.cancel);
		add_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("fyid", fyid);
				mIntent.putExtra("type", type);
				mIntent.setClass(mContext, FyUserCreateActivity.class);
				context.startActivityForResult(mIntent, 1002);
			}
		});
		add_tongxunlu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("fyid", fyid);
				mIntent.putExtra("type", type);
				// Besides fyid and type, the contact list gets fytype 0 and createApply 1.
				mIntent.putExtra("fytype", 0);
				mIntent.putExtra("createApply", 1);
				mIntent.setClass(mContext, TongxunluActivity.class);
				context.startActivityForResult(mIntent, 1003);
			}
		});
		add_saoyisao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				// The scan screen gets no extras, so fyid and type are not passed on this path.
				mIntent.setClass(mContext, ErcodeScanActivity.class);
				context.startActivityForResult(mIntent, 1004);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
