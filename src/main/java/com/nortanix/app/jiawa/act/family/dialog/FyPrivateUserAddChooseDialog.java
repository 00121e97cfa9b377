/*
 * Offers the same three add-member choices for the family fyid as FyOpenUserAddChooseDialog, over
 * the same layout. It uses request codes 2002 for manual creation, 2003 for the contact list and
 * 2004 for QR scanning. Each choice dismisses the dialog before calling startActivityForResult on
 * the owning activity, so results come back to that activity's onActivityResult. Because these
 * codes differ from 1002 to 1004, an activity that opens both dialogs can tell which one a result
 * came from.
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
public class FyPrivateUserAddChooseDialog extends AbstractDialog {

	TextView add_create, add_tongxunlu, add_saoyisao, cancel;
	BaseActivity context;
	private String fyid;
	private int type;

	public FyPrivateUserAddChooseDialog(BaseActivity context, String fyid, int type) {
		super(context, R.style.Transparent);
		this.context = context;
		this.fyid = fyid;
		this.type = type;
		// Neither back nor an outside tap closes the dialog; only the cancel button or a choice
		// does.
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
				context.startActivityForResult(mIntent, 2002);
			}
		});
		add_tongxunlu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("fyid", fyid);
				mIntent.putExtra("type", type);
				// fytype 0 and createApply 1 are passed along with fyid and type, as in the
				// open-family dialog.
				mIntent.putExtra("fytype", 0);
				mIntent.putExtra("createApply", 1);
				mIntent.setClass(mContext, TongxunluActivity.class);
				context.startActivityForResult(mIntent, 2003);
			}
		});
		add_saoyisao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				// No extras are set for the scan screen.
				mIntent.setClass(mContext, ErcodeScanActivity.class);
				context.startActivityForResult(mIntent, 2004);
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
