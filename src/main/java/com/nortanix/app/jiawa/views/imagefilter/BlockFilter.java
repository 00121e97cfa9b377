/*
 * Reads every pixel into an array and replaces its colour with white or black, based on the gray
 * level from GrayFilter.gray. Alpha is kept, and the result is built as a new bitmap.
 */
package com.nortanix.app.jiawa.views.imagefilter;

import android.graphics.Bitmap;

/**
 * 版画滤镜：亮度不低于 128 的像素变白，其余变黑，透明度不变。
 */
public class BlockFilter {

	public static Bitmap changeToBlock(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = (p & 0xff000000) | (GrayFilter.gray(p) >= 128 ? 0xffffff : 0);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
