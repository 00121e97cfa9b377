/*
 * Hosts five tab fragments in a ViewPager above a bottom bar of icons, labels and unread markers.
 * Tapping a bar item and swiping both end in MyOnClickListener, which sets currIndex, restyles the
 * bar through updateTab and moves the pager. currIndex is the shared state that the refresh
 * methods, getCurFragment and onSaveInstanceState read. onCreate runs updateTab before
 * initFragment fills lst, and the refresh methods tolerate this by checking lst for null.
 * homeExecute starts one-time server syncs keyed to the starting tab.
 */
package com.nortanix.app.jiawa.act.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.PushActionConstances;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.BaseFragmentActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.main.fragment.FaxianFragment;
import com.nortanix.app.jiawa.act.main.fragment.HomeFragment;
import com.nortanix.app.jiawa.act.main.fragment.PbFragment;
import com.nortanix.app.jiawa.act.main.fragment.QuanFragment;
import com.nortanix.app.jiawa.act.main.fragment.WoFragment;
import com.nortanix.app.jiawa.act.main.ui.HomePopMenu;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.TongxunluSyncHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseMainActivity extends BaseFragmentActivity {
	protected HomePopMenu homePopMenu;
	/**
	 * Clickable bar containers: ll_0 to ll_4 are home, hh, pb, faxian and wo, matching page and
	 * lst indices 0 to 4.
	 */
	private RelativeLayout ll_0;
	private RelativeLayout ll_1;
	private RelativeLayout ll_2;
	private RelativeLayout ll_3;
	private RelativeLayout ll_4;
	/**
	 * Tab icons, swapped between their _a and _b drawables by updateTab.
	 */
	private ImageView img_home;
	private ImageView img_hh;
	private ImageView img_pb;
	private ImageView img_faxian;
	private ImageView img_wo;
	/**
	 * Tab labels, coloured line_red when their tab is selected and bw_666666 otherwise.
	 */
	private TextView tv_home;
	private TextView tv_hh;
	private TextView tv_pb;
	private TextView tv_faxian;
	private TextView tv_wo;
	/**
	 * Per-tab unread markers, shown by showBottomBarUnRead and hidden, keeping their space, by
	 * hideBottomBarUnRead.
	 */
	private ImageView iv_home;
	private ImageView iv_hh;
	private ImageView iv_pb;
	private ImageView iv_faxian;
	private ImageView iv_wo;

	protected String json;

	private MyOnClickListener onClickListener;
	/* 当前页卡编号 */
	private int currIndex = 0;

	/**
	 * The bundle passed to onCreate, which may be null.
	 */
	public Bundle savedInstanceState;

	private LinearLayout ll_base_home;

	private ViewPager mTabPager;
	/**
	 * Fragments in tab order, built once in initFragment and served to the pager by
	 * MyFragmentPagerAdapter.
	 */
	private List<BaseFragment> lst;
	/**
	 * Only read and written through its getter and setter in this class.
	 */
	private boolean refreshSelfProfileAble = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_main_fragment);

		ll_base_home = (LinearLayout) findViewById(R.id.ll_base_home);

		img_home = (ImageView) findViewById(R.id.img_home);
		img_hh = (ImageView) findViewById(R.id.img_hh);
		img_pb = (ImageView) findViewById(R.id.img_pb);
		img_faxian = (ImageView) findViewById(R.id.img_faxian);
		img_wo = (ImageView) findViewById(R.id.img_wo);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_hh = (TextView) findViewById(R.id.tv_hh);
		tv_pb = (TextView) findViewById(R.id.tv_pb);
		tv_faxian = (TextView) findViewById(R.id.tv_faxian);
		tv_wo = (TextView) findViewById(R.id.tv_wo);

		ll_0 = (RelativeLayout) findViewById(R.id.ll_home);
		ll_1 = (RelativeLayout) findViewById(R.id.ll_hh);
		ll_2 = (RelativeLayout) findViewById(R.id.ll_pb);
		ll_3 = (RelativeLayout) findViewById(R.id.ll_faxian);
		ll_4 = (RelativeLayout) findViewById(R.id.ll_wo);

		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_hh = (ImageView) findViewById(R.id.iv_hh);
		iv_pb = (ImageView) findViewById(R.id.iv_pb);
		iv_faxian = (ImageView) findViewById(R.id.iv_faxian);
		iv_wo = (ImageView) findViewById(R.id.iv_wo);

		onClickListener = new MyOnClickListener();
		ll_0.setOnClickListener(onClickListener);
		ll_1.setOnClickListener(onClickListener);
		ll_2.setOnClickListener(onClickListener);
		ll_3.setOnClickListener(onClickListener);
		ll_4.setOnClickListener(onClickListener);

		currIndex = 0;
		// A recreated activity restores the tab from the "currIndex" key of the saved bundle,
		// defaulting to 0 when the key is absent.
		if (savedInstanceState != null) {
			currIndex = savedInstanceState.getInt("currIndex", 0);
		}

		// Runs before initFragment, so for tab 1 or 2 the refresh calls inside updateTab find lst
		// null and do nothing.
		updateTab(currIndex);
		initFragment();

		// Only the starting tab triggers a sync; later tab switches in this class don't call
		// homeExecute.
		homeExecute(currIndex);
	}

	private void initFragment() {
		lst = new ArrayList<BaseFragment>();
		lst.add(new HomeFragment());
		lst.add(new QuanFragment());
		lst.add(new PbFragment());
		lst.add(new FaxianFragment());
		lst.add(new WoFragment());

		mTabPager = (ViewPager) findViewById(R.id.tabpager);
		mTabPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With five pages, a limit of 5 keeps all five fragments attached while switching tabs.
		mTabPager.setOffscreenPageLimit(5);
		mTabPager.setCurrentItem(currIndex);
	}

	/**
	 * Marks the tab at item as selected: its icon gets the _b drawable and its label line_red,
	 * while all others get _a and bw_666666. Selecting tab 1 also refreshes the current page's
	 * views, and tab 2 refreshes the page itself. An index outside 0-4 changes nothing.
	 */
	private void updateTab(int item) {
		switch (item) {
		case 0:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_b));
			img_hh.setImageDrawable(getResources().getDrawable(R.drawable.tab_hh_a));
			img_pb.setImageDrawable(getResources().getDrawable(R.drawable.tab_pb_a));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_a));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_a));

			tv_home.setTextColor(getResources().getColor(R.color.line_red));
			tv_hh.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_pb.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_faxian.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_wo.setTextColor(getResources().getColor(R.color.bw_666666));

			break;
		case 1:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_a));
			img_hh.setImageDrawable(getResources().getDrawable(R.drawable.tab_hh_b));
			img_pb.setImageDrawable(getResources().getDrawable(R.drawable.tab_pb_a));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_a));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_a));

			tv_home.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_hh.setTextColor(getResources().getColor(R.color.line_red));
			tv_pb.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_faxian.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_wo.setTextColor(getResources().getColor(R.color.bw_666666));
			// onClick sets currIndex before calling updateTab, so this refresh reaches the newly
			// selected fragment.
			refreshCurPageView();
			break;
		case 2:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_a));
			img_hh.setImageDrawable(getResources().getDrawable(R.drawable.tab_hh_a));
			img_pb.setImageDrawable(getResources().getDrawable(R.drawable.tab_pb_b));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_a));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_a));

			tv_home.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_hh.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_pb.setTextColor(getResources().getColor(R.color.line_red));
			tv_faxian.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_wo.setTextColor(getResources().getColor(R.color.bw_666666));
			refreshCurPage();
			break;
		case 3:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_a));
			img_hh.setImageDrawable(getResources().getDrawable(R.drawable.tab_hh_a));
			img_pb.setImageDrawable(getResources().getDrawable(R.drawable.tab_pb_a));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_b));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_a));

			tv_home.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_hh.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_pb.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_faxian.setTextColor(getResources().getColor(R.color.line_red));
			tv_wo.setTextColor(getResources().getColor(R.color.bw_666666));

			break;
		case 4:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_a));
			img_hh.setImageDrawable(getResources().getDrawable(R.drawable.tab_hh_a));
			img_pb.setImageDrawable(getResources().getDrawable(R.drawable.tab_pb_a));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_a));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_b));

			tv_home.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_hh.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_pb.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_faxian.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_wo.setTextColor(getResources().getColor(R.color.line_red));

			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this activity and its current tab to the application object each time the
		// activity returns to the foreground.
		BaseApplication.getInstance().setCurIndex(currIndex);
		BaseApplication.getInstance().setCurMainActivity(this);
		BaseApplication.getInstance().enableNetworkReceiver(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseApplication.getInstance().enableNetworkReceiver(true);
	}

	public void finish() {
		BaseApplication.getInstance().enableNetworkReceiver(true);
		// Clears the activity reference set in onResume before finishing.
		BaseApplication.getInstance().setCurMainActivity(null);
		super.finish();
	};

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Defaults to 0, so a view with any other id selects the home tab.
			currIndex = 0;
			if (v.getId() == R.id.ll_home) {
				currIndex = 0;
			} else if (v.getId() == R.id.ll_hh) {
				currIndex = 1;
			} else if (v.getId() == R.id.ll_pb) {
				currIndex = 2;
			} else if (v.getId() == R.id.ll_faxian) {
				currIndex = 3;
			} else if (v.getId() == R.id.ll_wo) {
				currIndex = 4;
			}
			updateTab(currIndex);
			// When reached from onPageSelected, the pager already shows this item. setCurrentItem
			// then returns without reporting another selection, so the two listeners don't loop.
			mTabPager.setCurrentItem(currIndex);

		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Swipes are routed through onClick with the matching bar container, so swiping and
		 * tapping restyle the bar the same way. Positions outside 0-4 only set currIndex.
		 */
		public void onPageSelected(int arg0) {

			currIndex = arg0;

			switch (arg0) {
			case 0:
				onClickListener.onClick(ll_0);
				break;
			case 1:
				onClickListener.onClick(ll_1);
				break;
			case 2:
				onClickListener.onClick(ll_2);
				break;
			case 3:
				onClickListener.onClick(ll_3);
				break;
			case 4:
				onClickListener.onClick(ll_4);
				break;
			}

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 动画
	 */
	public void startAnim() {
		// img_home shifts upward by up to half its own height over the first 1000 ms. A second
		// translation starting at 1000 ms then shifts it downward by up to half its height.
		// img_faxian below does the mirror image.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		img_home.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		img_faxian.startAnimation(animdn);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		// Back is always consumed and handed to exit(), so the default back handling never runs.
		// Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 获取服务端数据
	 */
	public void homeExecute(int currIndex1) {
		// Each branch is skipped while its flag in BaseApplication is set, and the flag is set
		// before the work starts, so a repeat call for the same tab does nothing. For tab 0, login
		// runs on a background thread while startAble and the sync-bean request run on the calling
		// thread. Tabs 1 and 2 share one flag, tab 4 only sets its flag, and tab 3 has no branch.
		if (currIndex1 == 0 && !BaseApplication.getInstance().isSynServerHomeAble()) {
			BaseApplication.getInstance().setSynServerHomeAble(true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					BaseApplication.getInstance().loginim();
					BaseApplication.getInstance().loginShopUser();
				}
			}).start();
			BaseApplication.getInstance().startAble();

			DataSyncHelper.syncServerSyncBean(getApplicationContext(), null);

		} else if ((currIndex1 == 1 || currIndex1 == 2) && !BaseApplication.getInstance().isSynServerQuanAble()) {
			BaseApplication.getInstance().setSynServerQuanAble(true);
			TongxunluSyncHelper.syncAppTongxunlu(getApplicationContext());
		} else if (currIndex1 == 4 && !BaseApplication.getInstance().isSynServerMySelfAble()) {
			BaseApplication.getInstance().setSynServerMySelfAble(true);
		}

	}

	public void showBottomBarUnRead(PushActionPo pushActionPo) {
		// The show-bw action marks tab 0 and the four FY actions mark tab 1. Any other action
		// leaves -1, which the int overload has no case for, so the bar is unchanged.
		int index = -1;
		if (pushActionPo != null) {
			PushActionConstances pac = PushActionConstances.getById(pushActionPo.getActionid());
			if (pac == PushActionConstances.PUSHACTION_SHOW_BW) {
				index = 0;
			} else if (pac == PushActionConstances.PUSHACTION_FY_HUIHUA || pac == PushActionConstances.PUSHACTION_FY_OPENFY || pac == PushActionConstances.PUSHACTION_FY_PRIVATEFY
					|| pac == PushActionConstances.PUSHACTION_FY_QUANNOTICE) {
				index = 1;
			}
			showBottomBarUnRead(index);

			if (pac == PushActionConstances.PUSHACTION_FY_QUANNOTICE) {
				// Relies on initFragment putting QuanFragment at index 1. A QUANNOTICE push also
				// asks that fragment to show its notice hint.
				QuanFragment qf = (QuanFragment) lst.get(1);
				if (qf != null) {
					qf.showNewFyNotictHint();
				}
			}
		}
	}

	private void showBottomBarUnRead(int index) {
		switch (index) {
		case 0:
			iv_home.setVisibility(View.VISIBLE);
			break;
		case 1:
			iv_hh.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv_pb.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv_faxian.setVisibility(View.VISIBLE);
			break;
		case 4:
			iv_wo.setVisibility(View.VISIBLE);
			break;

		}

	}

	/**
	 * INVISIBLE rather than GONE keeps the marker's space, so the bar layout does not shift.
	 * Indices outside 0-4 are ignored.
	 */
	public void hideBottomBarUnRead(int index) {
		switch (index) {
		case 0:
			iv_home.setVisibility(View.INVISIBLE);
			break;
		case 1:
			iv_hh.setVisibility(View.INVISIBLE);
			break;
		case 2:
			iv_pb.setVisibility(View.INVISIBLE);
			break;
		case 3:
			iv_faxian.setVisibility(View.INVISIBLE);
			break;
		case 4:
			iv_wo.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// 链接或二维码带来的业务数据，由首个挂上的页卡处理一次
		String s = $_json_$;
		// Later attachments receive the empty string. The cast below requires every fragment
		// attached to this activity to be a BaseFragment.
		$_json_$ = "";
		((BaseFragment) fragment).parseErcodeResult(s);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return lst.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance from lst, so page position, lst index and tab index
			// all match.
			return lst.get(position);
		}
	}

	public void refreshCurPage() {
		// The bounds and null checks make this a no-op before initFragment has built lst, as when
		// updateTab runs from onCreate.
		if (lst != null && lst.size() > currIndex) {
			BaseFragment bf = lst.get(currIndex);
			if (bf != null) {
				bf.pageRefresh();
			}
		}
	}

	public void refreshCurPageView() {
		// Same guard as refreshCurPage, but calls pageViewRefresh instead of pageRefresh.
		if (lst != null && lst.size() > currIndex) {
			BaseFragment bf = lst.get(currIndex);
			if (bf != null) {
				bf.pageViewRefresh();
			}
		}
	}

	public BaseFragment getCurFragment() {
		// Has no guard, so it must only be called after initFragment, because lst is null before
		// that.
		return lst.get(currIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the fragment of the current tab is asked to add its state to outState.
		BaseFragment bf = lst.get(currIndex);
		if (bf != null) {
			bf.onSaveInstanceState(outState);
		}
	}

	public View getRootView() {
		// Returns the ll_base_home layout rather than the window's decor view.
		return ll_base_home;
	}

	public boolean isRefreshSelfProfileAble() {
		return refreshSelfProfileAble;
	}

	public void setRefreshSelfProfileAble(boolean refreshSelfProfileAble) {
		this.refreshSelfProfileAble = refreshSelfProfileAble;
	}

}
