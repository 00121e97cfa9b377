/*
 * Shows url in a web view and lets the page call back through an object registered as "wst".
 * _close finishes through finishOk, and _openurl passes a URL to ShareUtil.openDynamicUrl. _txtuse
 * and _txtsend decode the text with GuiUtil.decode and finish with RESULT_OK, carrying it as
 * "content".
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;

import com.nortanix.app.jiawa.BaseWebActivity;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.GuiUtil;

public class BwWebActivity extends BaseWebActivity {

	JavascriptInterface javascript;//javascript接口的添加

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	protected void loadUrl() {
        try{
        	// The interface is registered before loadUrl so the page's scripts can reach "wst"
        	// once loaded. Any exception from either call is ignored, and focus is still
        	// requested.
        	javascript = new JavascriptInterface(this);
        	mWebView.addJavascriptInterface(javascript,"wst");//添加js交互接口类，并起别名 wst
        	mWebView.loadUrl(url);
        }catch(Exception e){
        }
        mWebView.requestFocus();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class JavascriptInterface {
		private BwWebActivity context;

		public JavascriptInterface(BwWebActivity context) {
			this.context = context;
		}
		
		/**
		 * 点击关闭
		 */
		@android.webkit.JavascriptInterface
		public void _close() {
			context.finishOk();
		}
		
		/**
		 * 点击打开
		 */
		@android.webkit.JavascriptInterface
		public void _openurl(String url) {
			ShareUtil.openDynamicUrl(context, url);
		}
		
		/**
		 * 点击使用
		 */
		@android.webkit.JavascriptInterface
		public void _txtuse(String content) {
            String s=GuiUtil.decode(content) ;
			Intent data = new Intent();
			data.putExtra("content", s);
			// The "flag" extra tells the caller which action the page took: "use" here, "send" in
			// _txtsend.
			data.putExtra("flag", "use");
			setResult(RESULT_OK, data);
			finish();
		}
		
		/**
		 * 点击发送
		 */
		@android.webkit.JavascriptInterface
		public void _txtsend(String content) {
            String s=GuiUtil.decode(content) ;
			Intent data = new Intent();
			data.putExtra("content", s);
			data.putExtra("flag", "send");
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
