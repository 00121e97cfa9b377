/*
 * Shows the current version name prefixed with V, and loads the service protocol page from
 * ServerUrls into a WebView.
 */
package com.nortanix.app.jiawa.act.about;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;

/**
 * 关于：版本号和服务协议页面
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_htv_versionname)).setText("V" + app.getCurname());
		WebView wv = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(ServerUrls.calc_protocol());
	}
}
