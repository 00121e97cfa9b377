/*
 * Base Dialog that keeps its Context and Resources for subclasses and, once created, stops the
 * window from resizing or panning when the soft keyboard opens.
 */
package com.nortanix.app.jiawa.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.nortanix.app.jiawa.R;

/**
 * 全屏对话框
 *
 */
public class AbstractDialog extends Dialog {

	protected Context mContext;
	protected android.content.res.Resources res;

	/**
	 * Without a theme argument the dialog uses the app's full-screen light style.
	 */
	public AbstractDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		res = context.getResources();
	}

	public AbstractDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		res = context.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

}
