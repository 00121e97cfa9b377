/*
 * Shows the video spaces (FyVideoSpace) of the fyid passed in the launching Intent and lets the
 * user pick one, returning it as the "po" extra with RESULT_OK. onCreate reads fyid and calls
 * initView, which sets up the list, click handler and adapter and then starts doLoadData. The HTTP
 * reply replaces videospaceLst, which the inner adapter reads directly, and the shared po field
 * decides which row shows the check mark. A tap sets po, redraws, and finishes after a short
 * delay.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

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

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyVideoSpaceConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.util.ArrayList;
import java.util.List;

public class FyVideoMoveSettingActivity extends BaseActivity{
	/**
	 * The tapped space; getView marks the row with the same id, and the delayed runnable returns
	 * it.
	 */
	FyVideoSpace po;
	private String fyid;
	private List<FyVideoSpace> videospaceLst = new ArrayList<FyVideoSpace>();
	DownListView listview;
	NormalSelectListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_openrange_setting);
		fyid =  getIntent().getStringExtra("fyid");
		initView();
	}
	private void initView() {
		((TextView) findViewById(R.id.title)).setText(R.string.fy_video_move_xiangce);
		listview = (DownListView) findViewById(R.id.listview);
		adapter = new NormalSelectListAdapter(this);
		listview.setAdapter(adapter);
		listview.setonRefreshListener(new DownListView.OnRefreshListener() {
			public void onRefresh() {
				doLoadMore_spacefirst();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of videospaceLst, so position 1 maps to index 0 and
				// position 0 would ask for index -1 and throw.
				po = videospaceLst.get(position - 1);
				adapter.notifyDataSetChanged();
				// The 300 ms delay leaves the check mark on screen briefly; po is read when the
				// runnable runs, so a quick second tap changes what is returned.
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

		doLoadData();
	}
	/**
	 * Pull-to-refresh only stops the refresh indicator and does not fetch again.
	 */
	public void doLoadMore_spacefirst() {
		listview.onRefreshComplete();
	}

	public void refreshData() {
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}
	/**
	 * Home finishes with RESULT_OK and no data Intent, so the caller gets no "po" extra.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			setResult(RESULT_OK);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Posts fyid to "fyVideo#selectVideoSpace"; the ReturnInfo msg is parsed as a JSON array of
	 * FyVideoSpace, and no entry is filtered out.
	 */
	public void doLoadData(){
		RequestParams params = new RequestParams();
		params.put("fyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {			
			@Override
			public void onSuccess(String t) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(t, ReturnInfo.class);
				if(info.isSuccess()){
					List<FyVideoSpace> lst = GuiJsonUtil.jsonToJavaLst(info.getMsg(), FyVideoSpace.class);
					// The list is cleared even when parsing yields null, so such a reply leaves it
					// empty; any successful reply also stops the refresh indicator.
					videospaceLst.clear();
					if(lst != null){
						videospaceLst.addAll(lst);
					}
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				listview.onRefreshComplete();
			}
		};
		HttpAccess.postWidthBar(this, "fyVideo#selectVideoSpace", params, callback);
	
	}
    /**
     * Reads rows from the outer videospaceLst and the selection from po rather than holding
     * copies.
     */
    public class  NormalSelectListAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private BaseActivity context;

        public NormalSelectListAdapter(BaseActivity context){
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public int getCount() {
        	return videospaceLst == null?0:videospaceLst.size();
        }

        public FyVideoSpace getItem(int position) {
            return videospaceLst.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its tagged ViewHolder when one is offered; the image view is
         * always hidden.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	FyVideoSpace item = getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.normal_selectlist_item,null);
                viewHolder = new ViewHolder();
                viewHolder.child_name_tv = (TextView)convertView.findViewById(R.id.child_name_tv);
                viewHolder.child_iv = (ImageView)convertView.findViewById(R.id.child_iv);
                viewHolder.child_sel = (ImageView)convertView.findViewById(R.id.child_sel);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.child_iv.setVisibility(View.GONE);
            // The space whose id equals FYVIDEOSPACE_FY's id is labelled through
            // StringBundleUtil.bundle with that constant's name; all others show their stored
            // name.
            if(item.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())){
            	viewHolder.child_name_tv.setText(StringBundleUtil.bundle(FyVideoMoveSettingActivity.this.getApplicationContext(), FyVideoSpaceConstances.FYVIDEOSPACE_FY.getName()));
            }else{
            	viewHolder.child_name_tv.setText(item.getName());
            }
            
            
            
            // Non-selected rows get their background reset so a recycled view does not keep a
            // stale check mark.
            if(po !=null&&po.getId().equals(item.getId())){
            	viewHolder.child_sel.setBackgroundResource(R.drawable.qz_icon_check);
            }else{
            	viewHolder.child_sel.setBackgroundResource(context.getResources().getColor(R.color.transparent));
            }
            return convertView;
        }

        class  ViewHolder{
            public TextView child_name_tv;
            public ImageView child_iv;
            public ImageView child_sel;
        }
    }
}
