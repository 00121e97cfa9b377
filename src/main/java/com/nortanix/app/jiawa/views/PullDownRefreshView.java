package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;

/**
 * 下拉刷新、上拉加载更多的容器。包住一个可滚动的子视图（列表、表格或滚动视图），
 * 子视图滚到顶部再下拉时露出头部并回调 onHeaderRefresh，滚到底部再上拉时露出尾部并回调 onFooterRefresh。
 * 头部、尾部和备用的空数据提示都在代码里生成。
 */
public class PullDownRefreshView extends FrameLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullDownRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullDownRefreshView view);
	}

	private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, HEADER_REFRESHING = 3, FOOTER_LOADING = 4;
	private final int barHeight, touchSlop;
	private final TextView header, footer;
	private TextView emptyText;
	private View content, root;
	private int state = IDLE;
	private float downY;
	/** Set by footerComplete(): pulling up then shows that nothing more is left. A header refresh clears it. */
	private boolean footerCompleted;
	/** RefreshView turns the footer off. */
	protected boolean footerEnabled = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullDownRefreshView(Context context) {
		this(context, null);
	}

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = bar(context, "下拉刷新");
		footer = bar(context, "上拉加载更多");
	}

	private TextView bar(Context context, String text) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(0xff666666);
		t.setText(text);
		return t;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildCount() > 0 ? getChildAt(0) : null;
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The header sits just above the top edge and the footer just below the bottom edge; scrolling this
		// view reveals them.
		header.layout(0, -barHeight, r - l, 0);
		footer.layout(0, b - t, r - l, b - t + barHeight);
	}

	public void setRootView(View root) {
		this.root = root;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	/** Ends a header refresh or a footer load and hides the bars. */
	public void finishRefreshing() {
		state = IDLE;
		scrollTo(0, 0);
		header.setText("下拉刷新");
		footer.setText(footerCompleted ? "没有更多了" : "上拉加载更多");
	}

	/** No further page exists: later pulls up no longer call the footer listener. */
	public void footerComplete() {
		footerCompleted = true;
		if (state == FOOTER_LOADING || state == PULL_FOOTER)
			finishRefreshing();
		footer.setText("没有更多了");
	}

	/**
	 * Shows the empty prompt: the root view's loading_empty_prompt_linear if it has one, otherwise a
	 * centred text inside this view.
	 */
	public void showEmptyView() {
		emptyView(true).setVisibility(VISIBLE);
	}

	public void hideEmptyView() {
		View v = emptyView(false);
		if (v != null)
			v.setVisibility(GONE);
	}

	private View emptyView(boolean create) {
		View v = root != null ? root.findViewById(R.id.loading_empty_prompt_linear) : null;
		if (v != null)
			return v;
		if (emptyText == null && create) {
			emptyText = bar(getContext(), "暂无数据");
			addView(emptyText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return emptyText;
	}

	private boolean canScroll(int direction) {
		return content != null && content.canScrollVertically(direction);
	}

	/** Starts a pull when the move goes past the touch slop at the matching edge of the content. */
	private boolean startPull(float y) {
		float dy = y - downY;
		if (dy > touchSlop && headerListener != null && !canScroll(-1))
			state = PULL_HEADER;
		else if (dy < -touchSlop && footerEnabled && footerListener != null && !canScroll(1))
			state = PULL_FOOTER;
		else
			return false;
		downY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (state != IDLE)
			return state == PULL_HEADER || state == PULL_FOOTER;
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = e.getY();
		else if (e.getActionMasked() == MotionEvent.ACTION_MOVE)
			return startPull(e.getY());
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			return true;
		}
		if (state == IDLE && action == MotionEvent.ACTION_MOVE)
			startPull(e.getY());
		if (state != PULL_HEADER && state != PULL_FOOTER)
			return true;
		int d = (int) ((e.getY() - downY) / 2);
		if (action == MotionEvent.ACTION_MOVE) {
			if (state == PULL_HEADER) {
				d = Math.max(0, d);
				scrollTo(0, -d);
				header.setText(d >= barHeight ? "松开刷新" : "下拉刷新");
			} else {
				d = Math.max(0, -d);
				scrollTo(0, d);
				footer.setText(footerCompleted ? "没有更多了" : d >= barHeight ? "松开加载更多" : "上拉加载更多");
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean far = Math.abs(getScrollY()) >= barHeight;
			if (far && state == PULL_HEADER) {
				state = HEADER_REFRESHING;
				footerCompleted = false;
				scrollTo(0, -barHeight);
				header.setText("正在刷新…");
				headerListener.onHeaderRefresh(this);
			} else if (far && !footerCompleted) {
				state = FOOTER_LOADING;
				scrollTo(0, barHeight);
				footer.setText("正在加载…");
				footerListener.onFooterRefresh(this);
			} else {
				finishRefreshing();
			}
		}
		return true;
	}
}
