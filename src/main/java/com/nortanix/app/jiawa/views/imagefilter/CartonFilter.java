package com.nortanix.app.jiawa.views.imagefilter;

import android.graphics.Bitmap;

/**
 * 连环画滤镜：R' = |2G − B + R| × R / 256，G' = |2B − G + R| × R / 256，B' = |2B − G + R| × G / 256，
 * 超过 255 取 255，再转成灰度，得到偏暗、对比强的单色画面。
 */
public class CartonFilter {

	public static Bitmap changeToCarton(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			int nr = GrayFilter.clamp(Math.abs(g - b + g + r) * r / 256);
			int ng = GrayFilter.clamp(Math.abs(b - g + b + r) * r / 256);
			int nb = GrayFilter.clamp(Math.abs(b - g + b + r) * g / 256);
			int gray = GrayFilter.gray((nr << 16) | (ng << 8) | nb);
			pixels[i] = (p & 0xff000000) | (gray << 16) | (gray << 8) | gray;
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
