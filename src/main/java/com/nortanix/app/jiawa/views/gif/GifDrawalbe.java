/*
 * Turns a raw resource into a looping frame animation. Movie decodes it, and each 100 ms of its
 * run is drawn into a separate bitmap frame. If Movie cannot decode it, a single still bitmap
 * becomes the only frame. The drawable is sized 18dp square and started at once.
 */
package com.nortanix.app.jiawa.views.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态表情：把 GIF 资源逐帧解出（每 100 毫秒一帧）做成循环播放的帧动画，大小为 18dp 见方。
 * 不能按 GIF 解码的资源只显示一帧静态图。
 */
@SuppressWarnings("deprecation")
public class GifDrawalbe extends AnimationDrawable {
	private static final int FRAME_DELAY = 100;

	public GifDrawalbe(Context context, int resId) {
		List<GifFrame> frames = new ArrayList<GifFrame>();
		InputStream in = context.getResources().openRawResource(resId);
		Movie movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (Exception e) {
		}
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			// A duration of 0 becomes 1, so the loop still draws one frame at time 0.
			int duration = Math.max(movie.duration(), 1);
			for (int t = 0; t < duration; t += FRAME_DELAY) {
				Bitmap b = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
				movie.setTime(t);
				movie.draw(new Canvas(b), 0, 0);
				// The last frame lasts only the time left, e.g. a 250 ms movie gives frames of
				// 100, 100 and 50 ms.
				frames.add(new GifFrame(b, Math.min(FRAME_DELAY, duration - t)));
			}
		} else {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
			if (b != null)
				frames.add(new GifFrame(b, FRAME_DELAY));
		}
		for (GifFrame f : frames)
			addFrame(new BitmapDrawable(context.getResources(), f.image), f.delay);
		setOneShot(false);
		int size = (int) (18 * context.getResources().getDisplayMetrics().density);
		setBounds(0, 0, size, size);
		if (getNumberOfFrames() > 0)
			selectDrawable(0);
		start();
	}
}
