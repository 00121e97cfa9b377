/*
 * Builds a vertical pair of text views in code: an HTML-rendered summary on top and a plain
 * description below it, hidden at first. Tapping the summary toggles the description, and
 * setContent replaces both texts.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一种疫苗的信息：上面是疫苗名称等（HTML 文字），点击后在下面展开或收起说明。
 */
public class VaccinesInfoItem extends LinearLayout {
	private final TextView info, desc;

	public VaccinesInfoItem(Context context) {
		this(context, null);
	}

	public VaccinesInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		info = new TextView(context);
		info.setTextColor(0xff333333);
		desc = new TextView(context);
		desc.setTextColor(0xff888888);
		desc.setVisibility(GONE);
		addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty description never opens, so tapping an item with no text shows no blank
				// area.
				desc.setVisibility(desc.getVisibility() == VISIBLE || desc.length() == 0 ? GONE : VISIBLE);
			}
		});
	}

	public void setContent(String html, String description) {
		info.setText(html == null ? "" : Html.fromHtml(html));
		desc.setText(description == null ? "" : description);
		// Each setContent collapses the description again, so new content never keeps the previous
		// expanded state.
		desc.setVisibility(GONE);
	}
}
