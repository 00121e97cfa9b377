/*
 * Shows five tutorial pages in a full-screen PopupWindow laid over this activity, with a row of
 * dots marking the current page. onCreate reads the "flag" extra, then after 300 ms inflates the
 * popup, fills its ViewPager through iniViewPager and shows it anchored on txt_Activity.
 * MyPagerAdapter serves the prebuilt page views from mViews, and MyPagerChangeListener moves the
 * highlight through mIndicatorList; both lists are filled in the same loop order, so index i means
 * the same page in each. The "go" buttons on pages two to five are handled by onClick, and the
 * back key by a listener on the popup view; either one dismisses the popup and leaves.
 */
package com.nortanix.app.jiawa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortanix.app.jiawa.act.user.LoginActivity;

import java.util.ArrayList;

public class WhatnewsActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private PopupWindow mPopupWindow;

	private ArrayList<View> mViews;
	private ArrayList<ImageView> mIndicatorList;// 小图标的集合
	/**
	 * Read from the "flag" intent extra with a default of 0. WelcomeActivity starts this screen
	 * without that extra, so from there it is 0, and pressing a go button opens LoginActivity.
	 */
	int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.whatnews);
		flag = getIntent().getIntExtra("flag", 0);
		mIndicatorList = new ArrayList<ImageView>();

		txt_Activity = findViewById(R.id.txt_Activity);

		// The popup is created and shown only after the delay, which gives the activity's window
		// time to be attached, as showAtLocation needs a window to anchor to.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				View mPopupView = getLayoutInflater().inflate(
						R.layout.popupwindow, null);
				mViewPager = (ViewPager) mPopupView.findViewById(R.id.pager);
				mIndicatorLayout = (LinearLayout) mPopupView
						.findViewById(R.id.indicatorLayout);
				mPopupView.setFocusable(true);
				mPopupView.setFocusableInTouchMode(true);
				// The popup is focusable, so key events reach its view rather than the activity;
				// back therefore has to be handled here. It closes the popup and finishes the
				// activity without opening any other screen, and returns true only for a back key
				// press.
				mPopupView.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean flag = false;
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_BACK)) {
							// mPopupWindow is assigned at 297 before the popup is shown, so it is
							// set by the time a key can arrive.
							if (mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();
							}
							finish();
							flag = true;
						}
						return flag;
					}
				});
				// Must come after mViewPager and mIndicatorLayout are looked up above, since it
				// fills both.
				iniViewPager();// 给ViewPager赋值，将填充好的view添加到ViewPager中
				mPopupWindow = new PopupWindow(mPopupView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				mPopupWindow.showAtLocation(txt_Activity, Gravity.CENTER, 0,
						0);
			}
		}, 300);
	}

	View txt_Activity;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		// The popup has its own window; dismissing it here keeps that window from staying attached
		// after the activity is gone.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void iniViewPager() {
		View view1 = getLayoutInflater().inflate(R.layout.layout_1, null);
		View view2 = getLayoutInflater().inflate(R.layout.layout_2, null);
		View view3 = getLayoutInflater().inflate(R.layout.layout_3, null);
		View view4 = getLayoutInflater().inflate(R.layout.layout_4, null);
		View view5 = getLayoutInflater().inflate(R.layout.layout_5, null);

		ImageView img1 = (ImageView) view1.findViewById(R.id.img);
		ImageView img2 = (ImageView) view2.findViewById(R.id.img);
		ImageView img3 = (ImageView) view3.findViewById(R.id.img);
		ImageView img4 = (ImageView) view4.findViewById(R.id.img);
		ImageView img5 = (ImageView) view5.findViewById(R.id.img);

		// The first page has no button, and pages two to five share the id R.id.btn_go, so onClick
		// needs only one case for all four.
		Button btn_go2 = (Button) view2.findViewById(R.id.btn_go);
		Button btn_go3 = (Button) view3.findViewById(R.id.btn_go);
		Button btn_go4 = (Button) view4.findViewById(R.id.btn_go);
		Button btn_go5 = (Button) view5.findViewById(R.id.btn_go);

		btn_go2.setOnClickListener(this);
		btn_go3.setOnClickListener(this);
		btn_go4.setOnClickListener(this);
		btn_go5.setOnClickListener(this);

		app.displayImageNoCache(img1, String.valueOf(R.drawable.tutorial1));
		app.displayImageNoCache(img2, String.valueOf(R.drawable.tutorial2));
		app.displayImageNoCache(img3, String.valueOf(R.drawable.tutorial3));
		app.displayImageNoCache(img4, String.valueOf(R.drawable.tutorial4));
		app.displayImageNoCache(img5, String.valueOf(R.drawable.tutorial5));

		// The alpha runs from 0 to 255, so 180 leaves each tutorial image about 70% opaque.
		img1.setAlpha(180);
		img2.setAlpha(180);
		img3.setAlpha(180);
		img4.setAlpha(180);
		img5.setAlpha(180);

		mViews = new ArrayList<View>();
		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);
		mViews.add(view4);
		mViews.add(view5);

		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyPagerChangeListener());

		// 添加小圆点
		for (int i = 0; i < mViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			mIndicatorLayout.addView(imageView);
			mIndicatorList.add(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// When flag is non-zero, the popup is only dismissed and the activity stays open.
			if (flag == 0) {// 未登录过，跳转到登录界面
				Intent mainIntent = new Intent();
				mainIntent.setClass(WhatnewsActivity.this, LoginActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				finish();
			}
			break;
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page views themselves are the keys returned by instantiateItem, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		// calls for each ViewPager entry to instantiate an entry for that
		// position in the pager. It should create the entry and add it to the
		// view collection provided as a parameter, and also return it as the
		// object returned from the function.
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Pages are built once and reused. A view can have only one parent, so it is detached
			// from any earlier parent before being added; otherwise addView would throw.
			View v = mViews.get(arg1);
			ViewParent vp = v.getParent();
			if (vp != null) {
				ViewGroup tempGroup = (ViewGroup) vp;
				tempGroup.removeView(v);
			}

			((ViewPager) arg0).addView(v);
			return v;
		}

		// called for each ViewPager entry to remove it from the view group. It
		// should remove the view from the view collection provided as a
		// parameter.
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// Removes nothing unless the position is within mViews and the container is a
			// ViewPager.
			if (mViews != null && mViews.size() > arg1 && arg0 instanceof ViewPager) {
				((ViewPager) arg0).removeView(mViews.get(arg1));
			}
		}

	}

	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// All dots are reset, then the selected one is highlighted. For example, swiping to
			// the third page gives position 2: all five dots are reset to normal and index 2 is
			// set to focused.
			for (int i = 0; i < mViews.size(); i++) {
				mIndicatorList.get(i).setImageResource(R.drawable.page_indicator);
			}
			if (mIndicatorList.size() > position) {
				mIndicatorList.get(position).setImageResource(
						R.drawable.page_indicator_focused);
			}
		}

	}
}
