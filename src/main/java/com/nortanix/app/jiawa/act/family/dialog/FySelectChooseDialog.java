/*
 * Shows a non-cancelable menu of four ways to look for a family. Each choice dismisses the dialog
 * and starts a screen for result on the owning activity. The contact list, unique-number search
 * and location search all use request code 3001, while QR scanning uses 3002, so onActivityResult
 * cannot tell the first three apart by code alone. Both searches open FyFindActivity and differ
 * only in findtype, 0 or 1.
 */
package com.nortanix.app.jiawa.act.family.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.ercode.ErcodeScanActivity;
import com.nortanix.app.jiawa.act.family.FyFindActivity;
import com.nortanix.app.jiawa.act.pub.TongxunluActivity;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

public class FySelectChooseDialog extends AbstractDialog {

	TextView fy_select_tongxunlu, fy_select_uniqueno, fy_select_ercode, fy_select_latlon, fy_select_cancel;
	BaseActivity context;
	private String fyid;

	public FySelectChooseDialog(BaseActivity context, String fyid) {
		super(context, R.style.Transparent);
		this.context = context;
		this.fyid = fyid;
		// Only the cancel entry or one of the choices closes the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		init();
	}

	private void init() {
		setContentView(R.layout.fy_select_choose_diloag);
		fy_select_tongxunlu = (TextView) findViewById(R.id.fy_select_tongxunlu);
		fy_select_uniqueno = (TextView) findViewById(R.id.fy_select_uniqueno);
		fy_select_ercode = (TextView) findViewById(R.id.fy_select_ercode);
		fy_select_latlon = (TextView) findViewById(R.id.fy_select_latlon);
		fy_select_cancel = (TextView) findViewById(R.id.fy_select_cancel);
		fy_select_tongxunlu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("fyid", fyid);
				// Here type is fixed at 0 and fytype is 1, unlike the add-member dialogs, which
				// pass the caller's type and fytype 0.
				mIntent.putExtra("type", 0);
				mIntent.putExtra("fytype", 1);
				mIntent.setClass(mContext, TongxunluActivity.class);
				context.startActivityForResult(mIntent, 3001);
			}
		});
		fy_select_ercode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				// This listener builds the intent from context rather than mContext and passes no
				// fyid.
				mIntent.setClass(context, ErcodeScanActivity.class);
				context.startActivityForResult(mIntent, 3002);
			}
		});
		fy_select_uniqueno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("fyid", fyid);
				// findtype 0 here, against 1 in the lat/lon entry below, is the only difference
				// between the two search intents.
				mIntent.putExtra("findtype", 0);
				mIntent.setClass(mContext, FyFindActivity.class);
				context.startActivityForResult(mIntent, 3001);
			}
		});
		fy_select_latlon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("fyid", fyid);
				mIntent.putExtra("findtype", 1);
				mIntent.setClass(mContext, FyFindActivity.class);
				context.startActivityForResult(mIntent, 3001);
			}
		});
		fy_select_cancel.setOnClickListener(new View.OnClickListener() {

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
