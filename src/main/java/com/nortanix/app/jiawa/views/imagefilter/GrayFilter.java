/*
 * Holds the gray filter and two helpers the other filters share: gray gives a pixel's weighted
 * luminance, and clamp bounds a channel value to 0–255.
 */
package com.nortanix.app.jiawa.views.imagefilter;

import android.graphics.Bitmap;

/**
 * 黑白滤镜：每个像素取亮度 0.299R + 0.587G + 0.114B 作为灰度，透明度不变。
 */
public class GrayFilter {

	public static Bitmap changeToGray(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int gray = gray(p);
			pixels[i] = (p & 0xff000000) | (gray << 16) | (gray << 8) | gray;
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	static int gray(int p) {
		// Alpha bits are masked out before weighting; e.g. pure red gives 0.299 × 255 = 76.
		return (int) (0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff));
	}

	static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}
}
