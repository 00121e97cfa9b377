/*
 * Base activity that sets up each screen's window and shared helpers, and keeps the application's
 * record of which activity is in front. onCreate keeps the screen on, drops the title bar, fetches
 * the vibrator, input method manager and application singleton, and copies the $_act_pid_$ extra
 * into $_json_$. onResume registers the activity as current and notifies the chat and analytics
 * libraries. onPause and onDestroy clear that slot only while it still points here. The other
 * methods hide the keyboard, vibrate, send the app home, or finish with RESULT_OK.
 */
package com.nortanix.app.jiawa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity{

	/**
	 * Intent extra key whose value onCreate copies into $_json_$.
	 */
	public static  final String $_act_pid_$="$_act_pid_";
	public static  final String $_open_app_url_prefix$="jiatingbao://bes.app/openwith?";
	public BaseApplication app;
	protected InputMethodManager manager;
	protected BaseFragmentActivity self;
	protected Vibrator vibrator;
	protected int back =0;
	protected int data=0;
	public int normallist_selected_index_flag = -1;

	protected Handler handler = new Handler();

	private int current_video_flag=-1;


	
	
	/**
	 * Empty until onCreate fills it from the $_act_pid_$ extra.
	 */
	protected String $_json_$ = "";

	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(null);
		// Must run before any content view is set, so subclasses call super.onCreate before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		handler = new Handler();
		self =this;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		app = BaseApplication.getInstance();
		$_json_$ = StringUtil.nvl(getIntent().getStringExtra($_act_pid_$));
		
		
		
	}
	
	
	public void startVibrator() {   
		// The pattern waits 500 ms and then vibrates for 200 ms; repeat index -1 plays it once.
		vibrator.vibrate(new long[] { 500, 200 }, -1);
	}      
	public void exit(){
		// Starts the home screen instead of finishing, so this activity stays on the back stack.
		Intent intent= new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	
	
	/**
	 * Only an ACTION_VIEW intent with a data URI yields a value: a URI ending in "?a=1&b=2" gives
	 * "a=1&b=2", and every other case returns "".
	 */
	protected String parseUrlParameters(){
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				return StringUtil.nvl(uri.getQuery());
			}			
		}
		return "";
	}

	


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The comparison keeps this from clearing another activity that has already registered
		// itself in onResume.
		if (this == app.getCurrentActivity())
			app.setCurrentActivity(null);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
    public void hideSoftInputMode(EditText et) {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
				   et.getWindowToken(),
                   InputMethodManager.HIDE_NOT_ALWAYS);
     }
    public void hideSoftInput(IBinder binder){
    	// A null token is skipped instead of being passed to the input method manager.
    	if(binder!=null){
	    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(binder,
	                  InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }

	public int getCurrent_video_flag() {
		return current_video_flag;
	}


	public void setCurrent_video_flag(int current_video_flag) {
		this.current_video_flag = current_video_flag;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();

		MobclickAgent.onResume(this);
		app.setCurrentActivity(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		if (this == app.getCurrentActivity())
			app.setCurrentActivity(null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void hideKeyboard() {
		// Acts only when the window's soft input mode is not exactly STATE_HIDDEN and some view
		// has focus, because the focused view supplies the window token.
		if(getWindow().getAttributes().softInputMode !=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
			 if(getCurrentFocus()!=null){
				 manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			 }
	    }
	}
		
	
	public void back(View v){
		onBack(v);	
	}

	
	
	
	
	public void onBack(View v) {
		Intent data = new Intent();
		// An empty intent with RESULT_OK, so a caller waiting for a result sees success from the
		// back action; finishOk does the same without a view.
		setResult(RESULT_OK, data);
		finish();
	}
	public void finishOk(){
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}
}
