/*
 * Detects shakes from the accelerometer and answers each one with shake(), which calls
 * startVibrator and animates the two halves of the logo apart and back. The listener is registered
 * in onResume and removed in onPause, so readings arrive only while the activity is in the
 * foreground. lastShake is the only state carried between readings, and it spaces triggers at
 * least two seconds apart.
 */
package com.nortanix.app.jiawa.act.main;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;

/**
 * 摇一摇：摇动手机时振动，上下两半图标（shake_logo_up、shake_logo_down）分开再合上。
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Minimum deviation, in m/s², of the total acceleration from gravity for a reading to count as
	 * a shake.
	 */
	private static final float THRESHOLD = 15f;

	private SensorManager sensorManager;
	private ImageView iv_up, iv_down;
	private long lastShake;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		iv_up = (ImageView) findViewById(R.id.iv_shake_up);
		iv_down = (ImageView) findViewById(R.id.iv_shake_down);
		iv_up.setImageResource(R.drawable.shake_logo_up);
		iv_down.setImageResource(R.drawable.shake_logo_down);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null) {
			sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude of the acceleration vector minus standard gravity, so a phone lying still
		// reads near 0; a 26 m/s² reading gives about 16.2, which passes THRESHOLD.
		double g = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// abs lets both a sharp jolt and a sudden drop count, and the 2000 ms gap keeps one
		// vigorous shake from firing again and again.
		if (Math.abs(g) > THRESHOLD && now - lastShake > 2000) {
			lastShake = now;
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 一次摇动：振动并把两半图标分开再合上 */
	public void shake() {
		startVibrator();
		move(iv_up, -1);
		move(iv_down, 1);
	}

	private static void move(View v, int dir) {
		// Moves the view by half its own height, up for dir -1 and down for 1, so a 200 px image
		// moves 100 px; before layout getHeight is 0 and nothing moves.
		TranslateAnimation a = new TranslateAnimation(0, 0, 0, dir * v.getHeight() / 2f);
		a.setDuration(500);
		// One REVERSE repeat plays the move backwards, so each half is back at its start after
		// 1000 ms in total.
		a.setRepeatCount(1);
		a.setRepeatMode(TranslateAnimation.REVERSE);
		v.startAnimation(a);
	}
}
