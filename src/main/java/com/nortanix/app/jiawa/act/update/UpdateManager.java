/*
 * Downloads an update package over HTTP into one fixed local file while a full-screen progress
 * dialog is shown, then hands that file to the package installer. showDownloadDialog builds the
 * dialog and sets mProgress before it starts the download thread. The thread writes the response
 * to disk, stores the percentage in the shared progress field and posts messages to mHandler. The
 * handler moves the bar or calls installApk on the thread that created it.
 */
package com.nortanix.app.jiawa.act.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.talvazo.enterprise.console.pub.constants.AppChannelConstances;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;
import com.nortanix.app.jiawa.xutils.PackageUtils;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;

	private Context mContext;
	/* 更新进度条 */
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条位置
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * A Dialog needs an Activity, so a non-Activity context is replaced by the application's
	 * current activity; if neither is available, mContext stays null.
	 */
	public UpdateManager(Context context) {
		Activity act = null;
		if (context instanceof Activity) {
			act = (Activity) context;
		} else if (BaseApplication.getInstance().getCurrentActivity() != null) {
			act = BaseApplication.getInstance().getCurrentActivity();
		}

		this.mContext = act;
	}

	public void showDownloadDialog(UpdataInfo info) {
		try {
			mDownloadDialog = new AbstractDialog(mContext, R.style.dialog);

			View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
			mDownloadDialog.setContentView(v);

			mDownloadDialog.show();

			WindowManager.LayoutParams lp = mDownloadDialog.getWindow().getAttributes();
			lp.width = BaseApplication.getInstance().getScreenWidth();
			lp.height = BaseApplication.getInstance().getScreenHeight();
			mDownloadDialog.getWindow().setAttributes(lp);

			downloadApk(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downloadApk(UpdataInfo info) {
		new downloadApkThread(info).start();
	}

	private class downloadApkThread extends Thread {
		private UpdataInfo info;

		public downloadApkThread(UpdataInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			try {
				// Nothing is fetched unless external storage is mounted; otherwise the thread goes
				// straight to dismissing the dialog and no install follows.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String urlstr=StringUtil.nvl(info.getUrl());
					String channel=BaseApplication.getInstance().getCurappchannel();
					AppChannelConstances acc=AppChannelConstances.getById(channel);
					// Every channel except wangzhan gets its id appended, so a URL U with channel
					// id C is requested as U + "." + C; an unknown channel (null) leaves U
					// unchanged.
					if(acc!=null&&acc!=AppChannelConstances.wangzhan){
						urlstr += "."+acc.getId();
					}
					URL url = new URL(urlstr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					InputStream ins = null;
					FileOutputStream fos = null;
					try {
					int length = conn.getContentLength();
					ins = conn.getInputStream();
					File apkFile = getDownloadLocalFile(mContext);
					if (apkFile.exists() && apkFile.isFile()) {
						apkFile.delete();
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = ins.read(buf);
						count += Math.max(numread, 0);
						// The percentage comes from the bytes read so far: with a length of 2048,
						// the first 1024-byte read gives 50 and the second gives 100; when the
						// server sends no length (-1), the bar stays at 0.
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of -1 marks the end of the stream; Math.max keeps it from
						// lowering count, and one last DOWNLOAD message is posted before
						// DOWNLOAD_FINISH triggers the install.
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							if (ins != null) {
								ins.close();
							}
							conn.disconnect();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is reached after success, after an error and when storage is unmounted, so the
			// dialog closes in each of those cases.
			mDownloadDialog.dismiss();
		}
	};

	/**
	 * Installs only when the downloaded file exists and holds at least one byte; a missing or
	 * empty file is skipped without notice.
	 */
	private void installApk() {
		File apkfile = getDownloadLocalFile(mContext);
		if (!apkfile.exists()) {
			return;
		}
		if (apkfile.length() >= 1) {
			PackageUtils.install(mContext, apkfile.getAbsolutePath());
		}
	}
	/**
	 * Shared by the download thread and installApk so that both use the same jiawa.apk under
	 * PicUtil's file directory.
	 */
	public static File getDownloadLocalFile(Context context){
		File file=new File(PicUtil.getFileDir(context),"jiawa.apk");
		return file;
	}
}
