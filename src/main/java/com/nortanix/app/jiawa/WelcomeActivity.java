/*
 * Shows a splash screen whose loading animation decides where the app goes next, while startup
 * work runs in the meantime. onCreate keeps the push parameters in $_json_$, may create a
 * home-screen shortcut, calls realmain and starts the event-statistics upload. realmain sets
 * goMainActAble and, when auto-login applies, sends a background login that writes fresh user info
 * to the database. The animation-end listener set in initView reads the last user name and
 * goMainActAble, then opens WhatnewsActivity, BaseMainActivity or LoginActivity and finishes.
 * initView starts the animation before realmain runs, but the end callback cannot fire until
 * onCreate has returned, so goMainActAble is already set when it is read.
 */
package com.nortanix.app.jiawa;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.user.LoginActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.EventTjDao;
import com.nortanix.app.jiawa.db.po.EventTjPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.ShortCutUtil;
import com.nortanix.app.jiawa.tools.util.Encoding;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 启动界面
 */
public class WelcomeActivity extends BaseActivity {

	ImageView mSplashItem_iv;
	RelativeLayout rl_root;

	/**
	 * Written only by realmain and read only when the splash animation ends; stays false unless
	 * the current user allows auto-login and has a token.
	 */
	private boolean goMainActAble = false;// 默认没自动登录，就转到登陆界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(4096);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		// Kept so every branch at the end of the animation can pass it on under the "$_act_pid_"
		// extra.
		$_json_$ = this.parseUrlParameters();// 获取由推送信息传来的URL参数对应的JSON对象
		initView();
		if (ShareUtil.isFirstRealRun(getApplicationContext())) {// 第一次真正启动才提示创建快捷方式
			ShortCutUtil.createShortCut(WelcomeActivity.this,
					R.drawable.icon, R.string.app_name);// 没有快捷方式就创建
		}
		// 当前用户允许自动登录且有令牌时，后台登录并把最新的用户信息同步到数据库
		realmain();

