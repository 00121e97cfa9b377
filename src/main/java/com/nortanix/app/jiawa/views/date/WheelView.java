/*
 * Keeps the selection as currentItem plus a pixel offset. Drags from the GestureDetector and fling
 * frames from the Scroller-driven flinger both change that state through doScroll, and justify
 * snaps it back and tells the scroll listeners. buildItems fills a detached LinearLayout with the
 * rows around currentItem, taking views from the adapter, and onDraw paints that layout shifted by
 * the offset. The dirty flag marks when those rows must be rebuilt.
 */
package com.nortanix.app.jiawa.views.date;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nortanix.app.jiawa.views.date.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向显示 5 项，中间一项为当前项，可拖动和快速滑动，停下时对齐到最近的一项。
 */
public class WheelView extends View {
	/**
	 * buildItems creates 3 rows on each side of the current one, 7 in all, so the rows partly
	 * shown at the edges are still drawn while offset moves them.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter adapter;
	private int currentItem;
	/** Pixel shift of the items from the resting position; kept within half an item. */
	private int offset;
	private int itemHeight;
	/**
	 * dirty is set whenever the current item, the adapter or its data changes, and makes
	 * buildItems refill the rows.
	 */
	private boolean dirty = true, scrolling;
	/**
	 * Never added to the view hierarchy; it is measured, laid out and drawn by hand.
	 */
	private final LinearLayout items;
	/**
	 * Views the adapter returned earlier, handed back as convertView in row order.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Paint linePaint = new Paint();
	/**
	 * The scroller position already applied, so each fling frame scrolls only by the difference
	 * since the last frame.
	 */
	private int lastScrollY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change rebuilds the rows and clamps the current item to the new count.
			dirty = true;
			setCurrentItem(currentItem);
		}
	};

	private final Runnable flinger = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int dy = scroller.getCurrY() - lastScrollY;
			int moved = doScroll(dy);
			lastScrollY = scroller.getCurrY();
			// Stops at the first or last item, where a move is no longer taken up.
			if (more && !(dy != 0 && moved == 0))
				postOnAnimation(this);
			else
				justify();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling.
				scroller.forceFinished(true);
				removeCallbacks(flinger);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				start();
				// GestureDetector reports the distance from the previous event, which is negative
				// when the finger moves down, so it is negated to make the items follow the
				// finger.
				doScroll(Math.round(-dy));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				start();
				lastScrollY = 0;
				// The fling starts at 0 with very wide bounds, so only the first and last items
				// stop it.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(flinger);
				return true;
			}
		});
		// With long press turned off, a press held still before dragging still delivers onScroll.
		gestures.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = viewAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		itemViews.clear();
		// Clearing itemHeight makes buildItems measure a row from the new adapter.
		itemHeight = 0;
		currentItem = 0;
		offset = 0;
		dirty = true;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		// Example: with 12 items, an index of 15 becomes 11.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem || offset != 0) {
			currentItem = index;
			offset = 0;
			dirty = true;
		}
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void start() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
		}
	}

	/** Moves the items by dy pixels, changing the current item each half item; returns the distance used. */
	private int doScroll(int dy) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Example with h = 40: offset 0 and dy 25 make offset 25, which is more than 20, so
		// currentItem drops by one and offset becomes -15. The return value is c*40 - ((c-1)*40 +
		// 15) = 25.
		int h = Math.max(1, itemHeight), before = currentItem * h - offset;
		offset += dy;
		while (offset > h / 2 && currentItem > 0) {
			currentItem--;
			offset -= h;
			dirty = true;
		}
		while (offset < -h / 2 && currentItem < count - 1) {
			currentItem++;
			offset += h;
			dirty = true;
		}
		// At the first or last item, a pull beyond the end is cancelled, so doScroll returns 0
		// there.
		if ((currentItem == 0 && offset > 0) || (currentItem >= count - 1 && offset < 0))
			offset = 0;
		invalidate();
		return before - (currentItem * h - offset);
	}

	/** Settles on the current item and reports the end of the scroll. */
	private void justify() {
		// Snaps straight to the current item, with no animation.
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null)
			return true;
		// Stops a scrolling parent from taking vertical drags away from the wheel.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		// A release that GestureDetector does not report as handled, such as a drag ending without
		// a fling, settles the wheel now. A fling settles later, when the flinger ends.
		if (!gestures.onTouchEvent(event) && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL))
			justify();
		return true;
	}

	/** Lays out the current item with the items around it, all one item height tall. */
	private void buildItems(int width) {
		if (!dirty && items.getWidth() == width)
			return;
		dirty = false;
		items.removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Example: with currentItem 0 the rows run from -3 to 3; the first three get the adapter's
		// empty item or a blank view, then items 0 to 3 follow.
		int half = VISIBLE_ITEMS / 2 + 1, pooled = 0;
		List<View> row = new ArrayList<View>();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View v = null;
			if (i >= 0 && i < count) {
				v = adapter.getItem(i, pooled < itemViews.size() ? itemViews.get(pooled) : null, items);
				if (pooled < itemViews.size())
					itemViews.set(pooled, v);
				else
					itemViews.add(v);
				pooled++;
				// Row height is measured once, from the first real item at the given width.
				if (itemHeight == 0 && v != null) {
					v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					itemHeight = v.getMeasuredHeight();
				}
			} else if (adapter != null) {
				v = adapter.getEmptyItem(null, items);
			}
			row.add(v != null ? v : new View(getContext()));
		}
		int h = itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
		// The 40 dp fallback is stored only when items exist, so an adapter that is empty now
		// still gets measured later.
		if (count > 0)
			itemHeight = h;
		for (View v : row)
			items.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
		items.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		items.layout(0, 0, width, items.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Falls back to 100 dp when the parent sets no width, and asks for five rows of height,
		// which resolveSize then fits to the parent's limit.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (100 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthMeasureSpec);
		dirty = true;
		buildItems(width);
		int h = itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(width, resolveSize(h * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		buildItems(getWidth());
		int half = VISIBLE_ITEMS / 2 + 1, center = getHeight() / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// Example: height 200 and itemHeight 40 give center 100 and a shift of 100 - 20 - 120 =
		// -40 plus offset. Row 3, the current item, then spans 80 to 120, centered between the two
		// lines.
		canvas.translate(0, center - itemHeight / 2 - half * itemHeight + offset);
		items.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}
}
