/*
 * Shows one news item, passed in as the serialized "po" extra, in a ProgressWebView. It loads the
 * item's share page with the user's font size added to the query. After a page on the same scheme,
 * host and port finishes loading, it calls the page's setUserId script with the current user's id.
 * The font button opens SettingPopupWindow, which calls back into changFontSize. The share button
 * calls showShare with the title, logo URL and page URL. The Back key walks the web history before
 * leaving the activity.
 */
package com.nortanix.app.jiawa.act.news;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.views.ProgressWebView;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 新闻详情
 */
public class NewsdetailActivity extends BaseActivity implements View.OnClickListener {
	private String htmlUrl;
	private String logoUrl;
	private ProgressWebView webView;
	private NewsInfo po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		
		// With no "po" extra the activity finishes at once. Otherwise init must run before
		// initExtra, because initExtra loads into the webView that init looks up.
		po = (NewsInfo)getIntent().getSerializableExtra("po");
		if(po == null)
			finish();
		else{
			htmlUrl = ServerUrls.calc_share_newsinfo(po.getId());
			logoUrl = StringUtil.formatUrl(po.getLogoUrl());
			init();
			initView();
			initExtra();
		}
		
	}
	private void initExtra() {
		// The font size is added as a query parameter, chosen by whether a "?" sits past the first
		// character: "…/n?id=5" becomes "…/n?id=5&fontsize=2", and "…/n" becomes "…/n?fontsize=2".
		String tmp = htmlUrl;
		int fontsize = app.getCurrentUserPo().getFontsize();
		if (tmp.indexOf("?") > 0) {
			tmp += "&fontsize=" + fontsize;
		}else{
			tmp += "?fontsize=" + fontsize;
		}
		
		webView.loadUrl(tmp);
	}
	private void initView() {
		findViewById(R.id.news_font_set).setOnClickListener(this);
		findViewById(R.id.tv_bottom_share).setOnClickListener(this);
	}
	

	private void init() {
		webView = (ProgressWebView) findViewById(R.id.webView);

		try {
			WebSettings webSettings = webView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setLightTouchEnabled(true);
			webSettings.setLoadsImagesAutomatically(true);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loading the link here keeps every navigation inside
					// this WebView rather than handing it to another app.
					webView.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
					// Only pages on htmlUrl's own server get the user id injected, so pages
					// reached on other hosts through links do not receive it.
					if (isNewsServerPage(url)) {
						String userid = app.getCurrentUserPo().getId();
						webView.loadUrl("javascript:setUserId('"+userid+"');");
					}
				}
			});
			
			webView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					// The listener acts only on ACTION_DOWN, so the matching key-up does not
					// trigger a second goBack.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
							&& webView.canGoBack()) {
						webView.goBack();
						return true;
					}
					return false;
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Compares the page against htmlUrl: scheme and host match case-insensitively, and the ports
	 * must be equal. An implicit port is -1 on both sides, but an explicit port matches only an
	 * identical explicit port. A null URL, or a base without host or scheme, never matches.
	 */
	private boolean isNewsServerPage(String url) {
		if (url == null || htmlUrl == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(htmlUrl);
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getPort() == page.getPort();
	}

	/**
	 * The index comes from SettingPopupWindow, where it is the position of the checked radio
	 * button, and it is handed unchanged to the page's changeFontSize script.
	 */
	public void changFontSize(int index) {
		webView.loadUrl("javascript:changeFontSize("+index+");");
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This handles Back when the activity rather than the WebView has focus. When there is no
		// history left, the default handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void finish() {
		super.finish();
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.news_font_set){
			new SettingPopupWindow(this, v);
		}else if(v.getId() == R.id.tv_bottom_share){
			showShare(this, po.getTitle(), "", logoUrl, htmlUrl);
		}
		
	}

	}
