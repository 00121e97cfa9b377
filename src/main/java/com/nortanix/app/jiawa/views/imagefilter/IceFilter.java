/*
 * Sets each channel to the absolute difference from the other two channels, scaled by 1.5 and
 * clamped. Alpha is kept, and the result is built as a new bitmap.
 */
package com.nortanix.app.jiawa.views.imagefilter;

import android.graphics.Bitmap;

/**
 * 冰冻滤镜：每个通道取 |本通道 − 另两个通道| × 3/2，超过 255 取 255，画面偏冷偏亮。
 */
public class IceFilter {

	public static Bitmap changeToIce(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			// E.g. (200, 50, 30) gives red |200−50−30|×3/2 = 180, and green |50−30−200|×3/2 = 270,
			// clamped to 255.
			int nr = GrayFilter.clamp(Math.abs(r - g - b) * 3 / 2);
			int ng = GrayFilter.clamp(Math.abs(g - b - r) * 3 / 2);
			int nb = GrayFilter.clamp(Math.abs(b - r - g) * 3 / 2);
			pixels[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
