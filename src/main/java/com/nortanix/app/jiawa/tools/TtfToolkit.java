/*
 * Loads fonts from assets/fonts by index and caches each Typeface in a static SparseArray, so
 * repeated requests reuse the loaded font.
 */
package com.nortanix.app.jiawa.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.Random;

/**
 * 字体相关方法的工具类
 */
public class TtfToolkit {

	public static final String fontNames[] = new String[]{
			"jianying.ttf"
	};

	static SparseArray<Typeface> cache = new SparseArray<Typeface>();

	/** 从已有的字体中随机选择一个 */
	public static Typeface randTypeface(Context ctx) {
		Random r = new Random();
		// With a single entry in fontNames, the random index is always 0.
		int rand = r.nextInt(fontNames.length);
		return randTypeface(ctx, rand);
	}

	public static Typeface randTypeface(Context ctx, int rand) {
		// An out-of-range index falls back to the first font instead of throwing.
		if (rand >= fontNames.length || rand < 0)
			rand = 0;
		Typeface tf = cache.get(rand);
		if (tf == null) {
			tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontNames[rand]);
			cache.put(rand, tf);
		}
		return tf;
	}

}
