/*
 * Vertical layout holding a text view and a toggle that switches it between all lines and the
 * first maxCollapsedLines.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.gif.GifDrawalbe;

import java.util.Vector;

/**
 * 可展开收起的文字：超过 maxCollapsedLines 行（默认 8）时先只显示这些行，并显示“全文/收起”开关。
 * 文字控件为子视图 expandable_text，开关为 expand_collapse（文字开关或图片开关，图取 expandDrawable/collapseDrawable）；
 * 布局里没有时在代码里生成。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private TextView text;
	private View toggle;
	private final int maxCollapsedLines;
	private final Drawable expandDrawable, collapseDrawable;
	/**
	 * relayout marks that the next measure must count the lines again.
	 */
	private boolean collapsed = true, relayout;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
		Drawable expand = a.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		Drawable collapse = a.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		a.recycle();
		// Falls back to the platform's down and up arrows when the attributes give no drawable.
		expandDrawable = expand != null ? expand : getResources().getDrawable(android.R.drawable.arrow_down_float);
		collapseDrawable = collapse != null ? collapse : getResources().getDrawable(android.R.drawable.arrow_up_float);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ensureChildren();
	}

	/**
	 * Runs once; setText and getDrawables call it too, so a view built in code gets children
	 * without inflation.
	 */
	private void ensureChildren() {
		if (text != null)
			return;
		text = (TextView) findViewById(R.id.expandable_text);
		if (text == null) {
			// The fallback text view is a PasteText, so getDrawables can return its emoticons.
			text = new PasteText(getContext());
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		toggle = findViewById(R.id.expand_collapse);
		if (toggle == null) {
			TextView t = new TextView(getContext());
			t.setTextColor(0xff3b6fb6);
			toggle = t;
			addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		toggle.setOnClickListener(this);
		// The toggle stays hidden until a measure shows the text has too many lines.
		toggle.setVisibility(GONE);
		showToggleText();
	}

	private void showToggleText() {
		if (toggle instanceof TextView)
			((TextView) toggle).setText(collapsed ? "全文" : "收起");
		else if (toggle instanceof ImageView)
			((ImageView) toggle).setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
	}

	public void setText(CharSequence content) {
		ensureChildren();
		relayout = true;
		text.setText(content);
	}

	/** The animated emoticons of the text, kept by the inner PasteText. */
	public Vector<GifDrawalbe> getDrawables() {
		ensureChildren();
		// For a plain TextView a fresh empty vector is returned, and changes to it are not kept.
		return text instanceof PasteText ? ((PasteText) text).getDrawables() : new Vector<GifDrawalbe>();
	}

	@Override
	public void onClick(View v) {
		// Flips the state and forces a new line count on the next measure.
		collapsed = !collapsed;
		showToggleText();
		relayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a pending relayout, measuring is left unchanged so the line limit is not reset.
		if (!relayout || text == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		toggle.setVisibility(GONE);
		// The limit is lifted first so getLineCount gives the full count.
		text.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With the default 8 and a 5-line text the toggle stays hidden; a 12-line collapsed text
		// is cut to 8.
		if (text.getLineCount() <= maxCollapsedLines)
			return;
		if (collapsed)
			text.setMaxLines(maxCollapsedLines);
		toggle.setVisibility(VISIBLE);
		// Measured again because the line limit and the toggle's visibility changed the height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
