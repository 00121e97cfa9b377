/*
 * Shows the albums (FyXiangCe) belonging to the fyid passed in the launching Intent and lets the
 * user pick one, returning it to the caller as the "po" extra with RESULT_OK. onCreate reads the
 * extras, and initView wires the list, its click handler and the adapter before doLoadData fetches
 * the albums over HTTP. The response fills xiangceLst, which the inner adapter reads directly,
 * while the shared po field marks which row shows the check mark. A tap sets po, redraws, then
 * finishes after a short delay.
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
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.FyXiangCeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.util.ArrayList;
import java.util.List;

public class FyPhotoMoveSettingActivity extends BaseActivity{
	/**
	 * The row the user tapped; getView compares ids against it to draw the check mark, and the
	 * delayed runnable sends it back.
	 */
	FyXiangCe po;
	private String fyid;
	/**
	 * Id of an album to leave out of the list, passed through StringUtil.nvl before doLoadData
	 * compares ids against it.
	 */
	String xiangceid;
	private List<FyXiangCe> xiangceLst = new ArrayList<FyXiangCe>();
	DownListView listview;
	NormalSelectListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_openrange_setting);
		fyid =  getIntent().getStringExtra("fyid");
		xiangceid = StringUtil.nvl(getIntent().getStringExtra("xiangceid"));
		initView();
	}
	private void initView() {
		((TextView) findViewById(R.id.title)).setText(R.string.fy_photo_move_xiangce);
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
				// List positions run one ahead of xiangceLst: position 1 maps to index 0, so a tap
				// reporting position 0 would ask for index -1 and throw.
				po = xiangceLst.get(position - 1);
				// Redraws every row so the tapped one shows qz_icon_check before the activity
				// closes.
				adapter.notifyDataSetChanged();
				// The 300 ms delay keeps the check mark visible briefly; the runnable reads po
				// only when it runs, so a second tap within that window changes what is returned.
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
	 * Pull-to-refresh only stops the refresh indicator; it does not reload the albums.
	 */
	public void doLoadMore_spacefirst() {
		listview.onRefreshComplete();
	}

	public void refreshData() {
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}
	/**
	 * Home finishes with RESULT_OK but no data Intent, so the caller receives no "po" extra;
	 * returning false reports the key as not handled.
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
	 * Posts fyid to "fyPhoto#selectFyXiangCe"; the reply is a ReturnInfo whose msg carries a JSON
	 * array of FyXiangCe.
	 */
	public void doLoadData(){
		RequestParams params = new RequestParams();
		params.put("fyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {			
			@Override
			public void onSuccess(String t) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(t, ReturnInfo.class);
				if(info.isSuccess()){
					List<FyXiangCe> lst = GuiJsonUtil.jsonToJavaLst(info.getMsg(), FyXiangCe.class);
					// If the reply is not a success, or the list is null or empty, xiangceLst
					// keeps its previous rows and the refresh indicator is not stopped here.
					if(lst!=null&&lst.size()>0){
						for(FyXiangCe fxc :lst){
							// Only the first album whose id equals xiangceid is dropped; the break
							// matters because continuing the for-each after lst.remove would throw
							// ConcurrentModificationException.
							if(fxc.getId().equals(xiangceid)){
								lst.remove(fxc);
								break;
							}
						}
						// Clearing first replaces the rows instead of appending to an earlier
						// result.
						xiangceLst.clear();
						xiangceLst.addAll(lst);
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				}
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				listview.onRefreshComplete();
			}
		};
		HttpAccess.postWidthBar(this, "fyPhoto#selectFyXiangCe", params, callback);
	
	}
    /**
     * Reads rows straight from the outer xiangceLst and the selection from po, keeping no list of
     * its own.
     */
    public class  NormalSelectListAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private BaseActivity context;

        public NormalSelectListAdapter(BaseActivity context){
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public int getCount() {
        	return xiangceLst == null?0:xiangceLst.size();
        }

        public FyXiangCe getItem(int position) {
            return xiangceLst.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its tagged ViewHolder when one is offered; the image view is
         * hidden on every row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	FyXiangCe item = getItem(position);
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
            // An album named like FYXIANGCE_FY gets its label from StringBundleUtil.bundle with
            // that name, while other albums show their stored name.
            if(item.getName().equals(FyXiangCeConstances.FYXIANGCE_FY.getName())){
            	viewHolder.child_name_tv.setText(StringBundleUtil.bundle(FyPhotoMoveSettingActivity.this.getApplicationContext(), FyXiangCeConstances.FYXIANGCE_FY.getName()));
            }else{
            	viewHolder.child_name_tv.setText(item.getName());
            }
            
            
            
            // Every non-selected row has its background reset, since a recycled view may still
            // carry the check from another row.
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
