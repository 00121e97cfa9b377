/*
 * Hosts a web page in a WebView and links it to native recording, photo picking and sharing
 * through a JavaScript bridge. The page calls the bridge to record audio, add a photo, play the
 * recording or show the share bar. A finished recording arrives in prepareStart and is uploaded,
 * and its media id goes back to the page through _setVoiceId. A picked or captured image returns
 * under request code 3 and is sent to CropImageActivity; the cropped result (request 7) is
 * uploaded and passed to _setPhotoId. Upload state lives in static fields, so loadUrl can put the
 * user, voice and image ids in the page's query string, and the reset button clears them.
 */
package com.nortanix.app.jiawa.act.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsMedia;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.alarm.VoiceDialog;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ProgressWebView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.Escape;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.File;
import java.util.List;

public class BainianActivity extends BaseActivity implements View.OnClickListener {
	protected ProgressWebView mWebView;
	protected TextView tv_web_title;
	protected RelativeLayout rl_top;
	LinearLayout base_bottom;
	/**
	 * The static fields below belong to the class rather than to one screen, so their values stay
	 * while the class is loaded and a new instance of this activity starts with them.
	 */
	private static String shareLocalImagePath = ""; // 选择图片的本地地址
	private static String remoteImageId = "";
	private static String remoteVoiceId = "";
	private static String mRecordPath = "";
	private static int mRecord_Time = 0;
	private volatile MediaPlayer mMediaPlayer;
	private boolean mPlayState = false;
	private int mPlayCurrentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bainian);
		initViews();
		loadUrl(ServerUrls.calc_share_bainian());
		// A recording left in the static fields is made ready for playback again without a new
		// upload; finish() clears mRecordPath through destoryMediaPlayer, so this only applies
		// when the previous instance ended without finish().
		if (mRecordPath.length() > 0 && mRecord_Time > 0) {
			prepareStartOnly(mRecordPath, mRecord_Time);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化视图
	 */
	@SuppressWarnings("deprecation")
	protected void initViews() {

		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_top.setVisibility(View.VISIBLE);
		base_bottom = (LinearLayout) findViewById(R.id.base_bottom);
		base_bottom.setVisibility(View.GONE);

		mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// JavaScript must be on for the page to call the bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setScrollBarStyle(0);
		JavascriptInterface jsi = new JavascriptInterface(this);
		// 自定义js交互
		mWebView.addJavascriptInterface(jsi, "JavaScriptInterface");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 分享
		TextView tv_bottom_share = (TextView) findViewById(R.id.tv_bottom_share);
		tv_bottom_share.setOnClickListener(this);
		Button iv_reset = (Button) findViewById(R.id.iv_reset);
		iv_reset.setOnClickListener(this);

		// The player field is still null on a new instance, so this call only resets the play
		// position.
		findViewById();
	}

	/**
	 * 加载url
	 * 
	 * @param url
	 */
	protected void loadUrl(String url) {
		String userid = "";
		if (app.getCurrentUserPo() != null) {
			userid = StringUtil.nvl(app.getCurrentUserPo().getId());
		}
		// The query is built in a fixed order, id, then e (voice), then f (image), with "&"
		// written only after an earlier parameter; for example, user 42 and voice v1 with no image
		// give "?id=42&e=v1", and with nothing set the URL ends in a bare "?".
		StringBuffer buf = new StringBuffer();
		buf.append("?");
		boolean first = true;
		if (userid.length() > 0) {
			buf.append("id=").append(userid);
			first = false;
		}
		if (remoteVoiceId.length() > 0) {
			if (!first) {
				buf.append("&");
			}
			buf.append("e=").append(remoteVoiceId);
			first = false;
		}
		if (remoteImageId.length() > 0) {
			if (!first) {
				buf.append("&");
			}
			buf.append("f=").append(remoteImageId);
		}
		mWebView.loadUrl(url + buf.toString());
		mWebView.requestFocus();
	}

	private void share() {
		// The shared link is the page as loaded now, including the ids in its query.
		String shareurl = mWebView.getUrl();

		String title = getString(R.string.heka);
		String content = getString(R.string.heka_info);
		if (TimeUtil.isTimeBainianOk()) {
			content = getString(R.string.bainian_info);
		}
		// With no uploaded photo, a fixed bainian.jpg under the server file root is shared; after
		// uploadPhoto this field holds the remote image URL.
		if (shareLocalImagePath == null || shareLocalImagePath.length() == 0) {
			shareLocalImagePath = ServerUrls.calc_file_root() + "/bainian.jpg";
		}
		showShare(this, title, content, shareLocalImagePath, shareurl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_reset) { // 重置
			// Reset clears every stored id and the recording and hides the share bar; the reloaded
			// page gets only the user id.
			shareLocalImagePath = "";
			remoteImageId = "";
			remoteVoiceId = "";
			mRecordPath = "";
			mRecord_Time = 0;
			base_bottom.setVisibility(View.GONE);
			loadUrl(ServerUrls.calc_share_bainian());
		} else if (v.getId() == R.id.tv_bottom_share) { // share_url
			share();
		}
	}

	@Override
	public void finish() {
		// The page is blanked before the player is released and the recording file deleted, so the
		// WebView stops before the activity closes.
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		destoryMediaPlayer();
		super.finish();
	}

	/**
	 * Bridge methods run on a WebView thread and not the UI thread, so view changes below are
	 * posted to the view.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/** 保存成功后显示底部分享栏
		 * 
		 */
		@android.webkit.JavascriptInterface
		public void jsshowShareInfo() {
			CustomToast.toastShowDefault(context, R.string.save_bainian_ok);
			// Posting runs the visibility change on the UI thread.
			base_bottom.post(new Runnable() {
				public void run() {
					base_bottom.setVisibility(View.VISIBLE);
					base_bottom.invalidate();
					base_bottom.requestFocus();
				}
			});
		}

		/**
		 * 添加图片
		 * */
		@android.webkit.JavascriptInterface
		public void jsaddPhoto() {
			addPhoto(true, false, false);
		}

		/** 录音 */
		@android.webkit.JavascriptInterface
		public void jsluYin() {
			openRecordDialog();
		}

		/** 播放或停止录音 */
		@android.webkit.JavascriptInterface
		public void jsplayVoice() {
			// One method toggles playback: it starts when mPlayState is false and stops when it is
			// true.
			if (!mPlayState) {
				// 未在播放，开始播放
				if (StringUtil.nvl(mRecordPath).length() == 0) {
					CustomToast.toastShowDefault(BainianActivity.this, R.string.alarm_recordpath_invalid);
				} else {
					try {
						if (mMediaPlayer != null) {
							// Any earlier player is released first so only one player holds the
							// audio at a time.
							mMediaPlayer.release();
						}
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.setDataSource(mRecordPath);
						// prepare() loads the file synchronously, and the duration read next needs
						// it.
						mMediaPlayer.prepare();
						// The duration in milliseconds becomes whole seconds, for example 4500 ms
						// gives 4.
						mRecord_Time = mMediaPlayer.getDuration() / 1000;
						mMediaPlayer.start();
						mPlayState = true;
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mMediaPlayer.stop();
								mPlayState = false;
								mPlayCurrentPosition = 0;
							}
						});
					} catch (Exception e) {
						// Errors are only logged; if setup fails before start(), mPlayState stays
						// false and the next call tries again.
						e.printStackTrace();
					}
				}
			} else {
				// 已经在播放，停止
				if (mMediaPlayer != null) {
					// Both branches clear the flag; stop() is called only while the player is
					// actually playing.
					if (mMediaPlayer.isPlaying()) {
						mPlayState = false;
						mMediaPlayer.stop();
						mPlayCurrentPosition = 0;
					} else {
						mPlayState = false;
						mPlayCurrentPosition = 0;
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBack(View view) {
		hideKeyboard();
		// Back returns RESULT_OK with an empty intent to the caller.
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		finish();
	}

	/**
	 * 准备录音
	 */
	private void prepareStartOnly(String recordPath, int time) {
		mRecordPath = recordPath;
		// A length below 1 second is replaced by 60, so 0 becomes 60 while 15 stays 15.
		mRecord_Time = time < 1 ? 60 : time;
	}

	/**
	 * 准备的事件是新增录音 提交服务器
	 */
	@Override
	public void prepareStart(String path, int time) {
		// A new recording is stored first because uploadVoice reads mRecordPath.
		prepareStartOnly(path, time);
		uploadVoice();
	}

	/**
	 * 打开录音窗口
	 */
	private void openRecordDialog() {
		VoiceDialog localDialog = new VoiceDialog(this);
		localDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = localDialog.getWindow().getAttributes();
		// After the dialog is shown, its width is set to the full display width.
		lp.width = display.getWidth();
		localDialog.getWindow().setAttributes(lp);
	}

	/**
	 * 停止播放并重置播放位置
	 */
	private void findViewById() {
		// Stops playback if it is running and resets the position.
		if ((mMediaPlayer != null) && (mMediaPlayer.isPlaying()))
			mMediaPlayer.stop();
		mPlayCurrentPosition = 0;
	}

	private void destoryMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;

		}

		mPlayState = false;
		// After a successful upload mRecordPath points to the cached bainian.amr, so it is that
		// copy that gets deleted here.
		if (mRecordPath.length() > 0) { // 释放存储的文件
			File file = new File(mRecordPath);
			if (file.exists()) {
				file.delete();
			}
		}

		mRecordPath = "";
	}

	/** 上传 */
	private void uploadVoice() {
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				// The reply's msg field carries a JSON list of UsMedia records; nothing happens if
				// the call fails or msg is not JSON.
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
					List<UsMedia> mLst = GuiJsonUtil.jsonToJavaLst(msg, UsMedia.class);
					// 将上传后的文件保存到本地
					String filename = "bainian.amr";
					// Every upload uses the same cache file name, so an older bainian.amr is
					// deleted before the recording is written there.
					File localfile = new File(PicUtil.getMediaCacheDir(getApplicationContext()), filename);
					if (localfile.exists()) {
						localfile.delete();
					}
					PicUtil.removeToFile(mRecordPath, localfile);
					MediaCachePo mc = new MediaCachePo();
					mc.setId(filename);
					mc.setLocalpath(localfile.getAbsolutePath());
					mc.setAdddate(System.currentTimeMillis());
					MediaCacheDao.getInstance().add(mc);
					// From here on, playback and deletion use the cached copy.
					mRecordPath = localfile.getAbsolutePath();
					if (mLst != null && mLst.size() > 0) {
						// Only the first returned media id is used; it is handed to the page and
						// also goes into the query on the next loadUrl.
						remoteVoiceId = mLst.get(0).getId();
						mWebView.loadUrl("javascript:_setVoiceId('" + remoteVoiceId + "')");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}

		};
		// Nothing is sent when the path is empty or the file is gone, and the callback then never
		// runs.
		if (mRecordPath.length() > 0) {
			File file = new File(mRecordPath);
			if (file.exists()) {
				try {
					params.put("files", file);
					HttpAccess.postWidthBar(this, ServerUrls.calc_upcommand(), "usMedia#uploadMedia", params, callback, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 上传 */
	private void uploadPhoto() {
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
					List<UsMedia> mLst = GuiJsonUtil.jsonToJavaLst(msg, UsMedia.class);
					if (mLst != null && mLst.size() > 0) {
						UsMedia um = mLst.get(0);
						// After the upload the local cropped file is deleted, and the path field
						// is set to the formatted remote URL that share() uses.
						PicUtil.delFile(new File(shareLocalImagePath));
						shareLocalImagePath = StringUtil.formatUrl(um.getUrl());
						remoteImageId = um.getId();
						// The URL is passed through Escape.escape before it goes into the quoted
						// JavaScript argument.
						mWebView.loadUrl("javascript:_setPhotoId('" + remoteImageId + "','" + Escape.escape(shareLocalImagePath) + "')");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}

		};
		if (shareLocalImagePath.length() > 0) {
			File file = new File(shareLocalImagePath);
			if (file.exists()) {
				try {
					params.put("files", file);
					HttpAccess.postWidthBar(this, ServerUrls.calc_upcommand(), "usMedia#uploadMedia", params, callback, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three image sources are tried in order: the returned URI, then a "data" bitmap extra,
		// then the inherited camera temp file. Each is copied into a new temp file before it is
		// sent to cropping under request code 7.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			File f = PicUtil.generateTmpFile(getApplicationContext()); // 交给剪裁activity处理
			boolean flag = false;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					PicUtil.removeToFile(path, f);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, 7);
					flag = true;
				} else if (data.hasExtra("data")) {
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					if (bitmap != null) {
						PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
						Intent intent = new Intent(this, CropImageActivity.class);
						intent.putExtra("path", f.getAbsolutePath());
						startActivityForResult(intent, 7);
						flag = true;
					}
				}
			}
			// The camera file is used only when neither source above produced a file, and only if
			// it exists and is not empty.
			if (!flag) { // 使用拍照的临时文件，交给剪裁activity处理
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.length() > 0) {
					Intent intent = new Intent(this, CropImageActivity.class);
					PicUtil.removeToFile(tmpSystemPhotoFile.getAbsolutePath(), f);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, 7);
				}
			}

		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			if (null != data) { // 裁剪activity的返回值
				// A missing "path" extra gives an empty path, and uploadPhoto then sends nothing.
				shareLocalImagePath = StringUtil.nvl(data.getStringExtra("path"));
				uploadPhoto();
			}
		}
	}
}
