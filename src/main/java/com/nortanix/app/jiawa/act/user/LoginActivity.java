/*
 * Login screen: it pre-fills the phone field, lets the user toggle auto-login, sends phone and
 * password through the user service and acts on the JSON reply in a callback. On success it may
 * first wipe the image cache, database and shared settings if a different phone logs in. It then
 * stores the user info and, when homeAble is set, opens the main activity. It also leads to
 * registration, password recovery or help, and exits the app on two back presses within three
 * seconds.
 */
package com.nortanix.app.jiawa.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.WhatnewsActivity;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.buz.ServiceFacade;
import com.nortanix.app.jiawa.buz.ext.UmengCalcEvent;
import com.nortanix.app.jiawa.buz.impl.UserService;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.ErrorBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** whether to open the main activity after login */
	private boolean homeAble = true;
	EditText et_phone, et_password;
	TextView tv_regist, tv_forget_pwd;
	ImageView iv_auto_login;
	Button btn_login;
	RelativeLayout rl_common_hint_item;
	TextView tv_self_common_hint;
	UserService userService = null;
	/** the last User phone before this User login */
	String lastPhone = "";

	/**
	 * Hint text from the "msg" intent extra, passed through StringUtil.nvl so init can check its
	 * length; a non-empty value shows the hint row.
	 */
	String msginfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Defaults to true when the caller sends no "homeAble" extra, so the main activity opens
		// after login.
		this.homeAble = this.getIntent().getBooleanExtra("homeAble", true);
		this.msginfo = StringUtil.nvl(this.getIntent().getStringExtra("msg"));
		// Must run after setContentView, because init looks up every view by id.
		init();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);

		// help of This page--
		TextView tv_help = (TextView) this.findViewById(R.id.tv_help);
		tv_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, WhatnewsActivity.class);
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				LoginActivity.this.finish();
			}
		});

		// regist
		this.tv_regist = (TextView) findViewById(R.id.tv_regist);
		// forget_pwd
		this.tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		// auto_login
		this.iv_auto_login = (ImageView) findViewById(R.id.iv_auto_login);
		// /自定义提示
		this.rl_common_hint_item = (RelativeLayout) this.findViewById(R.id.rl_common_hint_item);
		this.tv_self_common_hint = (TextView) this.findViewById(R.id.tv_self_common_hint);
		tv_regist.setClickable(true);
		tv_forget_pwd.setClickable(true);
		iv_auto_login.setClickable(true);

		this.tv_regist.setFocusable(true);
		this.tv_regist.setOnClickListener(this);
		this.tv_forget_pwd.setOnClickListener(this);
		this.iv_auto_login.setOnClickListener(this);

		// login_Btn
		this.et_phone = (EditText) findViewById(R.id.et_phone);
		this.et_password = (EditText) findViewById(R.id.et_password);
		this.btn_login = (Button) findViewById(R.id.btn_login);
		this.btn_login.setOnClickListener(this);

		// init
		this.iv_auto_login.setTag(true);
		// The tag set just above starts auto-login as on. A stored user overrides it, and only an
		// autologin value of exactly 1 keeps it on.
		UserPo userPo = this.app.getCurrentUserPo();
		if (userPo != null) {
			// lastPhone is set only here, so the switch-user cleanup in login can run only when a
			// current user existed at startup.
			this.lastPhone = StringUtil.nvl(userPo.getJ_username());
			this.et_phone.setText(this.lastPhone);
			if (userPo.getAutologin() != 1) {
				this.iv_auto_login.setTag(false);
				this.iv_auto_login.setImageResource(R.drawable.auto_off);
			} else {
				this.iv_auto_login.setTag(true);
				this.iv_auto_login.setImageResource(R.drawable.auto_on);
			}
		} else {
			// With no current user, falls back to the last username saved by a successful login.
			String tel = ShareUtil.getInstance(this.getApplicationContext()).getSettingLastLoginedUserName();
			this.et_phone.setText(tel);
		}

		if (msginfo.length() > 0) {
			this.rl_common_hint_item.setVisibility(View.VISIBLE);
			this.tv_self_common_hint.setText(msginfo);
		} else {
			this.rl_common_hint_item.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		View view = getCurrentFocus();
		if (view != null) {
			hideSoftInput(view.getWindowToken());
		}
		// Ids not listed here are ignored; the keyboard is hidden before any of them runs.
		switch (v.getId()) {
		case R.id.iv_auto_login:
			autoLogin();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_regist:
			regist();
			break;
		case R.id.tv_forget_pwd:
			findPwd();
			break;
		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		Boolean tag = false;
		// Relies on init having set a Boolean tag; the toggle flips it and swaps the icon to
		// match.
		tag = (Boolean) this.iv_auto_login.getTag();
		tag = !tag;
		this.iv_auto_login.setTag(tag);
		if (tag) {
			this.iv_auto_login.setImageResource(R.drawable.auto_on);
		} else {
			this.iv_auto_login.setImageResource(R.drawable.auto_off);
		}

	}

	/**
	 * 登录
	 */
	private void login() {
		String phone = StringUtil.nvl(this.et_phone.getText());
		String password = StringUtil.nvl(this.et_password.getText());
		Boolean tag = false;
		tag = (Boolean) this.iv_auto_login.getTag();
		// The toggle becomes 1 (on) or 0 (off), the value stored with the user info after login.
		int autoLoginValue = (tag ? 1 : 0);

		// 登录耗时统计起点
		final long s0 = System.nanoTime();

		// 登录结果回调
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				// The reply's msg carries the user JSON on success, or error JSON or plain text on
				// failure.
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();

				if (info.isSuccess()) {

					// A success flag with an empty msg has no user data, so it is shown as a login
					// error.
					if (StringUtil.nvl(msg).length() == 0) {
						CustomToast.toastShowDefault(LoginActivity.this, R.string.login_execute_error);
					} else {
						UsInfo ui = GuiJsonUtil.jsonToJava(msg, UsInfo.class);
						// The typed password is copied onto the parsed user info before it is
						// stored.
						ui.setPwd(password);
						// Example: lastPhone "" skips the cleanup. A lastPhone equal to the
						// returned phone also skips it. Any other value clears the cached images,
						// database and settings before the new user is saved.
						if (LoginActivity.this.lastPhone.length() > 0
								&& !LoginActivity.this.lastPhone.equals(ui.getPhoneNumber())) {
							// 换了用户：删除图片缓存
							PicUtil.delDirAllFiles(LoginActivity.this);

							// 清除用户数据
							DBhelper.getInstance(LoginActivity.this).clearDbData();
							ShareUtil.getInstance(LoginActivity.this.getApplicationContext()).resetData();

						}
						DataSyncHelper.updateUserInfo(ui, autoLoginValue);

						// Disabling the button blocks a second tap while the screen is closing.
						LoginActivity.this.btn_login.setEnabled(false);
						// show main activity
						if (LoginActivity.this.homeAble) {
							MobclickAgent.onProfileSignIn(ui.getId());

							final long s1 = System.nanoTime();
							UmengCalcEvent.onLoginEvent(LoginActivity.this.getApplicationContext(), s0, s1);

							// Saved so the next visit can pre-fill the phone field through the
							// fallback in init.
							ShareUtil.getInstance(LoginActivity.this.getApplicationContext()).setSettingLastLoginedUserName(
									LoginActivity.this.app.getCurrentUserPo().getJ_username());
							// 登录成功后关闭服务器同步
							LoginActivity.this.app.setSynServerHomeAble(false);
							Intent intent = new Intent();
							// The extra received by this screen is forwarded under the
							// "$_act_pid_" key.
							intent.putExtra("$_act_pid_", LoginActivity.this.$_json_$);
							intent.putExtra("usinfo", ui);
							intent.setClass(LoginActivity.this, BaseMainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							LoginActivity.this.startActivity(intent);
							LoginActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
						}
						// Runs whether or not homeAble is set. With homeAble false the screen
						// simply closes and returns to whatever opened it.
						LoginActivity.this.finish();
					}

				} else if (GuiJsonUtil.isJson(msg)) {
					// An error msg in JSON is shown as an ErrorBean. If parsing returns null or
					// throws, the raw msg is shown instead.
					try {
						ErrorBean errorBean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
						if (errorBean != null) {
							CustomToast.toastShowDefault(LoginActivity.this, errorBean.toErrors());
						} else {
							CustomToast.toastShowDefault(LoginActivity.this, msg);
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(LoginActivity.this, msg);
					}
				} else {
					// A msg that is not JSON is not shown; a generic error is shown instead.
					CustomToast.toastShowDefault(LoginActivity.this, R.string.login_execute_error);
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// Network or request failures all show the same generic error; the error details
				// are not displayed.
				CustomToast.toastShowDefault(LoginActivity.this, R.string.login_execute_error);
			}
		};

		// The result is handled only in the callback built above.
		userService.login(phone, password, true, callback);

	}

	/**
	 * 注册
	 */
	private void regist() {
		Intent intent = new Intent();
		// Registration receives the same "$_act_pid_" extra; password recovery below does not.
		intent.putExtra("$_act_pid_", this.$_json_$);
		intent.setClass(this, RegActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 忘记密码
	 */
	private void findPwd() {
		Intent intent = new Intent();
		intent.setClass(this, Findpwd0Activity.class);
		startActivity(intent);
		finish();
	}

	// 返回键事件：连按两次退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press shows a hint and starts a timer; a second press before the timer
			// fires exits.
			this.back = this.back + 1;
			if (this.back >= 2) {
				this.exit();
			} else {
				CustomToast.toastShowDefault(getApplicationContext(), R.string.back_exit);
				// A new Timer is created for each first press. After 3000 ms it resets the counter
				// to 0 and cancels itself, so its thread does not linger.
				final Timer timer = new Timer();
				// 为Timer设置定时器，3秒后将back 恢复为初始状态
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						LoginActivity.this.back = 0;
						timer.cancel();
					}
				}, 3000);
			}
			// Returning here skips super.onKeyDown, so the default back handling in that method
			// does not run.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
