/*
 * Draws the image as a centre-cropped circle with a BitmapShader, plus an optional stroke ring
 * whose width and colour come from layout attributes.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nortanix.app.jiawa.R;

/**
 * 圆形头像：图片居中裁成圆形，外加可选的描边（border_width、border_color）。
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private int borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// border_width defaults to 0 (no ring) and border_color to opaque white.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, 0xffffffff));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * Returns a BitmapDrawable's own bitmap; other drawables are drawn into a new bitmap at their
	 * intrinsic size, or at the view size when that size is not positive.
	 */
	private static Bitmap toBitmap(Drawable d, int w, int h) {
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
			return ((BitmapDrawable) d).getBitmap();
		int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w, bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
		Bitmap b = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.setBounds(0, 0, bw, bh);
		d.draw(c);
		return b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// Skips drawing when there is no image or no size yet, so no zero-size bitmap is made.
		if (d == null || w == 0 || h == 0)
			return;
		Bitmap b = toBitmap(d, w, h);
		// The circle's radius is half the shorter side.
		float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
		// Centre-crop: the larger ratio makes the image cover the circle; a 200x100 bitmap in a
		// 100x100 view scales by 1.0 and is shifted left 50 px.
		float scale = Math.max(2 * r / b.getWidth(), 2 * r / b.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - b.getWidth() * scale / 2, cy - b.getHeight() * scale / 2);
		// CLAMP repeats edge pixels if the circle reaches past the scaled bitmap.
		BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The image circle is shrunk by the full border width so the ring does not cover the
		// image.
		canvas.drawCircle(cx, cy, r - borderWidth, paint);
		// The stroke is centred on its path, so a radius of r minus half the width puts its outer
		// edge on r.
		if (borderWidth > 0)
			canvas.drawCircle(cx, cy, r - borderWidth / 2f, borderPaint);
	}
}
