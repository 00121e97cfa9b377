/*
 * Draws a thin horizontal bar split at the progress ratio into three parts: a reached part, the
 * progress number with its suffix, and an unreached part. Three paints are set up from styled
 * attributes. onMeasure sets the height to the tallest of the text and the two bars, and onDraw
 * lays the three parts left to right inside the padding.
 */
package com.nortanix.app.jiawa.views.numberprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nortanix.app.jiawa.R;

/**
 * 带数字的横向进度条：已完成段、进度文字（进度值加后缀，默认 "%"）、未完成段。
 * 颜色、粗细、字号等取自 NumberProgressBar 的样式属性。
 */
public class NumberProgressBar extends View {
	private int max, progress;
	private String suffix = "%";
	/**
	 * Heights and the text offset are in pixels, read from attributes or from dp defaults.
	 */
	private final float reachedHeight, unreachedHeight, textOffset;
	private final boolean textVisible;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float dp = getResources().getDisplayMetrics().density, sp = getResources().getDisplayMetrics().scaledDensity;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyle, 0);
		reachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_reached_color, 0xff3498db));
		unreachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, 0xffcccccc));
		textPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_text_color, 0xff3498db));
		textPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_progress_text_size, 10 * sp));
		reachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * dp);
		unreachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, 1f * dp);
		textOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3 * dp);
		// A visibility attribute value of 0 shows the text; any other value hides both the text
		// and its gaps.
		textVisible = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) == 0;
		max = a.getInt(R.styleable.NumberProgressBar_progress_max, 100);
		progress = a.getInt(R.styleable.NumberProgressBar_progress_current, 0);
		a.recycle();
	}

	public void setMax(int max) {
		// A negative max is ignored, and lowering max pulls progress down to it.
		if (max >= 0) {
			this.max = max;
			progress = Math.min(progress, max);
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Values outside 0 to max are ignored and the old progress stays.
		if (progress >= 0 && progress <= max) {
			this.progress = progress;
			invalidate();
		}
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix == null ? "" : suffix;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. a text height of 14 px against bars of 3 and 2 px gives 14 px before padding.
		int h = (int) Math.max(textPaint.descent() - textPaint.ascent(), Math.max(reachedHeight, unreachedHeight));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), cy = getHeight() / 2f;
		// A max of 0 draws no reached part instead of dividing by zero.
		float ratio = max > 0 ? progress / (float) max : 0;
		String text = textVisible ? progress + suffix : "";
		float textWidth = textVisible ? textPaint.measureText(text) : 0;
		float gap = textVisible ? textOffset : 0;
		// Only the space left after the text and its two gaps scales with progress; e.g. width
		// 300, text 30 and gap 3 at 50% end the reached part at left + 132.
		float reachedEnd = left + (right - left - textWidth - 2 * gap) * ratio;
		if (reachedEnd > left)
			canvas.drawRect(left, cy - reachedHeight / 2, reachedEnd, cy + reachedHeight / 2, reachedPaint);
		float textStart = reachedEnd + gap;
		if (textVisible)
			canvas.drawText(text, textStart, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textStart + textWidth + gap;
		if (unreachedStart < right)
			canvas.drawRect(unreachedStart, cy - unreachedHeight / 2, right, cy + unreachedHeight / 2, unreachedPaint);
	}
}
