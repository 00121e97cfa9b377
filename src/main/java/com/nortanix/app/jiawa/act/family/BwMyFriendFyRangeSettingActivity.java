/*
 * Lets the user pick a subset of the friend/family type constants and returns it as
 * comma-separated ids. The incoming "friendtype" ids are matched against
 * FriendFamilyTypeConstances.all() to seed the selection. The list shows every constant with a
 * checkbox tied to fftcLst, and the "all" box selects or clears everything. OK and back both
 * refuse an empty selection; otherwise they return the ids under "friendtype" with RESULT_OK.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BwMyFriendFyRangeSettingActivity extends BaseActivity implements OnClickListener {

	Button btn_ok;
	ImageView iv_all_box;
	ListView listview;
	NormalSelectListAdapter adapter;
	private String friendtype = null;
	/**
	 * The currently selected constants. Rows read their check state from this list, and the result
	 * is built from it.
	 */
	private List<FriendFamilyTypeConstances> fftcLst = new ArrayList<FriendFamilyTypeConstances>();
	/**
	 * Every available constant, used as the list rows and as the size for "all".
	 */
	private List<FriendFamilyTypeConstances> bsLst = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_friendfy_openrange_setting);
		friendtype = getIntent().getStringExtra("friendtype");

		initData();
		initView();
	}

	/**
	 * Unknown ids are skipped. The matched constants keep the order of the incoming string.
	 */
	private void initData() {
		bsLst = FriendFamilyTypeConstances.all();
		if (friendtype != null) {
			String[] arr = friendtype.split(",");
			for (String id : arr) {
				for (FriendFamilyTypeConstances f : bsLst) {
					if (f.getId().equals(id)) {
						fftcLst.add(f);
						break;
					}
				}
			}
		}
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		iv_all_box = (ImageView) findViewById(R.id.iv_all_box);
		btn_ok.setOnClickListener(this);
		iv_all_box.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);

		adapter = new NormalSelectListAdapter(this);
		listview.setAdapter(adapter);
		refreshAllBox();
	}

	/**
	 * "All" shows as checked when the selection size equals the number of constants. Only the
	 * sizes are compared.
	 */
	private void refreshAllBox() {
		if (bsLst.size() == fftcLst.size()) {
			iv_all_box.setBackgroundResource(R.drawable.dx_checkbox_on);
		} else {
			iv_all_box.setBackgroundResource(R.drawable.dx_checkbox_off);
		}
	}

	/**
	 * Home finishes with RESULT_OK but no data, skipping the empty-selection check.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			setResult(RESULT_OK);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		Intent data = null;
		String friendtype = null;
		switch (view.getId()) {
		// Collects the selected ids in selection order. For example, ids "1" and "3" become "1,3".
		case R.id.btn_ok:
			if (fftcLst == null || fftcLst.size() == 0) {
				CustomToast.toastShowDefault(this, R.string.choose_one);
				return;
			}
			List<String> lst = new ArrayList<String>();
			for (FriendFamilyTypeConstances f : fftcLst) {
				lst.add(f.getId());
			}
			data = new Intent();
			friendtype = StringUtil.toString(lst, ",");
			data.putExtra("friendtype", friendtype);
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.iv_all_box:

			// The selection is cleared before adding all constants so none appears twice. When
			// everything is already selected, the same click clears it all.
			if (bsLst.size() != fftcLst.size()) {
				iv_all_box.setBackgroundResource(R.drawable.dx_checkbox_on);
				fftcLst.clear();
				fftcLst.addAll(bsLst);
			} else {
				fftcLst.clear();
				iv_all_box.setBackgroundResource(R.drawable.dx_checkbox_off);
			}

			adapter.notifyDataSetChanged();

			break;
		default:
			break;
		}

	}

	/**
	 * Back does the same as OK, so the screen can't be left this way with nothing chosen.
	 */
	@Override
	public void back(View view) {
		if (fftcLst == null || fftcLst.size() == 0) {
			CustomToast.toastShowDefault(this, R.string.choose_one);
			return;
		}
		List<String> lst = new ArrayList<String>();
		for (FriendFamilyTypeConstances f : fftcLst) {
			lst.add(f.getId());
		}
		Intent data = new Intent();
		String friendtype = StringUtil.toString(lst, ",");
		data.putExtra("friendtype", friendtype);
		setResult(RESULT_OK, data);
		finish();

	}

	/**
	 * Rows come from bsLst, and each row's checkbox reflects whether its constant is in fftcLst.
	 */
	public class NormalSelectListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private BwMyFriendFyRangeSettingActivity context;

		public NormalSelectListAdapter(BwMyFriendFyRangeSettingActivity context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {

			return bsLst == null ? 0 : bsLst.size();
		}

		@Override
		public FriendFamilyTypeConstances getItem(int position) {

			return bsLst.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.normal_checkboxlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
				viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
				viewHolder.child_box = (ImageView) convertView.findViewById(R.id.child_box);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.child_iv.setVisibility(View.GONE);
			final FriendFamilyTypeConstances t = getItem(position);
			viewHolder.child_name_tv.setText(StringBundleUtil.bundle(getApplicationContext(), t.getName()));

			// The tag holds the checked state (1 or 0) for the click listener. The listener is set
			// again on each bind because recycled views must point to this row's constant.
			if (fftcLst.contains(t)) {
				viewHolder.child_box.setTag(Integer.valueOf(1));
				viewHolder.child_box.setBackgroundResource(R.drawable.dx_checkbox_on);
			} else {
				viewHolder.child_box.setTag(Integer.valueOf(0));
				viewHolder.child_box.setBackgroundResource(R.drawable.dx_checkbox_off);
			}
			viewHolder.child_box.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Integer index = (Integer) view.getTag();
					if (index.intValue() == 0) {
						fftcLst.add(t);
						view.setBackgroundResource(R.drawable.dx_checkbox_on);
					} else {
						fftcLst.remove(t);
						view.setBackgroundResource(R.drawable.dx_checkbox_off);
					}

					// The "all" box and every row are refreshed so they stay in step after a
					// single toggle.
					context.refreshAllBox();
					notifyDataSetChanged();

				}
			});

			return convertView;

		}

		class ViewHolder {
			public ImageView child_iv;
			public TextView child_name_tv;
			public ImageView child_box;

		}

	}
}
