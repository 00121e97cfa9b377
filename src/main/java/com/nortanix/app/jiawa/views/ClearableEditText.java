/*
 * Shows a clear icon as the right compound drawable while the field has focus and text; a touch
 * released over that icon empties the text.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容。
 */
public class ClearableEditText extends EditText {
	/**
	 * Only this one instance is used, so the touch check can compare by reference.
	 */
	private final Drawable clear;

	public ClearableEditText(Context context) {
		this(context, null);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		// Bounds are set by hand because setCompoundDrawables uses the drawable's bounds as given,
		// 20 dp square.
		clear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClear();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sets the starting icon state after the text listener is attached.
		updateClear();
	}

	private void updateClear() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? clear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only counts when the icon is showing and the release lies in the strip at the right
		// edge; width 300, right padding 10 and icon 40 accept x of 250 or more.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clear
				&& event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
			// Clearing the text fires onTextChanged, which hides the icon again.
			setText("");
			// Returning true consumes the release, so the cursor does not move.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
