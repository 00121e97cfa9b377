/*
 * Base Android activity that the app's screens extend, holding shared setup, navigation,
 * photo-picking and sharing helpers. onCreate stores the input method manager, vibrator and
 * application singleton, then passes the "$_act_pid_" launch extra to parseErcodeResult. That
 * method opens a user screen, a family screen, a link or web content based on the "act" parameter,
 * and it also handles scan results returning under FLAG_ERCODE. Photo flows start from the
 * addPhoto or addChildPhotoSelect dialogs, which launch a gallery or camera under a request code;
 * onActivityResult turns a gallery pick into a file path for a crop screen. Static timers and
 * counters, shared by every instance, drive a resend countdown and a child photo upload poller.
 */
package com.nortanix.app.jiawa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.easemob.chat.EMChatManager;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.pub.CropImageActivity;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.pub.ModifyAvatarDialog;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumActivity;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumChildActivity;
import com.nortanix.app.jiawa.act.videorecorder.VideoRecordActivity;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helpers that use self or app, such as openUserDetail and addPhoto, depend on onCreate having
 * run, and finish() sets self back to null.
 */
public class BaseActivity extends Activity {

	protected int back = 0;
	protected int data = 0;

	protected BaseActivity self;
	protected InputMethodManager manager;
	protected Vibrator vibrator;
	public BaseApplication app;

	/**
	 * Intent extra key whose string value onCreate reads into $_json_$ and routes through
	 * parseErcodeResult.
	 */
	public static final String $_act_pid_$ = "$_act_pid_";// 额外传递的业务数据
	/**
	 * Launch payload after StringUtil.nvl; an empty value makes parseErcodeResult do nothing.
	 */
	protected String $_json_$ = "";// 原始传递的业务数据

	/**
	 * Deep-link prefix; for such a link, parseUrlParameters returns only the query part after the
	 * '?'.
	 */
	public static final String $_open_app_url_prefix$ = "jiatingbao://bes.app/openwith?";
	/**
	 * Request codes used with startActivityForResult. All of them have distinct values. This
	 * class's onActivityResult branches only on FLAG_CHOOSE_IMG, FLAG_CHOOSE_IMG_LOGO and
	 * FLAG_ERCODE, and both image branches reply under FLAG_MODIFY_FINISH.
	 */
	public static final int FLAG_CHOOSE_IMG = 5;// 页面使用本地相册
	public static final int FLAG_CHOOSE_IMG_LOGO = 2;// 大Logo本地相册
	public static final int FLAG_CHOOSE_IMG_FAST = 15;// 快速上传
	public static final int FLAG_CHOOSE_CHILDIMG_FAST = 16;// 宝宝快速上传
	public static final int FLAG_CHOOSE_PHONE = 6;// 页面使用拍照
	public static final int FLAG_CHOOSE_PHONE_LOGO = 3;// 大Logo拍照
	public static final int FLAG_MODIFY_FINISH = 7;// 图片裁剪
	public static final int FLAG_MODIFY_FINISH_LOGO = 4;
	public final static int FLAG_FINISH = 100;
	public final static int ADD_FLAG = 101;

	public final static int VIDEO_FLAG = 1010;

	public final static int OPENRANGE_SETTING_FLAG = 1001;
	public final static int LOCATION_SETTING_FLAG = 1002;
	public final static int OPENRANGE_FYFRIEND_SETTING_FLAG = 1003;
	public final static int SPACE_SETTING_FLAG = 1000;
	public static final int REFRESH_FLAG = 0;
	
	public static final int EDIT_TEXT_FLAG = 20;
	
	public static final int FLAG_EXEC_REQUEST_CODE8 = 8;// 通用
	public static final int FLAG_EXEC_REQUEST_CODE9 = 9;// 通用
	public static final int FLAG_EXEC_REQUEST_CODE10 = 10;// 通用
	public int normallist_selected_index_flag = -1;
	public static final int FLAG_ERCODE = 11;// 二维码
	

	
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the activity,
	 * which lets subclasses post work back to it.
	 */
	protected Handler handler = new Handler();
	
