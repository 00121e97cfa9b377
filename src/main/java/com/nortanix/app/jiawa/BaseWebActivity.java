/*
 * Shows either a web page or a block of HTML in a ProgressWebView, taking title, url, content and
 * showflag from the launching intent. onCreate runs initViews, which reads those extras and
 * configures the WebView, then initEvents, which wires back navigation and downloads, then
 * loadUrl, which picks what to display. The order matters because loadUrl reads url, content and
 * mWebView, and initViews sets all three. The options popup is built about 100 ms later on the
 * shared handler, so popMenu is null until then. The back key steps through WebView history before
 * it leaves the screen.
 */
package com.nortanix.app.jiawa;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ProgressWebView;
import com.nortanix.app.jiawa.widget.WebPopMenu;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

public class BaseWebActivity extends BaseActivity implements View.OnClickListener{
	protected TextView tv_web_title;
	protected ImageView iv_opt;
	/**
	 * Only the scheme of this URI is used, to recognise intents whose data carries a uid
	 * parameter.
	 */
	private final static Uri PROFILE_URI = Uri.parse("com.talvazo.enterprise.app.url://message_private_url");
	protected String content,url;
	protected ProgressWebView mWebView;
	protected RelativeLayout rl_top;
	WebPopMenu popMenu ;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseweb);
		final ImageView return_img = (ImageView) findViewById(R.id.ic_menu_back);
		
		initViews();
		initEvents();
		loadUrl();
		final BaseWebActivity activity = this;
		handler.postDelayed(new Runnable() {
			public void run() {
				popMenu =  new WebPopMenu(activity);
			}
		}, 100);
	}
	
	protected void loadUrl(){
		if(url.length()>0&&(url.startsWith("http://")||url.startsWith("https://"))){
			mWebView.loadUrl(url);
		}else if(content.length()>0){
			if(!content.startsWith("<html"))
				content = "<html>"+content+"</html>";
			mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
		mWebView.requestFocus();
	}
	protected void initViews(){
		rl_top =(RelativeLayout)findViewById(R.id.rl_top);
		tv_web_title = (TextView)findViewById(R.id.tv_web_title);
		iv_opt= (ImageView)findViewById(R.id.iv_opt);
		iv_opt.setOnClickListener(this);
		
		int showflag = getIntent().getIntExtra("showflag", 0);
		String title = StringUtil.nvl(getIntent().getStringExtra("title"));
		url = StringUtil.nvl(getIntent().getStringExtra("url"));
		content = StringUtil.nvl(getIntent().getStringExtra("content"));
		
		// Runs after url is read from the extras, so a matching data URI replaces the extra's
		// value.
		extractUidFromUri();
		
		// showflag 0, which is also the default when the extra is absent, hides the top bar; any
		// other value shows it. The title is set in both cases.
		if(showflag==0){
			rl_top.setVisibility(View.GONE);
			tv_web_title.setText(title);
		}else{
			rl_top.setVisibility(View.VISIBLE);
			tv_web_title.setText(title);
		}
		
		
		mWebView = (ProgressWebView)findViewById(R.id.baseweb_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setDatabaseEnabled(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String uri) {
				view.loadUrl(uri);
				return true;
			}
			
		});
		
		
	}
	
	private void extractUidFromUri(){
		Uri uri = getIntent().getData();
		if(uri!=null && PROFILE_URI.getScheme().equals(uri.getScheme())){
			url =  StringUtil.nvl(uri.getQueryParameter("uid"));
		}
		// Only a url that begins with "www" gets the prefix; others stay as they are.
		if(url.indexOf("www")==0){
			url="http://"+url;
		}
	}
	
	
	protected void initEvents(){
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean back=false;
				// Consumes the back key only while the WebView has history; otherwise it returns
				// false and lets the activity handle the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();

						back=true;
					}
				}

				return back;
			}

		});
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
					if(url!=null&&url.startsWith("http://")){
					String filename="_"+System.currentTimeMillis()+".jpg";
					if(url.lastIndexOf(".")>0)
						filename="_"+System.currentTimeMillis()+url.substring(url.lastIndexOf("."));
					// Saves into PicUtil's download directory for this activity. On success a
					// toast shows the saved path; on failure nothing is shown.
					HttpAccess.downloadFile(url, new File(PicUtil.getDownloadFileDir(self),filename).getAbsolutePath(), new HttpAccess.RequestCallBack<File>() {
						@Override
						public void onSuccess(File result) {
							StringBuffer msg = new StringBuffer(self.getString(R.string.download_ok)).append(":").append(result.getPath());
							CustomToast.toastShowDefault(self, msg.toString());
						}
						@Override
						public void onFailure(Throwable error, File msg) {
							
						}
						
					});
				}
			}
		});
		
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean back=false;
		// The same back rule as the key listener, for back presses that reach the activity;
		// without history the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			back=true;
		}else{
			back=super.onKeyDown(keyCode, event);
		}

		return back;
	}
	
	public ProgressWebView getmWebView() {
		return mWebView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_opt:
			// Anchors the popup below the options button.
			popMenu.showAsDropDown(v);
			break;
		default:
			break;
		}
	}
	
	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
	
	
	
	
	
	
}
