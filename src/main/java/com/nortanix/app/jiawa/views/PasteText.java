/*
 * TextView carrying a list position and a vector of animated emoticons for code that fills or
 * reads them.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortanix.app.jiawa.views.gif.GifDrawalbe;

import java.util.Vector;

/**
 * 列表里显示带表情文字的 TextView：记住所在行号（长按菜单用），并保存文字里的动态表情。
 */
public class PasteText extends TextView {
	/**
	 * Stays 0 until setIndex is called.
	 */
	private int index;
	/**
	 * getDrawables returns this vector itself, so callers add to and read the same list.
	 */
	private final Vector<GifDrawalbe> drawables = new Vector<GifDrawalbe>();

	public PasteText(Context context) {
		super(context);
	}

	public PasteText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Vector<GifDrawalbe> getDrawables() {
		return drawables;
	}
}
