/*
 * Same crop flow, but with a 4:3 frame for landscape or square images, 3:4 for portrait ones, and
 * a 1280 px decode limit instead of 800.
 */
package com.nortanix.app.jiawa.act.pub;

import android.graphics.Bitmap;

/**
 * 裁剪动态、记录中的图片：与 CropImageActivity 相同，但裁剪框随图片横竖取 4:3 或 3:4，读入的图片也更大。
 */
public class CropImageNewActivity extends CropImageActivity {
	@Override
	protected float frameRatio(Bitmap b) {
		return b.getWidth() >= b.getHeight() ? 4f / 3f : 3f / 4f;
	}

	@Override
	protected int maxSide() {
		return 1280;
	}
}
