/*
 * Shows one child record as a server-rendered web page and lets the user edit, share or delete it.
 * onCreate reads the record, userid and fyid extras, builds the page URL from the record's user id
 * and add date, sets up the views, then loads the page. onClick routes taps by view id. Editing
 * hands the same record to the edit screen and closes this one. Deleting asks for confirmation,
 * posts a request, and on success returns RESULT_OK and finishes. finish and onBack both pause the
 * WebView and blank it before closing.
 */
package com.nortanix.app.jiawa.act.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ProgressWebView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class ChildRecordEventDetailActivity extends BaseActivity implements OnClickListener {
	
	protected String url;
	protected ProgressWebView mWebView;
	protected RelativeLayout rl_top;
	protected TextView tv_web_title;
	
	ChildRecord record = null;
	String userid;
	String fyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_record_event_detail);
		
		Intent intent = getIntent();
		// The record extra must be present, because getUserid() is called on it a few lines below
		// with no null check.
		record = (ChildRecord) intent.getSerializableExtra("record");
		userid = StringUtil.nvl(intent.getStringExtra("userid"));
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		
		url = ServerUrls.calc_share_child_record(record.getUserid(), record.getAdddate());
		initViews();
		loadUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void initViews() {
		findViewById(R.id.iv_edit).setOnClickListener(this);
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_top.setVisibility(View.VISIBLE);
		
		mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);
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
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Every link is loaded in this same WebView instead of being handed to another app;
		// returning true tells the WebView the load has been handled.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		ImageView iv_del = (ImageView)findViewById(R.id.iv_del);
		TextView tv_bottom_share = (TextView)findViewById(R.id.tv_bottom_share);
		iv_del.setOnClickListener(this);
		tv_bottom_share.setOnClickListener(this);
	}

	protected void loadUrl(){
		String tmpurl = url;
		// A query string is extended with "&" and a bare URL gets "?". For example, "h/p?a=1"
		// becomes "h/p?a=1&hideBottomBar=1", and "h/p" becomes "h/p?hideBottomBar=1".
		if(tmpurl.indexOf("?")>0){
			tmpurl += "&hideBottomBar=1";
		}else{
			tmpurl += "?hideBottomBar=1";
		}
		
		mWebView.loadUrl(tmpurl);
		mWebView.requestFocus();
	}
	
	private void share(){
		// Sharing is skipped silently unless the record has an add date of at least 1, since the
		// share link is built from it.
		if(record!=null&&record.getAdddate()!=null&&record.getAdddate()>=1){
			String shareurl = ServerUrls.calc_share_child_record( record.getUserid(),record.getAdddate());
			String title= StringUtil.nvl(record.getTitle());
			if(title.length()==0){
				title = getString(R.string.app_name);
			}
			String imageurl = "";
			List<ProductImage> pLst = record.getPhotourlsProductImages();
			// The first photo's thumbnail is used as the share image. With no photos or an empty
			// path, the icon.png under the file root is used instead.
			if(pLst!=null&&pLst.size()>0){
				imageurl = StringUtil.formatUrl(pLst.get(0).getThumbnailImagePath());
			}
			if(imageurl.length()<1){
				imageurl = ServerUrls.calc_file_root()+"/icon.png";
			}
			String content = getString(R.string.record_share);
			showShare( this, title,  content, imageurl,shareurl);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_edit){
			Intent intent = new Intent(this,ChildRecordEventEditActivity.class);
			intent.putExtra("fyid", fyid);
			intent.putExtra("userid", userid);
			intent.putExtra("record", record);
			startActivity(intent);
			// This screen finishes after starting the editor, so returning from the editor does
			// not land on this now-stale page.
			finish();
		}else if(v.getId()==R.id.tv_bottom_share){
			share();
		}else if(v.getId()==R.id.iv_del){
			deleteConfirm();
		}
	}
	
	public void deleteConfirm() {
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				ChildRecordEventDetailActivity.this.delete(record);
			}
			@Override
			public void cancel() {
			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}
	
	private void delete(ChildRecord sel ){
		RequestParams params = new RequestParams();
		// The server identifies the record to delete by its user id together with its add date.
		params.put("userid", sel.getUserid());
		params.put("adddate", String.valueOf(sel.getAdddate()));
		RequestCallBack<String> callback = new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				// Only a parsed ReturnInfo with isSuccess() closes the screen; otherwise the same
				// failure toast as for a network error is shown.
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if(info.isSuccess()){
					Intent data = new Intent();
					// An empty RESULT_OK intent tells the calling screen that the record changed.
					ChildRecordEventDetailActivity.this.setResult(Activity.RESULT_OK, data);
					ChildRecordEventDetailActivity.this.finish();
				}else{
					CustomToast.toastShowDefault(ChildRecordEventDetailActivity.this, R.string.delete_failed);
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(ChildRecordEventDetailActivity.this, R.string.delete_failed);
			}
		};
		HttpAccess.postWidthBar(this, "childRecord#delChildRecord", params, callback);
	}
	
	
	@Override
	public void finish() {
		// mWebView is null if finish runs before initViews. Pausing it and loading about:blank
		// stops the page and its scripts before the activity goes away.
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBack(View view) {
		this.hideKeyboard();
		Intent data = new Intent();
		// RESULT_OK is returned on every back press, even when nothing was changed.
		setResult(Activity.RESULT_OK, data);
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		finish();
	}
}