	/**
	 * SQL selection fragment for MediaStore image queries. It keeps images whose width and height
	 * are both over 600, or whose size is unknown. For example, 700x700 is kept, 800x500 is
	 * dropped, and a null width is kept.
	 */
	public static final String WHERE_CLAUSE_FILTER_SMALL_PIC = " ((width > 600 AND height > 600) OR (width is null OR height is null)) ";//大于600的图片不过虑,图片绑定的高宽为空也不过虑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		getWindow().setBackgroundDrawableResource(R.drawable.global_bg);
		// A window feature must be requested before content is set, so this has to run before any
		// subclass calls setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		app = BaseApplication.getInstance();
		vibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Reads the launch payload; parseErcodeResult below may immediately open another screen
		// from it.
		$_json_$ = StringUtil.nvl(this.getIntent().getStringExtra(
				$_act_pid_$));
		
		parseErcodeResult($_json_$);
	}

	public void startVibrator() {
		// With repeat -1 the pattern plays once: wait 500 ms, then vibrate for 200 ms.
		vibrator.vibrate(new long[] { 500, 200 }, -1);
	}

	/**
	 * Returns the query string of an ACTION_VIEW intent's data URI, or "" when the action differs
	 * or the URI is null.
	 */
	protected String parseUrlParameters() {
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				// openwith?key1=value1&key2=value2 key1=value1&key2=value2
				return StringUtil.nvl(uri.getQuery());
			}
		}
		return "";
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	

	/**
	 * app.exit and finish run first, then System.exit(0) ends the process, so no later lifecycle
	 * code runs.
	 */
	public void exit() {

		app.exit();
		finish();
		System.exit(0);

	}

	@Override
	public void finish() {
		// After this, methods that build intents from self must not be called on this instance.
		self = null;
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes the activity on the home key and returns false, so the event is reported as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Static, so one upload poller is shared by all activities; the volatile flag is written
	 * through the setter and read on the UI thread.
	 */
	static Timer uploadChildPhotoTimer;
	static volatile boolean cur_child_upphotos_task_running = false;

	/**
	 * Polls once a second on the context's UI thread. It stops and calls the listener when the
	 * running flag is false, when 180 ticks have passed, or when uploadPhotocount equals
	 * uploadPhotosize. Any earlier poller is cancelled first, so only one runs. The first tick
	 * fires at once, so if the flag is already false the listener is called immediately.
	 */
	public static void calCurUploadChildPhotosStatus(final Activity context,
			final RefreshPageListener listener) {

		if (uploadChildPhotoTimer != null) {
			uploadChildPhotoTimer.cancel();
			uploadChildPhotoTimer = null;
		}

		// Resets the tick budget: 180 ticks at 1000 ms gives a limit of about three minutes.
		upcount = 180;
		uploadChildPhotoTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (!cur_child_upphotos_task_running
								|| upcount <= 0
								|| uploadPhotocount == uploadPhotosize) {

							cur_child_upphotos_task_running = false;

							if (uploadChildPhotoTimer != null) {
								uploadChildPhotoTimer.cancel();
								uploadChildPhotoTimer = null;
							}
							if (listener != null) {
								listener.callback();
							}
						}
						// Counts down on every tick, including the one that stops the poller.
						upcount--;
					}// end run
				});
			}
		};
		uploadChildPhotoTimer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Remaining seconds for startCount. It is static, so it is shared across instances.
	 */
	private static int count = 60;
	static int upcount = 180;

	/**
	 * Disables the button and relabels it each second. The first tick runs at once and shows 60;
	 * ticks then show 59 down to 1. On the tick where count is 0, the resend label is restored,
	 * the timer is cancelled and the button is enabled, about 60 seconds after the start.
	 */
	public void startCount(final Button btn) {
		count = 60;
		btn.setEnabled(false);
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				((Activity) (BaseActivity.this)).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (count > 0) {
							btn.setText(String
									.format(getString(R.string.checkcode_daoshu_miao),
											new StringBuilder(String
													.valueOf(count)).toString()));
						} else {
							btn.setText(getString(R.string.re_checkcode));
							timer.cancel();
							btn.setEnabled(true);
						}
						count--;
					}// end run
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	public void hideSoftInputMode(EditText edt) {
		// 强制隐藏Android输入法窗口
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 2);
	}

	public void hideSoftInput(IBinder windowToken) {
		// 强制隐藏Android输入法窗口
		if (windowToken != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken, 2);
		}
	}

	/**
	 * Builds and shows a ShareSDK one-key share dialog. Null inputs become empty strings, an empty
	 * title becomes the app name, and empty content becomes two spaces. Links follow three cases:
	 * an empty appurl uses the website URL, "-1" sets no link at all, and any other value is used
	 * as given. An empty image falls back to the file root plus "/icon.png"; a URL image is set
	 * with setImageUrl and anything else is treated as a local path.
	 */
	public static void showShare(Activity act, String apptitle,
			String appcontent, String appimage, String appurl) {

		// The SDK is initialised before any OnekeyShare object is built.
		ShareSDK.initSDK(act);

		apptitle = StringUtil.nvl(apptitle);
		appcontent = StringUtil.nvl(appcontent);
		appimage = StringUtil.nvl(appimage);
		appurl = StringUtil.nvl(appurl);

		if (apptitle.length() == 0) {
			apptitle = act.getString(R.string.app_name);
		}
		if (appcontent.length() == 0) {
			appcontent = "  ";
		}

		String websiteurl = ServerUrls.calc_url_website();

		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize();

		oks.setTitle(apptitle);

		if (appurl.length() > 0) {
			if (!appurl.equals("-1")) {
				oks.setUrl(appurl);
			}
		} else {
			oks.setUrl(websiteurl);
		}
		if (appurl.length() > 0) {
			if (!appurl.equals("-1")) {
				oks.setSiteUrl(appurl);
				oks.setTitleUrl(appurl);
			}
		} else {
			// Reassigning appurl to the website URL makes the later site-url block take its
			// non-empty branch with the same link.
			appurl = websiteurl;
			oks.setSiteUrl(appurl);
			oks.setTitleUrl(appurl);
		}
		oks.setText(appcontent);
		if (appimage.length() < 1) {
			appimage = ServerUrls.calc_file_root() + "/icon.png";
		}
		if (StringUtil.isUrl(appimage)) {
			oks.setImageUrl(appimage);
		} else {
			oks.setImagePath(appimage);
		}

		oks.setSite(act.getString(R.string.app_name));
		if (appurl.length() > 0) {
			if (!appurl.equals("-1")) {
				oks.setSiteUrl(appurl);
			}
		} else {
			oks.setSiteUrl(websiteurl);
		}

		// 启动分享GUI
		oks.setShareContentCustomizeCallback(new BaseShareContentCustomizeCallback());
		// BaseShareContentCustomizeCallback lets per-platform content be adjusted before the share
		// dialog is shown.
		oks.show(act);
	}

	public static void print(Activity act, String apptitle, String appcontent,
			String appimage, String appurl) {

		apptitle = StringUtil.nvl(apptitle);
		appcontent = StringUtil.nvl(appcontent);
		appimage = StringUtil.nvl(appimage);
		appurl = StringUtil.nvl(appurl);

		if (apptitle.length() == 0) {
			apptitle = act.getString(R.string.app_name);
		}
		if (appcontent.length() == 0) {

		}

		String websiteurl = ServerUrls.calc_url_website();
	}

	public int getCurrent_video_flag() {
		return current_video_flag;
	}

	public void setCurrent_video_flag(int current_video_flag) {
		this.current_video_flag = current_video_flag;
	}

	/**
	 * Defaults to -1 until setCurrent_video_flag stores a value.
	 */
	private int current_video_flag = -1;
	

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the chat SDK that an activity is in front, then starts page and duration
		// statistics.
		EMChatManager.getInstance().activityResumed();

		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		// A screen whose layout has rl_error_item shows or hides that banner based on server
		// reachability; any other screen gets a toast only when the server is unreachable.
		RelativeLayout errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getApplicationContext())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		} else {
			if (!NetWorkUtil.isConnServer(this)) {
				CustomToast.toastShowDefault(this, R.string.net_error);
			}
		}
		
		// onPause and onDestroy clear this only if it still points here. For example, going back
		// from B to A runs A.onResume before B.onDestroy, and the check keeps A registered.
		app.setCurrentActivity(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);// 统计时长
		
		if (this == app.getCurrentActivity()) {
			app.setCurrentActivity(null);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this == app.getCurrentActivity()) {
			app.setCurrentActivity(null);
		}
	}

	/**
	 * Opens the user detail screen with a "userid" extra and a quick fade transition; openFyDetail
	 * does the same with "fyid".
	 */
	public void openUserDetail(String userid) {
		Intent intent = new Intent();
		intent.putExtra("userid", userid);
		intent.setClass(self, FyUserDetailActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
	}
	
	public void openFyDetail(String fyid) {
		Intent intent = new Intent();
		intent.putExtra("fyid", fyid);
		intent.setClass(self, FyDetailActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
	}

	/**
	 * Shows content in BaseWebActivity with showflag 1, started in a new task.
	 */
	public void openContent(String content) {
		Intent intent = new Intent();
		intent.setClass(self, BaseWebActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("showflag", 1);
		//启动一个新的activity task
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
	}
	
	/**
	 * 解析提取个人进行操作
	 * 
	 * @param content
	 * @return
	 */
	public String parsePersonErcodeResult(String content) {
		// 解析 跳转
		String value = StringUtil.nvl(content);
		// Treats content as URL parameters. It returns StringUtil.reverse of "pid" only when "act"
		// equals the person type id; otherwise it returns "".
		if (value.length() > 0) {
			Map<String, String> map = StringUtil.urlParamterParse(value);
			String act = StringUtil.nvl(map.get("act"));
			String pid = StringUtil.nvl(map.get("pid"));
			if (act.equals(ErcodeTypeConstances.person.getId())) {
				return StringUtil.reverse(pid);
			}
		}
		return "";
	}

	/**
	 * 解析提取家庭进行操作
	 * 
	 * @param content
	 * @return
	 */
	public String parseFyErcodeResult(String content) {
		// 解析 跳转
		String value = StringUtil.nvl(content);
		// Same parsing as for persons, but it matches the family type id.
		if (value.length() > 0) {
			Map<String, String> map = StringUtil.urlParamterParse(value);
			String act = StringUtil.nvl(map.get("act"));
			String pid = StringUtil.nvl(map.get("pid"));
			if (act.equals(ErcodeTypeConstances.family.getId())) {
				return StringUtil.reverse(pid);
			}
		}
		return "";
	}
	
	/**
	 * Routes a payload from the launch extra or from a scan result. The person act opens the user
	 * detail screen and the family act opens the family screen, both with the reversed pid. Any
	 * other value opens as a link if it starts with http: or https:, and as web content otherwise.
	 * Empty input does nothing.
	 */
	public void parseErcodeResult(String content) {
		// 解析 跳转

		String value = StringUtil.nvl(content);
		
		if (value.length() > 0) {
			Map<String, String> map = StringUtil.urlParamterParse(value);
			String act = StringUtil.nvl(map.get("act"));
			String pid = StringUtil.nvl(map.get("pid"));

			if (act.equals(ErcodeTypeConstances.person.getId())) {
				String userid = StringUtil.reverse(pid);
				openUserDetail(userid);
			} else if (act.equals(ErcodeTypeConstances.family.getId())) {
				String fyid = StringUtil.reverse(pid);
				openFyDetail(fyid);
			}else{
				
				// Lowercasing first lets prefixes such as "HTTPS:" match too.
				if (value.toLowerCase().startsWith("http:")||value.toLowerCase().startsWith("https:")) {
					ShareUtil.openDynamicUrl(getApplicationContext(), value);
				}else{
					openContent(value);	
				}
			
			}

		}

	}

	/**
	 * Callback that calCurUploadChildPhotosStatus invokes on the UI thread when its poller stops.
	 */
	public static interface RefreshPageListener {
		public void callback();

	}

	/**
	 * Divides the measured height by the line height with integer division, so 250 px over 40 px
	 * gives 6 lines. The view must already be measured, because an unmeasured height of 0 gives 0
	 * lines.
	 */
	public void setTextViewLines(TextView textview) {
		int mHeight = textview.getMeasuredHeight();
		int lHeight = textview.getLineHeight();
		int lines = mHeight / lHeight;
		textview.setLines(lines);
	}

	/**
	 * 图片上传、相册选择
	 * 
	 * @param maxCount
	 */
	public void addFastPhoto(int maxCount) {
		// Opens the album picker allowing up to maxCount images; SINGLE_TOP reuses an album screen
		// already on top, and the result comes back under FLAG_CHOOSE_IMG_FAST.
		Intent intent = new Intent(self, AlbumActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle bundle = new Bundle();
		bundle.putInt("maxCount", maxCount);
		intent.putExtras(bundle);
		startActivityForResult(intent, FLAG_CHOOSE_IMG_FAST);
	}

	/**
	 * 宝宝图片上传
	 * 
	 * @param birthday
	 *            宝宝生日
	 */
	public void addChildPhoto(long birthday) {
		// Also uses FLAG_CHOOSE_IMG_FAST, so results from both album flows arrive under the same
		// request code.
		Intent intent = new Intent(self, AlbumChildActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle bundle = new Bundle();
		bundle.putLong("birthday", birthday);
		intent.putExtras(bundle);
		startActivityForResult(intent, FLAG_CHOOSE_IMG_FAST);
	}

	/**
	 * logo
	 * 
	 * @param flag
	 */
	public void addPhoto(final boolean flag) {
		// flag picks the LOGO request codes; the shorter overloads default fast and showvideo to
		// false.
		addPhoto(flag, false, false);
	}

	public void addPhoto(final boolean flag, final boolean fast) {
		addPhoto(flag, fast, false);
	}
	/**
	 * 
	 * @param flag
	 * @param fast
	 *            是否使用快发上传
	 */
	public void addPhoto(final boolean flag, final boolean fast,
			boolean showvideo) {
		// Full-screen chooser dialog. The gallery choice goes to the album when fast is true (up
		// to 9 images); otherwise it uses the system picker under the LOGO or normal code. The
		// camera choice writes a full-size photo into tmpSystemPhotoFile, where a subclass reads
		// it when the result arrives.
		final ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(
				self) {
			@Override
			public void doGoToVideo() {
				dismiss();
				addVideo();
			}

			@Override
			public void doGoToImg() {
				dismiss();
				if (fast) {
					addFastPhoto(9);
				} else {
					Intent intent = null;
					// Below API 19 a GET_CONTENT intent filtered to images is used; from 19 on,
					// ACTION_PICK on external images is used.
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}

					if (flag) {
						startActivityForResult(intent, FLAG_CHOOSE_IMG_LOGO);
					} else {
						startActivityForResult(intent, FLAG_CHOOSE_IMG);
					}
				}

			}

			@Override
			public void doGoToPhone() {
				dismiss();
				try {
					// The previous capture file is deleted before a new one is made, so only the
					// latest temp photo remains.
					if (tmpSystemPhotoFile != null) {
						if (tmpSystemPhotoFile.exists()
								&& tmpSystemPhotoFile.isFile()) {
							tmpSystemPhotoFile.delete();
						}
					}
					tmpSystemPhotoFile = PicUtil
							.generateTmpFile(getApplicationContext());
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tmpSystemPhotoFile));
					if (flag) {
						startActivityForResult(intent, FLAG_CHOOSE_PHONE_LOGO);
					} else {
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					}
				} catch (Exception ex) {
					// Creating the file or starting the camera failed, so the user sees a toast
					// and no activity starts.
					Toast.makeText(self, "无法创建照片文件", Toast.LENGTH_SHORT).show();
				}
			}

		};
		
		
		// The video option stays hidden unless showvideo is true.
		if (showvideo) {
			modifyAvatarDialog.setVideoVisiblity(View.VISIBLE);
		}
		
		// Stretches the dialog window to the full display width and height.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = modifyAvatarDialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		modifyAvatarDialog.getWindow().setAttributes(lp);
		modifyAvatarDialog.show();
	}

	/**
	 * 宝宝图片添加选择
	 */
	public void addChildPhotoSelect(final long birthday) {
		// Child variant of the chooser: the gallery goes through addChildPhoto(birthday), and the
		// camera always uses FLAG_CHOOSE_PHONE. Exceptions from the camera setup are caught with
		// no message.
		final ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(
				self) {
			@Override
			public void doGoToImg() {
				dismiss();
				addChildPhoto(birthday);
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				try {
					if (tmpSystemPhotoFile != null) {
						if (tmpSystemPhotoFile.exists()
								&& tmpSystemPhotoFile.isFile()) {
							tmpSystemPhotoFile.delete();
						}
					}
					tmpSystemPhotoFile = PicUtil
							.generateTmpFile(getApplicationContext());
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tmpSystemPhotoFile));
					startActivityForResult(intent, FLAG_CHOOSE_PHONE);
				} catch (Exception ex) {
				}
			}

		};
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = modifyAvatarDialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		modifyAvatarDialog.getWindow().setAttributes(lp);
		modifyAvatarDialog.show();
	}

	/**
	 * Starts the recorder; its result comes back under VIDEO_FLAG.
	 */
	public void addVideo() {
		Intent intent = new Intent(self, VideoRecordActivity.class);
		startActivityForResult(intent, VIDEO_FLAG);
	}

	/**
	 * Destination file for the current camera capture; each camera launch replaces it.
	 */
	protected File tmpSystemPhotoFile = null;

	/**
	 * Returns null for a null URI, the path for a file: URI, and otherwise the DATA column of the
	 * media row. It also returns null when no cursor comes back, when there are zero rows or when
	 * any exception occurs.
	 */
	public final String getPathByUri(Uri uri) {
		if (uri == null) {
			return null;
		}

		// 如果是file开始，则表示是一个文件。而不是一个内容地址。
		if ("file".equals(uri.getScheme())) {

			return uri.getPath();
		}
		try {
			String[] projection = new String[] { MediaStore.Images.Media.DATA };
			Cursor cursor = MediaStore.Images.Media.query(
					getContentResolver(), uri, projection, null, null);
			if (cursor == null) {
				return null;
			}

			// moveToNext places the cursor on the first row before the value is read.
			cursor.moveToNext();
			// 从数据视图中获取文件的实际路径。

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			} else {
				try {
					return cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				} finally {
					cursor.close();
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Handles gallery picks and scan results; subclasses that override this must call super to
	 * keep them. A normal pick is resolved to a file and sent to CropImageNewActivity, and a logo
	 * pick is sent to CropImageActivity; both expect FLAG_MODIFY_FINISH.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					Cursor cursor = this.getContentResolver().query(
							selectedImage, null, null, null, null);
					File file;
					if (cursor != null) {
						String picturePath = null;
						if (cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							if (columnIndex >= 0) {
								picturePath = cursor.getString(columnIndex);
							}
						}
						cursor.close();
						// Some providers return the literal text "null", so that value is rejected
						// like a real null.
						if (picturePath == null
								|| picturePath.equals("null")) {
							Toast toast = Toast.makeText(this, "找不到图片",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						file = new File(picturePath);
					} else {
						// Without a cursor, the URI's own path is treated as a file and must
						// exist.
						file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(this, "找不到图片",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
					}
					Intent intent = new Intent(this,
							CropImageNewActivity.class);
					intent.putExtra("path", file.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_IMG_LOGO
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// An empty authority means a file URI, whose path is passed directly to the crop
				// screen without a query.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor || !cursor.moveToFirst()) {
						if (cursor != null) cursor.close();
						CustomToast.toastShowDefault(self,
								R.string.not_find_images);
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		}else if(requestCode == FLAG_ERCODE && resultCode == RESULT_OK ){
			if (data != null) {
				String content = StringUtil.nvl(data.getStringExtra("result"));
				parseErcodeResult(content);
			}
			
		}
		
	}

	/**
	 * Skips hiding when the soft input state is already hidden or no view has focus.
	 */
	public void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void back(View view) {
		onBack(view);
	}

	/**
	 * Hides the keyboard and returns RESULT_OK with an empty intent, so callers get OK even on
	 * back; back(View) lets layouts wire this through onClick.
	 */
	public void onBack(View view) {
		this.hideKeyboard();
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Null gives the unknown text. Otherwise the absolute value is taken and the integer part is
	 * bucketed: up to 1, up to 10, below 500 (whole value shown), below 5000 (shown divided by
	 * 500) and above that (divided by 1000). For example, 1234.7 becomes 1234 and shows 2, and
	 * -7800 becomes 7800 and shows 7.
	 */
	public String getDistanceInfo(Double d) {
		String str = "";
		if (d == null) {
			str = getString(R.string.distance_un);
		} else {
			d = java.lang.Math.abs(d);// 绝对值
			if (d <= 1) {
				str = getString(R.string.distance_same);
			} else {
				long dd = d.longValue();
				if (d <= 10) {
					str = getResources().getString(R.string.distance_10m);
				} else if (d < 500) {
					str = String.format(getResources().getString(R.string.distance_m), String.valueOf(dd));
				} else if (d < 5000) {
					str = String.format(getResources().getString(R.string.distance_l), String.valueOf(dd / 500));
				} else {
					str = String.format(getResources().getString(R.string.distance_gl), String.valueOf(dd / 1000));
				}
			}
		}
		return str;
	}





	/**
	 * Ends the screen with RESULT_OK and an empty intent.
	 */
	public void finishOk() {
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Returns the DATA column of the first row, or "" when there is no cursor, no row or an
	 * exception; the finally block always closes the cursor.
	 */
	public String getUriPath(Uri selectedImage) {
		Cursor cursor = null;

		String filemanagerstring = "";
		try {
			// MEDIA GALLERY
			cursor = getContentResolver().query(selectedImage, null, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {

				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				filemanagerstring = cursor.getString(column_index);
			}
		} catch (Exception ex) {
			return filemanagerstring;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return filemanagerstring;
	}


	public void prepareStart(String url, int time) {

	}

	/**
	 * Accessors for the flag that the upload poller checks on each tick.
	 */
	public static boolean isCur_child_upphotos_task_running() {
		return cur_child_upphotos_task_running;
	}

	public static void setCur_child_upphotos_task_running(
			boolean cur_child_upphotos_task_running) {
		BaseActivity.cur_child_upphotos_task_running = cur_child_upphotos_task_running;
	}

	/**
	 * The poller stops when these two counts become equal. Both start at 0, so a poller started
	 * before the size is set stops on its first tick.
	 */
	public static volatile int uploadPhotocount = 0;// 已经上传图片数量(跟踪是否是同一个文件夹的图片)
	public static volatile int uploadPhotosize = 0;// 需要上传的图片数量

	/**
	 * 首次进入时在root的父布局上叠加引导图，点击依次切换，最后一张后移除
	 * 
	 * @param guide
	 * @param root
	 */
	public void addGuideImage(final GuideConstance guide, final View root) {
		// Shows the guide only on first entry. The guide is marked as seen before it is displayed,
		// so it never shows again even if it is left unfinished. The overlay is added only when
		// root's parent is a FrameLayout or RelativeLayout; any other parent shows nothing, but
		// the guide is still marked.
		if (guide == null || root == null) {
			return;
		}
		if (ShareUtil.isFirstGuide(self, guide)) {
			ShareUtil.setFirstGuide(self, guide);
		} else {
			return;
		}
		ViewParent parent = root.getParent();
		if (parent != null && parent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) parent;
			final ImageView guidell = (ImageView) self
					.getLayoutInflater().inflate(R.layout.guide_image_item,
							frameLayout, false);
			final int resids[] = guide.getImageResIds();
			// The view tag stores the current image index as a string. With three images, clicks
			// move the tag through 0, 1 and 2, and the third click reaches index 3, which removes
			// the overlay.
			guidell.setImageResource(resids[0]);
			guidell.setTag("0");
			guidell.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = 0;
					try {
						index = Integer.parseInt(StringUtil.nvl(v.getTag()));
					} catch (Exception ex) {
					}

					index++;
					if (index >= resids.length) {

						frameLayout.removeView(guidell);
						frameLayout.invalidate();
					} else {

						guidell.setTag(String.valueOf(index));
						guidell.setImageResource(resids[index]);
					}
				}
			});

			frameLayout.addView(guidell);
		} else if (parent != null && parent instanceof RelativeLayout) {
			final RelativeLayout frameLayout = (RelativeLayout) parent;
			final ImageView guidell = (ImageView) self
					.getLayoutInflater().inflate(R.layout.guide_image_item,
							frameLayout, false);
			final int resids[] = guide.getImageResIds();
			guidell.setImageResource(resids[0]);
			guidell.setTag("0");
			guidell.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = 0;
					try {
						index = Integer.parseInt(StringUtil.nvl(v.getTag()));
					} catch (Exception ex) {
					}

					index++;
					if (index >= resids.length) {

						frameLayout.removeView(guidell);
						frameLayout.invalidate();
					} else {

						guidell.setTag(String.valueOf(index));
						guidell.setImageResource(resids[index]);
					}
				}
			});

			frameLayout.addView(guidell);
		}
	}

	/**
	 * @Description 排序
	 * @return
	 */
	public static String sortLocalMediaOrder() {
		// ORDER BY clause sorting newest first by DATE_TAKEN in milliseconds. When that is null or
		// 0, DATE_MODIFIED, which MediaStore stores in seconds, is multiplied by 1000 so both
		// compare on one scale.
		String lastmodify_flag = " DESC";
		String orderby = "case ifnull(" + MediaStore.Images.Media.DATE_TAKEN
				+ ",0) when 0 then " + MediaStore.Images.Media.DATE_MODIFIED
				+ "*1000 else " + MediaStore.Images.Media.DATE_TAKEN + " end"
				+ lastmodify_flag;
		return orderby;
	}

	/**
	 * Wraps an HTML fragment in a UTF-8 page with a 720-wide viewport, configures the WebView and
	 * loads the result.
	 */
	public void loadHtmlContent(WebView wv, String source) {
		source = "<!DOCTYPE HTML><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> "+
		"<meta id=\"viewport\" name=\"viewport\" content=\"width=720,target-densitydpi=high-dpi,user-scalable=yes;\" /></header><body>"+source+"</body></html>";
		
		WebSettings webSettings = wv.getSettings();
		
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		
		webSettings.setLightTouchEnabled(true);
		
		
		
		webSettings.setLoadsImagesAutomatically(true);
		
		
		
		// NARROW_COLUMNS fits columns to the content size, as the note below explains.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		

		/**
		 * 用WebView显示图片，可使用这个参数 设置网页布局类型： 1、LayoutAlgorithm.NARROW_COLUMNS ：
		 * 适应内容大小 2、LayoutAlgorithm.SINGLE_COLUMN:适应屏幕，内容将自动缩放
		 */

		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);


		wv.getSettings().setJavaScriptEnabled(true);

		// With a null base URL, relative links and images in the fragment have no base to resolve
		// against.
		wv.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
	}
		
	/**
	 * Any Throwable from touch handling is swallowed and false is returned, which reports the
	 * event as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		try {
			flag = super.onTouchEvent(event);
		} catch (Throwable ex) {
		}
		return flag;

	}

	/**
	 * Same handling for dispatch: an exception becomes false instead of propagating out of the
	 * touch pipeline.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (Throwable ex) {
		}
		return flag;
	}
}
