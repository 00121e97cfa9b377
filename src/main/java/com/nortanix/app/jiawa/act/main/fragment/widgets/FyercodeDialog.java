/*
 * Shows one image in a dialog, loaded from the file root URL followed by the logo path given to
 * the constructor. Tapping the image closes the dialog. If the path is empty, the dialog closes
 * itself during onCreate.
 */
package com.nortanix.app.jiawa.act.main.fragment.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 个人二维码信息
 * 
 * 
 */
public class FyercodeDialog extends AbstractDialog {
	BaseActivity tab;

	private LayoutInflater factory;

	public FyercodeDialog(BaseActivity tab ,String logo) {
		super(tab);
		this.tab = tab;
		factory = LayoutInflater.from(tab);
		// Kept as given for onCreate, which uses an empty result to decide whether to show
		// anything.
		this.erlogo = StringUtil.nvl(logo);
	}
	ImageView imageView;
	String erlogo ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.myself_ercode_dialog, null));
		imageView = (ImageView) findViewById(R.id.imageView);


		// With no path there is nothing to load, so the dialog is dismissed right after its view
		// is set and no image request is made.
		if (erlogo.length() == 0) {
			dismiss();
		} else {
			// The path is appended straight after the root with no separator added, so the root
			// "R/" plus "a.png" gives "R/a.png".
			String url = new StringBuilder(String.valueOf(ServerUrls.calc_file_root())).append(erlogo).toString();
			tab.app.displayImage(imageView, url);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}

}
