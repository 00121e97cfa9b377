/*
 * Builds the loading dialog's whole layout in code and sets it as content under the dialog style.
 * The layout is a vertical, centered box with a rounded background, holding a spinning ProgressBar
 * above a message TextView.
 */
package com.nortanix.app.jiawa.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;

/**
 * 请求进行中显示的加载框：转动的圈和一行提示文字。
 */
public class FlippingLoadingDialog extends Dialog {

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.dialog);
		// Every size is given in dp and multiplied by density, so 40dp becomes 80 px at density
		// 2.0.
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int pad = (int) (20 * dp);
		box.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * dp);
		box.setBackgroundDrawable(bg);
		ProgressBar icon = new ProgressBar(context);
		box.addView(icon, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
		TextView message = new TextView(context);
		message.setTextColor(0xffffffff);
		message.setPadding(0, (int) (10 * dp), 0, 0);
		message.setText(text);
		box.addView(message);
		setContentView(box);
		// Touches outside the box do not dismiss the dialog.
		setCanceledOnTouchOutside(false);
	}
}
