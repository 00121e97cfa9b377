/*
 * Records one voice clip per dialog, tracked by a single state flag: a non-null recorder means
 * recording is in progress. While recording, a tick loop posted on the time view refreshes the
 * seconds, the progress bar and the volume indicator. stop and dismiss share release, and their
 * order decides whether the file is kept or deleted.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

/**
 * 录音对话框：点一下开始录（AMR，最长 60 秒），再点一下结束，把录音文件和秒数交给 activity.prepareStart。
 */
public class VoiceDialog extends AbstractDialog implements View.OnClickListener {
	/**
	 * Also used as the progress bar maximum, so the bar is full exactly when recording is cut off.
	 */
	private static final int MAX_SECONDS = 60;

	private BaseActivity activity;
	private MediaRecorder recorder;
	private File file;
	private long start;
	private TextView btn, time;
	private ProgressBar progress;
	private View volume;
	/**
	 * Repeats every 200 ms on the time view's thread. It stops once recorder is null, which is how
	 * stop, release and dismiss end the loop.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (recorder == null) {
				return;
			}
			int sec = seconds();
			time.setText(sec + "\u2033");
			progress.setProgress(sec);
			try {
				// getMaxAmplitude reports the peak since the previous call. Dividing by 16000 and
				// capping at 1 maps it to an alpha between 0.3 and 1, so a peak of 8000 gives
				// 0.65. Errors are swallowed so a failed reading does not end the loop.
				volume.setAlpha(0.3f + 0.7f * Math.min(1f, recorder.getMaxAmplitude() / 16000f));
			} catch (Exception e) {
			}
			if (sec >= MAX_SECONDS) {
				stop();
			} else {
				time.postDelayed(this, 200);
			}
		}
	};

	public VoiceDialog(BaseActivity activity) {
		super(activity, R.style.Transparent);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_activity);
		btn = (TextView) findViewById(R.id.voice_record_btn);
		time = (TextView) findViewById(R.id.voice_record_time);
		progress = (ProgressBar) findViewById(R.id.voice_record_progressbar);
		progress.setMax(MAX_SECONDS);
		volume = findViewById(R.id.voice_recording_volume);
		btn.setOnClickListener(this);
	}

	private int seconds() {
		// Whole seconds since start, truncated, so 1999 ms counts as 1.
		return (int) ((System.currentTimeMillis() - start) / 1000);
	}

	@Override
	public void onClick(View v) {
		if (recorder == null) {
			begin();
		} else {
			stop();
		}
	}

	/**
	 * Each attempt writes to a new uuid-named .amr file. The MediaRecorder calls follow the order
	 * the class requires: source, format, encoder, output file, prepare, start.
	 */
	private void begin() {
		try {
			File dir = new File(PicUtil.getRecordsFileDir(activity));
			dir.mkdirs();
			file = new File(dir, StringUtil.uuid() + ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Stamped only after start succeeded, so seconds() measures actual recording time.
			start = System.currentTimeMillis();
			btn.setText("点击结束录音");
			time.post(tick);
		} catch (Exception e) {
			// Any setup failure releases the half-configured recorder, leaving the dialog ready
			// for another tap.
			release();
			CustomToast.toastShowDefault(activity, R.string.alarm_recordpath_invalid);
		}
	}

	private void release() {
		if (recorder != null) {
			try {
				// stop can throw, for example right after start. The exception is ignored so that
				// release and the null reset still run.
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
	}

	private void stop() {
		// Read before release and clamped to MAX_SECONDS.
		int sec = Math.min(seconds(), MAX_SECONDS);
		// Releasing first sets recorder to null, so the dismiss that follows keeps the file
		// instead of discarding it as an abandoned recording.
		release();
		dismiss();
		// A tap after 800 ms gives 0 seconds, so the file is deleted and nothing is handed to the
		// activity.
		if (sec >= 1) {
			activity.prepareStart(file.getAbsolutePath(), sec);
		} else {
			file.delete();
			CustomToast.toastShowDefault(activity, "录音时间太短");
		}
	}

	@Override
	public void dismiss() {
		// A live recorder here means the dialog is closing other than through stop, so the partial
		// recording is released and its file deleted.
		if (recorder != null) {
			release();
			file.delete();
		}
		super.dismiss();
	}
}
