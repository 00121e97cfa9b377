/*
 * Applies a fixed 3×3 sepia weight matrix to each pixel's channels, truncating to int and clamping
 * at 255. Alpha is kept, and the result is built as a new bitmap.
 */
package com.nortanix.app.jiawa.views.imagefilter;

import android.graphics.Bitmap;

/**
 * 怀旧滤镜（棕褐色）：
 * R' = 0.393R + 0.769G + 0.189B，G' = 0.349R + 0.686G + 0.168B，B' = 0.272R + 0.534G + 0.131B，超过 255 取 255。
 */
public class OldFilter {

	public static Bitmap changeToOld(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			// Clamping matters for light input: white gives 1.351 × 255 ≈ 344 for red, which is
			// cut to 255.
			int nr = GrayFilter.clamp((int) (0.393 * r + 0.769 * g + 0.189 * b));
			int ng = GrayFilter.clamp((int) (0.349 * r + 0.686 * g + 0.168 * b));
			int nb = GrayFilter.clamp((int) (0.272 * r + 0.534 * g + 0.131 * b));
			pixels[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
