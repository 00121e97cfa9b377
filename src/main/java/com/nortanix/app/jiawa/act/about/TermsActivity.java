/*
 * Shows the terms page in the web view inherited from BaseWebActivity, with its title bar made
 * visible and titled.
 */
package com.nortanix.app.jiawa.act.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.nortanix.app.jiawa.BaseWebActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;

public class TermsActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebSettings webSettings=mWebView.getSettings();
		// Overview mode together with a wide viewport makes the page zoom out so its full width
		// fits the screen.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.loadUrl(ServerUrls.calc_terms());
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		tv_web_title.setText(R.string.terms);
		rl_top.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
