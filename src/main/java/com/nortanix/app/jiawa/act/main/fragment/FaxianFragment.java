/*
 * Builds a menu page of tappable rows, each opening one activity, plus a network error banner.
 * init inflates the layout, sets the title, hides the banner and registers this fragment as the
 * click listener for all eight rows. onClick then picks the target activity from the clicked
 * view's id. Both refresh callbacks show the banner only when NetWorkUtil.isConnServer fails, and
 * the push highlight hooks do nothing on this page.
 */
package com.nortanix.app.jiawa.act.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.alarm.AlarmActivity;
import com.nortanix.app.jiawa.act.ercode.ErcodeScanActivity;
import com.nortanix.app.jiawa.act.game.WebGameActivity;
import com.nortanix.app.jiawa.act.main.RecProductActivity;
import com.nortanix.app.jiawa.act.main.ShakeActivity;
import com.nortanix.app.jiawa.act.news.NewsActivity;
import com.nortanix.app.jiawa.act.pub.BainianActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordSgtzInfoActivity;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;

/**
 * 主页-发现
 */
public class FaxianFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Error banner; it starts hidden in init and changes only in the two refresh callbacks, which
	 * skip it while it is still null before init has run.
	 */
	RelativeLayout errorItem;
	// 咨询
	private RelativeLayout rl_news;
	// 摇
	private RelativeLayout rl_yao;
	// 扫
	private RelativeLayout rl_sao;
	// 报警,
	private RelativeLayout rl_alarm;
	// 推荐商品,
	private RelativeLayout rl_tui;

	// 健康助手,
	private RelativeLayout rl_jkzs;

	private RelativeLayout rl_bainian;

	/**
	 * No push highlight is shown on this page, so both hooks are empty.
	 */
	@Override
	public void showHotStyle(PushActionPo pushActionPo) {

	}

	@Override
	public void hideHotStyle() {
	}

	private int selectedIndex = -1;

	public FaxianFragment() {
		super();
		// Sets the index field inherited from BaseFragment to 3 for this page; QuanFragment sets
		// 1.
		index = 3;
	}

	@Override
	public View init(Bundle savedInstanceState, ViewGroup container) {
		View root = getInflater().inflate(R.layout.fragment_faxian, container,
				false);
		TextView tv_main_title = (TextView) root
				.findViewById(R.id.tv_main_title);
		tv_main_title.setText(R.string.tab_faxian);
		rl_news = (RelativeLayout) root.findViewById(R.id.rl_news);
		rl_yao = (RelativeLayout) root.findViewById(R.id.rl_yao);
		rl_sao = (RelativeLayout) root.findViewById(R.id.rl_sao);
		rl_alarm = (RelativeLayout) root.findViewById(R.id.rl_alarm);
		rl_tui = (RelativeLayout) root.findViewById(R.id.rl_tui);
		rl_jkzs = (RelativeLayout) root.findViewById(R.id.rl_jkzs);
		rl_bainian = (RelativeLayout) root.findViewById(R.id.rl_bainian);
		errorItem = (RelativeLayout) root.findViewById(R.id.rl_error_item);
		// Stays hidden until a refresh callback finds the server unreachable.
		errorItem.setVisibility(View.GONE);
		rl_news.setOnClickListener(this);
		rl_yao.setOnClickListener(this);
		rl_sao.setOnClickListener(this);
		rl_alarm.setOnClickListener(this);
		rl_tui.setOnClickListener(this);
		rl_jkzs.setOnClickListener(this);
		rl_bainian.setOnClickListener(this);
		// The game row has no field, so its listener is attached straight from the lookup.
		root.findViewById(R.id.rl_game).setOnClickListener(this);
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each case builds an explicit intent with getFragment() as the context; ids that are not
		// listed reach default and are ignored.
		switch (v.getId()) {
		// 健康助手
		case R.id.rl_jkzs:
			intent = new Intent();
			intent.setClass(getFragment(), ChildRecordSgtzInfoActivity.class);
			startActivity(intent);
			break;
		// 咨询
		case R.id.rl_news:
			intent = new Intent();
			intent.setClass(getFragment(), NewsActivity.class);
			startActivity(intent);
			break;
		// 扫
		case R.id.rl_sao:
			intent = new Intent();
			intent.setClass(getFragment(), ErcodeScanActivity.class);
			// Only the scan row asks for a result, under request code 11; that result arrives in
			// onActivityResult, which only passes it to the superclass.
			startActivityForResult(intent, 11);
			break;
		// 摇
		case R.id.rl_yao:
			intent = new Intent();
			intent.setClass(getFragment(), ShakeActivity.class);
			startActivity(intent);
			break;
		// 报警
		case R.id.rl_alarm:
			intent = new Intent();
			intent.setClass(getFragment(), AlarmActivity.class);
			startActivity(intent);
			break;
		// 推荐商品
		case R.id.rl_tui:
			intent = new Intent();
			intent.setClass(getFragment(), RecProductActivity.class);
			startActivity(intent);
			break;
		// 游戏
		case R.id.rl_game:
			intent = new Intent();
			intent.setClass(getFragment(), WebGameActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_bainian:
			intent = new Intent();
			// This is the only launch that carries FLAG_ACTIVITY_NEW_TASK, which lets Android
			// place the activity in a separate task according to its task affinity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			intent.setClass(getFragment(), BainianActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void pageRefreshing() {
		// The banner shows only when the server check fails; pageViewRefreshing repeats the same
		// logic.
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getFragment())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void pageViewRefreshing() {
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getFragment())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
	}

}
