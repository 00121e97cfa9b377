// Stand-in for the SlidingMenu library's SlidingMenu: a RelativeLayout holding content above a left and/or right menu; the
// content (in a RelativeLayout of its own) slides aside (leaving the behind offset visible) to show a menu, by the calls
// below or, when sliding is enabled, by a swipe.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final RelativeLayout contentFrame;
	private View menu;
	private View secondaryMenu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private boolean slidingEnabled = true;
	/** 0: content shown; -1: the left side's menu shown; 1: the right side's menu shown. */
	private int showing;
	private float downX;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new RelativeLayout(context);
		addView(menuFrame);
		addView(secondaryFrame);
		addView(contentFrame);
		menuFrame.setVisibility(INVISIBLE);
		secondaryFrame.setVisibility(INVISIBLE);
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
		showContent(false);
		requestLayout();
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** How much of the content stays visible beside an open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How faded a menu starts when it slides in (0 none, 1 fully). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showContent(false);
	}

	public View getContent() {
		return contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : null;
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, false));
	}

	public void setMenu(View view) {
		menu = view;
		menuFrame.removeAllViews();
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return menu;
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutId, secondaryFrame, false);
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	/**
	 * Puts this view in the activity in place of its content (SLIDING_CONTENT: the child of android.R.id.content) or of
	 * its whole window content (SLIDING_WINDOW: the decor view's child), which becomes this menu's content. The move
	 * waits for the looper: called while the parent measures that content (a pager creating its pages), it would take
	 * the view out of the parent's pass and leave this menu unmeasured.
	 */
	public void attachToActivity(final Activity activity, int slideStyle) {
		if (getParent() != null) {
			throw new IllegalStateException("SlidingMenu is already attached");
		}
		final ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		parent.post(new Runnable() {
			@Override
			public void run() {
				View content = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
				if (content != null) {
					parent.removeView(content);
					if (content.getBackground() == null) {
						TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
						contentFrame.setBackground(a.getDrawable(0));
						a.recycle();
					}
					setContent(content);
				}
				parent.addView(SlidingMenu.this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		});
	}

	public void toggle() {
		toggle(true);
	}

	/** Closes an open menu, else opens the menu (the right one in RIGHT mode). */
	public void toggle(boolean animate) {
		if (showing != 0) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		slideTo(mode == RIGHT ? 1 : -1, animate);
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	/** Opens the right menu in LEFT_RIGHT mode; in the other modes it opens the menu. */
	public void showSecondaryMenu(boolean animate) {
		slideTo(mode == LEFT_RIGHT ? 1 : mode == RIGHT ? 1 : -1, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		slideTo(0, animate);
	}

	public boolean isMenuShowing() {
		return showing != 0;
	}

	public boolean isSecondaryMenuShowing() {
		return mode == LEFT_RIGHT && showing == 1;
	}

	private FrameLayout frameFor(int side) {
		if (side == 0) {
			return null;
		}
		if (mode == LEFT_RIGHT) {
			return side < 0 ? menuFrame : secondaryFrame;
		}
		return (side < 0) == (mode == LEFT) ? menuFrame : null;
	}

	private float targetX(int side) {
		return side * -(getWidth() - behindOffset);
	}

	private void slideTo(int side, boolean animate) {
		final FrameLayout frame = frameFor(side);
		if (side != 0 && frame == null) {
			return;
		}
		showing = side;
		if (frame != null) {
			frame.setVisibility(VISIBLE);
			(frame == menuFrame ? secondaryFrame : menuFrame).setVisibility(INVISIBLE);
			frame.setAlpha(animate ? 1 - fadeDegree : 1);
			if (animate) {
				frame.animate().alpha(1).setDuration(250);
			}
		}
		Runnable end = new Runnable() {
			@Override
			public void run() {
				if (showing == 0) {
					menuFrame.setVisibility(INVISIBLE);
					secondaryFrame.setVisibility(INVISIBLE);
				}
				invalidate();
			}
		};
		contentFrame.animate().cancel();
		if (animate && getWidth() > 0) {
			contentFrame.animate().translationX(targetX(side)).setDuration(250).withEndAction(end);
		} else {
			contentFrame.setTranslationX(targetX(side));
			end.run();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		int menuW = MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset), MeasureSpec.EXACTLY);
		menuFrame.measure(menuW, hs);
		secondaryFrame.measure(menuW, hs);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t, menuW = Math.max(0, w - behindOffset);
		boolean primaryLeft = mode != RIGHT;
		menuFrame.layout(primaryLeft ? 0 : w - menuW, 0, primaryLeft ? menuW : w, h);
		secondaryFrame.layout(w - menuW, 0, w, h);
		contentFrame.layout(0, 0, w, h);
		if (changed) {
			contentFrame.setTranslationX(targetX(showing));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = contentFrame.getTranslationX();
		if (shadow != null && shadowWidth > 0 && x != 0) {
			int edge = (int) (x > 0 ? x : x + getWidth());
			shadow.setBounds(x > 0 ? edge - shadowWidth : edge, 0, x > 0 ? edge : edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	/** With a menu open, a touch on the visible strip of content closes it; when sliding is enabled, a swipe opens one. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = x;
			dragging = false;
			float cx = contentFrame.getTranslationX();
			return showing != 0 && x >= cx && x <= cx + getWidth();
		}
		checkDrag(ev);
		return dragging;
	}

	private void checkDrag(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && showing == 0 && slidingEnabled && touchModeAbove != TOUCHMODE_NONE) {
			float margin = 48 * getResources().getDisplayMetrics().density;
			boolean fromEdge = downX <= margin || downX >= getWidth() - margin;
			if ((touchModeAbove == TOUCHMODE_FULLSCREEN || fromEdge)
					&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		checkDrag(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (showing != 0) {
				showContent(true);
			} else if (dragging && Math.abs(ev.getX() - downX) > getWidth() / 4f) {
				slideTo(ev.getX() > downX ? -1 : 1, true);
			}
			dragging = false;
		}
		return true;
	}
}
