/*
 * Decodes QR codes with ZXing, either from camera preview frames or from a picked gallery image.
 * onResume starts a decode thread and the camera, and preview frames are requested one at a time.
 * Each frame's central square is decoded on the background thread and the outcome is posted back
 * through the activity handler. There, a result ends the activity through found, and a miss
 * requests the next frame. A 2-second autofocus loop runs alongside, and turning the torch on or
 * off closes the camera and restarts preview on the new one.
 */
package com.nortanix.app.jiawa.act.ercode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：用 ZXing 从相机预览帧中解码二维码，也可从相册图片中解码；解出的文字以 extra "result" 返回。
 * 手电筒用 CloudLed（开灯时由它持有相机并继续预览）。
 */
public class ErcodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {
	private static final int REQUEST_IMAGE = 41;

	private SurfaceHolder holder;
	private ErcodeScanView viewfinder;
	private TextView btn_deng;
	private Camera camera;
	private final CloudLed led = new CloudLed();
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Set when a frame is handed off and cleared in the posted result runnable. While it is true,
	 * arriving frames are dropped, so at most one decode is in flight.
	 */
	private volatile boolean decoding;
	/**
	 * Once a result is delivered, no further frames are requested and any later result is ignored.
	 */
	private boolean done;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Triggers autofocus every 2 s through the activity handler. Exceptions, including a null
	 * camera after closeCamera, are swallowed, and the loop keeps rescheduling itself until
	 * onPause removes it.
	 */
	private final Runnable focus = new Runnable() {
		@Override
		public void run() {
			try {
				camera.autoFocus(null);
			} catch (Exception e) {
			}
			handler.postDelayed(this, 2000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ercode_scan);
		viewfinder = (ErcodeScanView) findViewById(R.id.viewfinder_view);
		btn_deng = (TextView) findViewById(R.id.btn_deng);
		btn_deng.setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinder));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// The result point callback feeds candidate points to the viewfinder while decoding, and
		// decoded text is read as UTF-8.
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread on every resume, because onPause quits the previous one.
		decodeThread = new HandlerThread("ercode-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// If the surface survived the pause, surfaceCreated is not called again, so the camera is
		// reopened here.
		if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
			surfaceCreated(holder);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(focus);
		closeCamera();
		decodeThread.quit();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		if (camera == null) {
			try {
				startPreview(Camera.open());
			} catch (Exception e) {
				// Camera.open throws when the camera is unavailable, for example without
				// permission, and the scanner is replaced by a tip screen.
				Intent intent = new Intent(this, ErweimaTipActivity.class);
				intent.putExtra("mMessage", "无法打开相机，请在系统设置中允许本应用使用相机");
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		closeCamera();
	}

	private void startPreview(Camera c) throws Exception {
		camera = c;
		camera.setPreviewDisplay(holder);
		// The display is turned to portrait, but preview frames stay unrotated, which is why
		// ErcodeScanView rotates its points.
		camera.setDisplayOrientation(90);
		camera.startPreview();
		handler.removeCallbacks(focus);
		handler.post(focus);
		requestFrame();
	}

	private void requestFrame() {
		if (camera != null && !done) {
			// A one-shot callback delivers a single frame and then unregisters, so each decode
			// must end by calling requestFrame again.
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void closeCamera() {
		// With the torch on, the camera is handed back through led.turnOff rather than released
		// here. Either way, the field is cleared.
		if (led.getIsOn()) {
			led.turnOff();
			btn_deng.setText("开灯");
		} else if (camera != null) {
			// The frame callback is unregistered before preview stops and the camera is released.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
		}
		camera = null;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera c) {
		if (decoding || decodeHandler == null) {
			return;
		}
		final Camera.Size size = c.getParameters().getPreviewSize();
		decoding = true;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				// Takes a central square 3/4 of the shorter side, matching the on-screen frame. A
				// 1280x720 preview gives side 540 at offset (370, 90).
				int side = Math.min(size.width, size.height) * 3 / 4;
				// Lets the viewfinder scale result points from crop pixels to screen pixels.
				viewfinder.setCropSide(side);
				LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, (size.width - side) / 2,
						(size.height - side) / 2, side, side, false);
				final Result result = decode(source);
				// Back on the activity handler, the flag is cleared and the loop either ends or
				// asks for the next frame.
				handler.post(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						if (result != null) {
							found(result.getText());
						} else {
							requestFrame();
						}
					}
				});
			}
		});
	}

	private Result decode(LuminanceSource source) {
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			return null;
		} finally {
			// decodeWithState keeps reader state between calls, so it is reset after every
			// attempt. Any exception, including "no code found", becomes null.
			reader.reset();
		}
	}

	private void found(String text) {
		if (done) {
			return;
		}
		done = true;
		startVibrator();
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_deng) {
			try {
				// The wanted state is read before closeCamera, because closeCamera turns the torch
				// off and resets the label.
				boolean on = !led.getIsOn();
				closeCamera();
				if (on) {
					led.turnOn();
					btn_deng.setText("关灯");
					// With the torch on, preview runs on CloudLed's camera so scanning continues.
					// If CloudLed exposes none, no preview is started.
					if (led.m_Camera != null) {
						startPreview(led.m_Camera);
					}
				} else {
					startPreview(Camera.open());
				}
			} catch (Exception e) {
				CustomToast.toastShowDefault(this, R.string.operate_fail);
			}
		} else if (v.getId() == R.id.btn_picture) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			Result result = null;
			String path = getPathByUri(data.getData());
			if (path != null) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, o);
				// First a bounds-only pass, then the image is subsampled by how many whole
				// multiples of 1024 its longer side holds. 4000x3000 gives 3, and anything under
				// 2048 on its longer side gives 1.
				o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1024);
				o.inJustDecodeBounds = false;
				Bitmap b = BitmapFactory.decodeFile(path, o);
				if (b != null) {
					// The whole decoded image goes to RGBLuminanceSource as ARGB ints. Unlike the
					// camera path, nothing is cropped.
					int[] pixels = new int[b.getWidth() * b.getHeight()];
					b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
					result = decode(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels));
				}
			}
			if (result != null) {
				found(result.getText());
			} else {
				// Also shown when the path cannot be resolved or the file does not decode to a
				// bitmap.
				CustomToast.toastShowDefault(this, R.string.ercode_error);
			}
		}
	}
}
