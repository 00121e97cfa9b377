/*
 * EditText whose paste action inserts clipboard text through SmileUtils.getSmiledText, giving it
 * this view's drawable list, instead of the default paste.
 */
package com.nortanix.app.jiawa.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.views.gif.GifDrawalbe;

import java.util.Vector;

/**
 * 可输入表情的输入框：粘贴的文字里的表情代码显示为表情图，并保存其中的动态表情。
 */
public class PasteEditText extends EditText {
	/**
	 * One vector lives for the whole life of the view; pastes pass it to SmileUtils.
	 */
	private final Vector<GifDrawalbe> drawables = new Vector<GifDrawalbe>();

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Vector<GifDrawalbe> getDrawables() {
		return drawables;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// With no clipboard service or an empty clip, the default paste runs.
			ClipData clip = cm == null ? null : cm.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0) {
				// Only the clip's first item is used, turned into text.
				CharSequence text = clip.getItemAt(0).coerceToText(getContext());
				// A missing selection (-1) counts as 0, and min and max allow a selection made
				// backwards.
				int start = Math.max(0, getSelectionStart()), end = Math.max(0, getSelectionEnd());
				getText().replace(Math.min(start, end), Math.max(start, end),
						SmileUtils.getSmiledText(getContext(), text, drawables, false));
				// Returning true skips the default paste, so the text is not pasted twice.
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
