/*
 * Lets the user pick one open-range option from the fixed list OpenRangeConstances.all() and
 * returns it to the caller as the "po" extra. The row whose id matches the current po shows a
 * check mark. The incoming "po" preselects a row, and "friendtype" is carried along. Picking the
 * friends-and-family option first opens BwMyFriendFyRangeSettingActivity under request code 1003,
 * and this screen returns only once that one reports RESULT_OK with data. Any other option redraws
 * the list and returns after a 300 ms delay.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.DownListView;

import java.util.List;

public class BwOpenRangeSettingActivity extends BaseActivity {

	NormalSelectListAdapter adapter;
	DownListView listview;
	private List<OpenRangeConstances> bsLst;

	/**
	 * Current selection: read from the intent, replaced on every row tap, and used by getView to
	 * place the check and as the returned result. It stays null when the caller passes no "po", so
	 * no row is checked.
	 */
	private OpenRangeConstances po;
	/**
	 * Passed to the friend-range screen and overwritten by the value that screen returns.
	 */
	private String friendtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_openrange_setting);
		po = (OpenRangeConstances) getIntent().getSerializableExtra("po");
		friendtype = getIntent().getStringExtra("friendtype");
		initView();
	}

	private void initView() {
		listview = (DownListView) findViewById(R.id.listview);
		adapter = new NormalSelectListAdapter(this);
		bsLst = OpenRangeConstances.all();
		listview.setAdapter(adapter);
		listview.setonRefreshListener(new DownListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				doLoadMore_spacefirst();
			}
		});

		// 选择整个项目区
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of bsLst, so tapped position 1 maps to bsLst index
				// 0. po is replaced before the branch, so it already holds the friends option when
				// the result for 1003 arrives.
				po = bsLst.get(position - 1);
				if (po.getId().equals(OpenRangeConstances.MY_FRIENDS_FAMILY.getId())) {
					Intent intent = new Intent();
					intent.putExtra("friendtype", friendtype);
					intent.setClass(BwOpenRangeSettingActivity.this, BwMyFriendFyRangeSettingActivity.class);
					startActivityForResult(intent, 1003);
				} else {
					adapter.notifyDataSetChanged();
					// The adapter is redrawn first and the finish is delayed 300 ms, so the moved
					// check mark is on screen before the activity closes.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent data = new Intent();
							data.putExtra("po", po);
							// -1 is the value of RESULT_OK.
							setResult(-1, data);
							finish();
						}
					}, 300);
				}

			}
		});
	}

	/**
	 * The option list never changes, so a pull only closes the refresh header.
	 */
	public void doLoadMore_spacefirst() {
		listview.onRefreshComplete();
	}

	/**
	 * 刷新
	 */
	public void refreshData() {
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}

	public class NormalSelectListAdapter extends BaseAdapter {

		private BaseActivity context;
		private LayoutInflater mInflater;

		public NormalSelectListAdapter(BaseActivity context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return bsLst == null ? 0 : bsLst.size();
		}

		@Override
		public OpenRangeConstances getItem(int position) {
			return bsLst.get(position);
		}

		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OpenRangeConstances t = getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.normal_selectlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
				viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
				viewHolder.child_sel = (ImageView) convertView.findViewById(R.id.child_sel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.child_iv.setVisibility(View.GONE);
			viewHolder.child_name_tv.setText(StringBundleUtil.bundle(getApplicationContext(),t.getName()));
			// Rows are matched by id rather than by reference, so a constant passed in through the
			// intent still checks its row.
			if (po != null && po.getId().equals(t.getId())) {
				viewHolder.child_sel.setBackgroundResource(R.drawable.qz_icon_check);
			} else {
				viewHolder.child_sel.setBackgroundResource(context.getResources().getColor(R.color.transparent));
			}

			return convertView;
		}

		class ViewHolder {
			public TextView child_name_tv;
			public ImageView child_iv;
			public ImageView child_sel;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key closes with RESULT_OK but no data intent, so the caller receives no "po".
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			setResult(RESULT_OK);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);// 继续父类的其他点击事件
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data closes this screen. Otherwise it stays open for another
		// choice, with po already set to the friends option.
		if (requestCode == 1003 && resultCode == BwOpenRangeSettingActivity.RESULT_OK) {
			if (data != null) {
				Intent dd = new Intent();
				dd.putExtra("po", po);
				friendtype = data.getStringExtra("friendtype");
				dd.putExtra("friendtype", friendtype);
				setResult(RESULT_OK, dd);
				finish();
			}
		}
	}

}
