/*
 * Records an MP4 from the camera preview on a SurfaceView and returns the file and its duration.
 * The camera opens in surfaceCreated and is released in surfaceDestroyed. start unlocks the camera
 * and hands it to a new recorder that writes a UUID-named file in the media cache directory. stop
 * ends recording, works out seconds from the chronometer base, releases everything and finishes
 * with RESULT_OK. A non-null recorder marks an active recording, so onPause can discard a partial
 * file and a second stop returns at once.
 */
package com.nortanix.app.jiawa.act.videorecorder;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

/**
 * 录视频：预览后点开始用 MediaRecorder 录 MP4（最长 30 秒），点停止后以 extra "path"（文件）和 "dur"（秒）返回。
 */
public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * When this limit is reached, MediaRecorder reports MAX_DURATION_REACHED and the listener set
	 * in start calls stop().
	 */
	private static final int MAX_MS = 30000;

	private SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;
	private File file;
	private Chronometer chronometer;
	private View btnStart, btnStop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_recorder);
		holder = ((SurfaceView) findViewById(R.id.mVideoView)).getHolder();
		holder.addCallback(this);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		btnStart = findViewById(R.id.recorder_start);
		btnStop = findViewById(R.id.recorder_stop);
		btnStart.setOnClickListener(this);
		btnStop.setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		try {
			camera = Camera.open();
			// Turns the preview upright for a portrait screen; setOrientationHint(90) in start
			// tags the recorded file the same way.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure while opening the camera or starting the preview closes the activity.
			CustomToast.toastShowDefault(this, R.string.operate_fail);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		release(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (recorder != null) {
			// Pausing mid-recording drops the take: the recorder and camera are released, the file
			// is deleted and the buttons are reset.
			release(false);
			file.delete();
			btnStart.setVisibility(View.VISIBLE);
			btnStop.setVisibility(View.GONE);
		}
	}

	/**
	 * keepCamera true, used after a failed start, keeps the preview camera; false releases both. A
	 * failing recorder.stop is ignored, so release still happens.
	 */
	private void release(boolean keepCamera) {
		chronometer.stop();
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
		if (camera != null && !keepCamera) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recorder_start) {
			start();
		} else {
			stop();
		}
	}

	private void start() {
		try {
			File dir = new File(PicUtil.getMediaCacheDir(this));
			dir.mkdirs();
			file = new File(dir, StringUtil.uuid() + ".mp4");
			recorder = new MediaRecorder();
			if (camera != null) {
				// The camera must be unlocked before MediaRecorder can use it.
				camera.unlock();
				recorder.setCamera(camera);
			}
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// MediaRecorder requires the sources to be set before setProfile and every setting
			// before prepare, and it throws IllegalStateException when the order is wrong.
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			recorder.setOrientationHint(90);
			recorder.setMaxDuration(MAX_MS);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stop();
					}
				}
			});
			recorder.prepare();
			recorder.start();
			// The chronometer base also serves as the start time from which stop works out the
			// duration.
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();
			btnStart.setVisibility(View.GONE);
			btnStop.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// Keeps the camera so the preview goes on and the user can try again, while the
			// half-built recorder is released.
			release(true);
			CustomToast.toastShowDefault(this, R.string.operate_fail);
		}
	}

	private void stop() {
		if (recorder == null) {
			return;
		}
		// Whole seconds, truncated, so 12.8 s gives 12.
		int dur = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (Exception e) {
			// recorder.stop throws when no valid data was written, for example when stop comes
			// right after start; the file is then deleted and the activity closes without setting
			// a result.
			stopped = false;
		}
		release(false);
		if (!stopped) {
			file.delete();
			CustomToast.toastShowDefault(this, R.string.operate_fail);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		data.putExtra("dur", dur);
		setResult(RESULT_OK, data);
		finish();
	}
}
