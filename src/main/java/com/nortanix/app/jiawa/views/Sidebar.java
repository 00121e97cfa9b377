/*
 * Draws a fixed column of index letters and turns a press or drag on it into a list jump.
 * onTouchEvent maps the finger's height to one of the 28 cells and passes that letter to select,
 * which scrolls the attached ListView either to the top or to the first row of the matching
 * SectionIndexer section. setListView must be called first, or touches do nothing.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧的字母索引条：按住某个字母，列表跳到该字母分组的第一行（列表的适配器实现 SectionIndexer）。
 * 第一格“↑”回到列表顶部。
 */
public class Sidebar extends View {
	private static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal cell; the text size divided by 3 lowers the baseline so the
		// glyph sits roughly in the middle of its cell.
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++)
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		// Falls through on purpose, so the first press also selects the letter under the finger.
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(0x22000000);
		case MotionEvent.ACTION_MOVE:
			// Example: with a height of 560, each cell is 20 px tall, and y = 105 gives 105 / 560
			// * 28 = 5.25, which becomes 5, or "E". A drag above the bar or below it is clamped to
			// "↑" or "#".
			int i = (int) (event.getY() / getHeight() * LETTERS.length);
			select(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))]);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(0);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void select(String letter) {
		if (listView == null)
			return;
		if (LETTERS[0].equals(letter)) {
			listView.setSelection(0);
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		// A list with header views wraps its adapter, so the SectionIndexer has to be looked up on
		// the inner adapter.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		if (!(adapter instanceof SectionIndexer))
			return;
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		// Sections are compared with String.equals, so only String sections equal to the letter
		// match. A letter with no section leaves the list where it is.
		for (int i = 0; i < sections.length; i++) {
			if (letter.equals(sections[i])) {
				// Indexer positions count only the wrapped adapter's rows, while setSelection
				// counts header rows too, so the header count is added.
				listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
				return;
			}
		}
	}
}
