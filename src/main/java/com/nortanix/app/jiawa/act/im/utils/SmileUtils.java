/*
 * Turns emoticon text into inline image spans. addSmiles runs every pattern from the SmileTools
 * emoticon map over the text and looks up each match's mapped name as an R.drawable field by
 * reflection. It then sets an ImageSpan over the match. getSmiledText first wraps a CharSequence
 * in a new Spannable. Resources listed in gifSmiles become GifDrawalbe spans collected into the
 * caller's vector; all others are plain drawables.
 */
package com.nortanix.app.jiawa.act.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.talvazo.enterprise.console.pub.smile.SmileTools;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.gif.GifDrawalbe;
import com.nortanix.app.jiawa.xutils.AppUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {

	public static Class getSmileClass() {
		return com.talvazo.enterprise.console.pub.smile.SmileTools.class;
	}

	/**
	 * While this array is empty, isGIfResId returns false for every id and no GIF spans are made.
	 */
	public static int[] gifSmiles = new int[] {};

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * replace existing spannable with smiles
	 */
	public static boolean addSmiles(Context context, Spannable spannable, Vector<GifDrawalbe> gifs, boolean org) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, String> entry : SmileTools.getInstance().getEmoticons().entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// An existing ImageSpan lying wholly inside the match is removed and replaced. One
				// that extends past either end blocks this match, so overlapping emoticons never
				// get stacked spans.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					String value = entry.getValue();
					// Falls back to R.drawable.icon when the name has no matching drawable field
					// or the reflection fails.
					int resid = R.drawable.icon;
					try {
						Class c = R.drawable.class;
						Field f = c.getField(value);
						resid = f.getInt(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isGIfResId(resid)) {
						GifDrawalbe mSmile = new GifDrawalbe(context, resid);
						ImageSpan span = new ImageSpan(mSmile, ImageSpan.ALIGN_BASELINE);
						spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (gifs != null && !gifs.contains(mSmile)) {
							gifs.add(mSmile);
						}
					} else {
						ImageSpan span;
						if (org) {
							span = new ImageSpan(context, resid, ImageSpan.ALIGN_BASELINE);
						} else {
							// With org false, every static emoticon is scaled to an 18 dp square;
							// with org true, the drawable keeps its own size.
							int sts = AppUtil.dip2px(context, 18);
							Drawable d = context.getResources().getDrawable(resid);
							d.setBounds(0, 0, sts, sts);
							span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
						}
						spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return hasChanges;
	}

	private static boolean isGIfResId(int resid) {
		boolean r = false;
		for (int i = 0; i < gifSmiles.length; i++) {
			if (gifSmiles[i] == resid) {
				r = true;
				break;
			}
		}
		return r;
	}

	public static Spannable getSmiledText(Context context, CharSequence text, Vector<GifDrawalbe> gifs, boolean org) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, gifs, org);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return SmileTools.getInstance().containsKey(key);
	}
}
