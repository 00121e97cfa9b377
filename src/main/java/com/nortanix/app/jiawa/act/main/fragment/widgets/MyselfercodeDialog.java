/*
 * Shows a code image in a dialog. The constructor formats the logo URL and builds an
 * ImagePopupWindow for it straight away. onCreate loads the image without cache, falling back to a
 * bundled drawable when the logo is empty. A long press opens the popup centered on the image, and
 * a tap dismisses the dialog.
 */
package com.nortanix.app.jiawa.act.main.fragment.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.pub.ui.ImagePopupWindow;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 个人二维码信息
 * 
 * 
 */
public class MyselfercodeDialog extends AbstractDialog {
	Activity tab;
	String logo;
	private LayoutInflater factory;

	public MyselfercodeDialog(Activity tab ,String logo) {
		super(tab);
		this.tab = tab;
		factory = LayoutInflater.from(tab);
		// The formatted value is what both the popup below and onCreate see.
		this.logo = StringUtil.formatUrl(logo);
		// An empty logo reaches the popup as "-1".
		pop = new ImagePopupWindow(tab, null,  this.logo.length() ==0 ? "-1" : this.logo);
	}
	ImageView imageView;

	 ImagePopupWindow pop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.myself_ercode_dialog, null));
		imageView = (ImageView) findViewById(R.id.imageView);
		// The fallback is the drawable's resource id turned into its decimal string and handed to
		// the loader in place of a URL. The popup was already built in the constructor with "-1",
		// so it does not see this change.
		if (logo.length() == 0) {
			logo = String.valueOf(R.drawable.our_ercode);
		}

		// displayImageNoCache is used so that a changed image at the same URL is loaded again
		// rather than served from cache.
		BaseApplication.getInstance().

					displayImageNoCache(imageView, logo);

		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				pop.showCenter(v);
				// Returning true consumes the long press, so the click listener below does not
				// also fire and dismiss the dialog.
				return true;
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