		autoUploadEventTjDatas();
	}

	protected void initView() {
		mSplashItem_iv = (ImageView) findViewById(R.id.splash_loading_item);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);

		rl_root.setBackgroundDrawable(PicUtil.loadResourceDra(
				R.drawable.splash, getApplicationContext()));
		rl_root.setBackgroundResource(R.drawable.splash);
		Animation mSplashLoadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.splash_loading);
		mSplashLoadingAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						// The name saved at the last successful entry to the main screen; an empty
						// value sends the user to the guide pages instead of the login or main
						// screen.
						final String oldusername = ShareUtil.getInstance(
								getApplicationContext())
								.getSettingLastLoginedUserName();// 取上一次登陆的用户名

						// 判断上次是否登陆
						if (oldusername.length() == 0) {// 上一次没登陆的话，进入引导页
							gowhatnews();
						} else {
							// Both checks are needed: goMainActAble reflects the user at onCreate
							// time, and the current user is read again before its id and name are
							// used.
							if (goMainActAble
									&& app.getCurrentUserPo() != null) {
								// 回调统计
								MobclickAgent.onProfileSignIn(app
										.getCurrentUserPo().getId());
								app.setSynServerHomeAble(false);
								Intent mainIntent = new Intent();
								mainIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mainIntent.putExtra(
										"$_act_pid_", $_json_$);
								// Saving the name here means the next launch takes the logged-in
								// branch rather than the guide pages.
								ShareUtil
										.getInstance(getApplicationContext())
										.setSettingLastLoginedUserName(
												app.getCurrentUserPo()
														.getJ_username());
								mainIntent.setClass(WelcomeActivity.this,
										BaseMainActivity.class);
								startActivity(mainIntent);
								overridePendingTransition(R.anim.fade_in_quick,
										R.anim.fade_out_quick);
								finish();
							} else {// 进登陆界面
								// Taken when auto-login is off, the token is empty or no current
								// user exists; the push parameters still go along.
								Intent mainIntent = new Intent();
								mainIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mainIntent.putExtra(
										"$_act_pid_", $_json_$);
								mainIntent.setClass(WelcomeActivity.this,
										LoginActivity.class);
								startActivity(mainIntent);
								overridePendingTransition(R.anim.fade_in_quick,
										R.anim.fade_out_quick);
								finish();
							}
						}
					}
				});
		mSplashItem_iv.startAnimation(mSplashLoadingAnimation);
	}

	/**
	 * 判断能否自动登录，能的话在后台登录并同步个人信息
	 */
	private void realmain() {
		UserPo userPoTemp = app.getCurrentUserPo();// 获取当前用户，防止空指针
		// Auto-login needs all three: a current user, autologin equal to 1, and a non-empty token
		// (nvl turns a null token into an empty length check).
		if (userPoTemp == null || userPoTemp.getAutologin() != 1
				|| StringUtil.nvl(userPoTemp.getUsertoken()).length() == 0) {
			goMainActAble = false;

		} else {
			goMainActAble = true;// 可以自动登录的话，动画结束后直接进入主界面
			final String pwd = userPoTemp.getJ_password();
			final com.nortanix.app.jiawa.a.RequestParams params = new com.nortanix.app.jiawa.a.RequestParams();
			params.put("id", userPoTemp.getId());
			params.put("j_username", userPoTemp.getJ_username());
			// The stored password is sent encrypted, while the value captured in pwd is put back
			// onto the returned user info at 164 before it is saved.
			params.put("j_password", Encoding.encrypt(pwd));
			HttpAccess.IErrorCallBackListener errorListener = new HttpAccess.IErrorCallBackListener() {

				@Override
				public void onError(String msg) {

				}
			};
			HttpAccess.RequestCallBack<String> callBack = new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String params) {
					// The response body is a ReturnInfo wrapper whose msg field carries the user
					// JSON; nothing is saved unless it parses and reports success.
					ReturnInfo info = GuiJsonUtil.jsonToJava(params,
							ReturnInfo.class);
					if (info != null && info.isSuccess()) {// 成功的话
						UsInfo userInfo = GuiJsonUtil.jsonToJava(
								info.getMsg(), UsInfo.class);
						// A missing id means no usable user record, so the database is left
						// untouched.
						if (userInfo != null && userInfo.getId() != null) {
							userInfo.setPwd(pwd);
							DataSyncHelper.updateUserInfo(userInfo, 1);
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {

				}
			};
			// Navigation does not wait for this reply: goMainActAble is already true, so a failed
			// request still leads to the main screen with the locally stored user.
			HttpAccess.postWidthNoBar(getApplicationContext(),
					"usInfo#login", params, callBack,
					errorListener);// 自动登录接口，同步个人信息
		}

	}

	private void gowhatnews() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(WelcomeActivity.this, WhatnewsActivity.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
		finish();
	}

	AnimationDrawable animationDrawable;

	@Override
	public void finish() {
		try {
			if (animationDrawable != null) {
				animationDrawable.stop();
				animationDrawable = null;
			}
		} catch (Exception e) {

		}
		super.finish();
	}

	/**
	 * 自动上传事件统计
	 */
	private void autoUploadEventTjDatas() {
		// The DAO query runs off the main thread; the upload is posted with no callback or error
		// listener, so its result is ignored.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<EventTjPo> list = EventTjDao.getInstance().selectTopLst();
				// Sends nothing when the query returns null or an empty list.
				if (list != null && list.size() > 0) {
					com.nortanix.app.jiawa.a.RequestParams params = new com.nortanix.app.jiawa.a.RequestParams();
					params.put("eventTjPos", GuiJsonUtil.javaToJSON(list));
					HttpAccess.postWidthNoBar(getApplicationContext(),
							"tjInfo#upEvent", params,
							null, null);
				}
			}
		}).start();
	}
}
