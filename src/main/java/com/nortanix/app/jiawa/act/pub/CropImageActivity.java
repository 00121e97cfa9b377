/*
 * Loads the image named by the "path" extra and shows it in AlbumCropView under a white-bordered
 * overlay frame. On OK the framed part is written to a temp file, which is returned as "path" with
 * RESULT_OK. onCreate decodes the bitmap downsampled to maxSide and turned upright by EXIF, then
 * posts show() so the crop area has its measured size; show sizes the frame from frameRatio.
 * Rotate replaces the bitmap and calls show again, and subclasses adjust only frameRatio and
 * maxSide.
 */
package com.nortanix.app.jiawa.act.pub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.album.AlbumCropView;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

/**
 * 裁剪头像、Logo：extra "path" 的图片铺满正方形裁剪框，拖动选取、可旋转，确定后把裁好的图片存为临时文件，
 * 以 extra "path" 返回。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	protected AlbumCropView cropView;
	protected View overlay;
	protected Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		cropView = (AlbumCropView) findViewById(R.id.CropImageView);
		overlay = findViewById(R.id.CropOverlayView);
		GradientDrawable border = new GradientDrawable();
		border.setStroke(3, 0xFFFFFFFF);
		overlay.setBackgroundDrawable(border);
		findViewById(R.id.btn_rotate).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// A missing or unreadable file gives null, and the activity closes with a toast.
		bitmap = load(StringUtil.nvl(getIntent().getStringExtra("path")), maxSide());
		if (bitmap == null) {
			CustomToast.toastShowDefault(this, R.string.not_find_images);
			finish();
			return;
		}
		final View area = findViewById(R.id.crop_area);
		// Posted because the crop area's width and height are 0 until layout, and show needs them.
		area.post(new Runnable() {
			@Override
			public void run() {
				show();
			}
		});
	}

	/** 裁剪框的宽高比 */
	protected float frameRatio(Bitmap b) {
		return 1f;
	}

	/** 读入时较长边的上限（像素） */
	protected int maxSide() {
		return 800;
	}

	/** 按上限取样读入图片，并按拍照方向转正 */
	static Bitmap load(String path, int max) {
		if (path.length() == 0 || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = 1;
		// The sample size doubles while the long side divided by the next size is still at least
		// max, for example 4000 x 3000 with max 800 checks 2000 and 1000 and then stops at 500, so
		// inSampleSize is 4 and the decoded long side is about 1000.
		while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= max) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeFile(path, o);
		int degrees = 0;
		try {
			// If reading EXIF fails, degrees stays 0 and the image is kept as decoded;
			// orientations other than the three rotations, such as flips, also give 0.
			int or = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			degrees = or == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : or == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : or == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (Exception e) {
		}
		return b == null || degrees == 0 ? b : rotate(b, degrees);
	}

	static Bitmap rotate(Bitmap b, int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// filter true smooths the rotated pixels; a new bitmap is returned and the argument is
		// left as it was.
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	/** 按裁剪区大小和宽高比定出裁剪框，图片重新铺满 */
	protected void show() {
		View area = findViewById(R.id.crop_area);
		float ratio = frameRatio(bitmap);
		// The frame takes 90% of the area width, with its height from the ratio; if that is too
		// tall, 90% of the height bounds it and the width is recomputed. For an area of 1000 x 800
		// at ratio 1, h becomes 900, which is over 720, so the frame is 720 x 720.
		int w = area.getWidth() * 9 / 10, h = (int) (w / ratio);
		if (h > area.getHeight() * 9 / 10) {
			h = area.getHeight() * 9 / 10;
			w = (int) (h * ratio);
		}
		for (View v : new View[] { cropView, overlay }) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// Clamped to 1, so a zero-size area still yields positive sizes.
			lp.width = Math.max(w, 1);
			lp.height = Math.max(h, 1);
			v.setLayoutParams(lp);
		}
		// Resetting the translation starts a new or rotated image at its origin.
		cropView.setmTranslate(0, 0);
		cropView.setImageBitmap(bitmap);
		cropView.requestLayout();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_rotate) {
			bitmap = rotate(bitmap, 90);
			show();
		} else if (v.getId() == R.id.btn_ok) {
			Drawable d = cropView.getDrawable();
			float s = cropView.getScale();
			if (d == null || s <= 0) {
				return;
			}
			// k converts drawable units to bitmap pixels, and dividing view offsets and sizes by
			// the scale gives drawable units. For example, with scale 2, k 1, a translation of
			// 100,50 and a 720 px view, the crop starts at 50,25 and is 360 wide if that fits.
			// Width and height are cut to what remains right of and below the start, the offsets
			// are clamped to 0 and the sizes to at least 1.
			float k = bitmap.getWidth() / (float) d.getIntrinsicWidth();
			int x = Math.round(cropView.getmTranslateX() / s * k), y = Math.round(cropView.getmTranslateY() / s * k);
			int cw = Math.min(Math.round(cropView.getWidth() / s * k), bitmap.getWidth() - x);
			int ch = Math.min(Math.round(cropView.getHeight() / s * k), bitmap.getHeight() - y);
			Bitmap out = Bitmap.createBitmap(bitmap, Math.max(x, 0), Math.max(y, 0), Math.max(cw, 1), Math.max(ch, 1));
			File f = PicUtil.generateTmpFile(getApplicationContext());
			// If saving fails, the activity stays open with a toast so the user can try again.
			if (PicUtil.saveBitmap(getApplicationContext(), out, f)) {
				Intent data = new Intent();
				data.putExtra("path", f.getAbsolutePath());
				setResult(RESULT_OK, data);
				finish();
			} else {
				CustomToast.toastShowDefault(this, R.string.photo_save_fail);
			}
		}
	}
}
