/*
 * Shows the fixed list of activity fee types from FyActFeiTypeConstances.all() and returns the one
 * the user taps. The caller may pass the current choice in the "po" extra. The inner adapter reads
 * the outer po and bsLst directly, and puts a check icon on the row whose id matches po. A tap
 * replaces po and redraws the list so the check moves, then after 300 ms it returns po as "po"
 * with RESULT_OK and finishes.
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

import com.talvazo.enterprise.console.pub.constants.FyActFeiTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.DownListView;

import java.util.List;

/**
 * 选择活动费用类型
 */
public class BwActFeiTypeSettingActivity extends BaseActivity {
	DownListView listview;
	NormalSelectListAdapter adapter;
	private List<FyActFeiTypeConstances> bsLst;
	private FyActFeiTypeConstances po;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_openrange_setting);
		((TextView) findViewById(R.id.title)).setText(R.string.act_feitype_title);
		// This may be null if the caller sends no current choice, and then no row is checked.
		po = (FyActFeiTypeConstances) getIntent().getSerializableExtra("po");
		initView();
	}
	
	private void initView(){
		listview = (DownListView) findViewById(R.id.listview);
		adapter = new NormalSelectListAdapter(this);
		// bsLst is filled before the list first draws; getCount reports 0 while it is null.
		bsLst = FyActFeiTypeConstances.all();
		listview.setAdapter(adapter);
		listview.setonRefreshListener(new DownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doLoadMore_spacefirst();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 列表带有下拉刷新的头部，位置需减一
				po = bsLst.get(position-1);
				// Redraws the rows so the check moves to the tapped row before the screen closes.
				adapter.notifyDataSetChanged();
				// The 300 ms delay keeps the new check mark visible briefly before the result is
				// returned.
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent data = new Intent();
						data.putExtra("po", po);
						setResult(RESULT_OK, data);
						finish();
					}
				}, 300);
			}
		});
	}
	/**
	 * The list is fixed, so a pull-to-refresh reloads nothing and only closes the refresh header.
	 */
	public void doLoadMore_spacefirst() {
		listview.onRefreshComplete();
	}
	public void refreshData(){
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result carries no data here, so the caller gets no "po" extra.
		if(keyCode==KeyEvent.KEYCODE_HOME){
			setResult(RESULT_OK);
			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public class NormalSelectListAdapter extends BaseAdapter {
		private BaseActivity context;
		private LayoutInflater mInflater;
		
		public NormalSelectListAdapter(BaseActivity context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		@Override
		public int getCount() {
			return bsLst == null ? 0 : bsLst.size();
		}
		@Override	
		public FyActFeiTypeConstances getItem(int arg0) {
			return bsLst.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// Here the position indexes bsLst directly, while click positions are offset by the
			// refresh header.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FyActFeiTypeConstances t = getItem(position);
			ViewHolder viewHolder = null;
			// Recycled rows reuse their cached ViewHolder instead of looking up the child views
			// again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.normal_selectlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
				viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
				viewHolder.child_sel = (ImageView) convertView.findViewById(R.id.child_sel);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.child_iv.setVisibility(View.GONE);
			viewHolder.child_name_tv.setText(StringBundleUtil.bundle(getApplicationContext(),t.getName()));
			
			// Ids are compared rather than references, so a po read from the Intent still matches
			// its list entry.
			if (po!=null && po.getId().equals(t.getId())) {
				viewHolder.child_sel.setBackgroundResource(R.drawable.qz_icon_check);
			} else {
				viewHolder.child_sel.setBackgroundResource(context.getResources().getColor(R.color.transparent));
			}
			
			return convertView;
		}
		
		class ViewHolder{
			public TextView child_name_tv;
			public ImageView child_iv;
			public ImageView child_sel;
		}
	}
	
}
