/*
 * Shows a child's photo albums: system albums as rows of a list, and custom albums as a grid
 * inside that list's header view. init inflates the tab, wires the pull-to-refresh listeners and
 * builds both adapters through initTopView. It must run before refreshData, which uses
 * pulldown_refreshview, adapter and topview. refreshData sends one request while isLoading is
 * false; its callback splits the reply into the system and custom lists, shows or hides the
 * header, and may show a guide image. The header's controls open the template list or the full
 * custom-album grid, and destroyViews empties the adapters and detaches the list.
 */
package com.nortanix.app.jiawa.act.record.tab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoGroup;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordCustomPhotoGroupAdapter;
import com.nortanix.app.jiawa.act.record.adapter.PhotoRecordGroupAdapter;
import com.nortanix.app.jiawa.act.record.photos.CustomPhotosGridActivity;
import com.nortanix.app.jiawa.act.shop.ShopPhotoTemplateListActivity;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.PullDownRefreshView.OnFooterRefreshListener;
import com.nortanix.app.jiawa.views.PullDownRefreshView.OnHeaderRefreshListener;
import com.nortanix.app.jiawa.views.beans.ChildPhotoGroupWrapBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.List;

/**
 * 儿童相册（系统相册、自定义相册）
 * 
 */
public class PhotoRecordTab extends ChildRecordTab implements View.OnClickListener {
	/**
	 * Adapter for the system album rows, built in init with the activity host when ba is set and
	 * with the fragment host otherwise.
	 */
	private PhotoRecordGroupAdapter adapter;
	PullDownRefreshView pulldown_refreshview;
	private ListView listView;

	/**
	 * Set just before the request is sent and cleared in both callbacks, so a header pull and a
	 * footer pull cannot start overlapping requests.
	 */
	private boolean isLoading = false;

	RelativeLayout errorItem;
	
	RelativeLayout topview;
	
	Button btn_custom_add;
	
	/**
	 * rl_custom_more and iv_custom_more are shown only when there are more than three custom
	 * albums (see fillCustomDatas).
	 */
	RelativeLayout rl_custom_add;
	RelativeLayout rl_custom_more;
	ImageView iv_custom_more;
	GridView gridview_custom;
	ChildRecordCustomPhotoGroupAdapter customAdapter;
	
	public PhotoRecordTab(BaseActivity context, LinearLayout root) {
		super(context, root);
	}
	
	public PhotoRecordTab(BaseFragment context, LinearLayout root){
		super(context,root);
	}
	
	public void init() {
		// Inflated without a parent and then added to getView(), so the tab's container holds the
		// layout.
		View fragView = getActivity().getLayoutInflater().inflate(R.layout.childrecord_photo_tab, null);
		getView().addView(fragView);

		errorItem = (RelativeLayout) fragView.findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);

		// Looked up in root rather than fragView, so this refresh view belongs to the enclosing
		// layout passed to the constructor.
		pulldown_refreshview = (PullDownRefreshView) root.findViewById(R.id.pulldown_refreshview);
		pulldown_refreshview.setRootView(root);
		pulldown_refreshview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					refreshData();
				}
			}
		});
		// A footer pull reloads the same full data as a header pull; this class keeps no paging
		// state.
		pulldown_refreshview.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					refreshData();
				}
			}
		});
		listView = (ListView) getView().findViewById(R.id.photo_listview);
		if(ba!=null){
			adapter = new PhotoRecordGroupAdapter(ba, getUser());
		}else{
			adapter = new PhotoRecordGroupAdapter(bf, getUser());
		}
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		initTopView();
		listView.setAdapter(adapter);
	}

	private void initTopView(){
		topview = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.childrecord_custom_photo_top, null);
		listView.addHeaderView(topview);
		btn_custom_add = (Button)topview.findViewById(R.id.btn_custom_add);
		rl_custom_add = (RelativeLayout)topview.findViewById(R.id.rl_custom_add);
		rl_custom_more = (RelativeLayout)topview.findViewById(R.id.rl_custom_more);
		iv_custom_more = (ImageView)topview.findViewById(R.id.iv_custom_more);
		rl_custom_more.setVisibility(View.GONE);
		iv_custom_more.setVisibility(View.GONE);
		
		gridview_custom = (GridView)topview.findViewById(R.id.gridview_custom);
		
		// Uses whichever host is present, checking the activity first.
		if(ba!=null){
			customAdapter = new ChildRecordCustomPhotoGroupAdapter(ba,getUser());
		}else{
			if(bf!=null){
				customAdapter = new ChildRecordCustomPhotoGroupAdapter(bf,getUser());
			}
		}
		
		gridview_custom.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(TimeUtil.isFastClick()) {
		            return;
		        }
				ChildCustomPhotoGroup po = customAdapter.getItem(position);
				if(po!=null){
					customAdapter.intoPhoto(po);
				}
			}
		});
		// Long-press asks for delete confirmation; returning true consumes the event so no item
		// click follows it.
		gridview_custom.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ChildCustomPhotoGroup po = customAdapter.getItem(position);
				if(po!=null){
					customAdapter.deleteConfirm(po);
				}
				return true;
			}
		});
		gridview_custom.setAdapter(customAdapter);
		
		btn_custom_add.setOnClickListener(this);
		rl_custom_add.setOnClickListener(this);
		iv_custom_more.setOnClickListener(this);
		rl_custom_more.setOnClickListener(this);
	}
	
	private void fillCustomDatas(List<ChildCustomPhotoGroup> lst){
		// A null or empty list clears the previous custom items, hides the "more" controls and
		// returns early.
		if(lst==null||lst.size()==0){
			iv_custom_more.setVisibility(View.GONE);
			rl_custom_more.setVisibility(View.GONE);
			customAdapter.clear();
			customAdapter.notifyDataSetChanged();
			return;
		}
		// Example: five custom albums show the "more" controls, while three hide them.
		if(lst.size()>3){
			iv_custom_more.setVisibility(View.VISIBLE);
			rl_custom_more.setVisibility(View.VISIBLE);
		}else{
			iv_custom_more.setVisibility(View.GONE);
			rl_custom_more.setVisibility(View.GONE);
		}
		customAdapter.setItems(lst);
	}
	
	private void refreshData() {
		// The error row only reflects server reachability; the request below is still attempted
		// when the server is unreachable.
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getContext())) {// 正常联网
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
		// The empty view is hidden up front and shown again only if the system adapter ends with
		// no rows.
		pulldown_refreshview.hideEmptyView();
		if (!isLoading && getUser() != null ) {
			isLoading = true;
			RequestParams params = new RequestParams();
			params.put("userid", getUser().getId());
			HttpAccess.RequestCallBack<String> callback = 
			new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					// The flag and spinner are reset before the reply is parsed, so the next
					// refresh is allowed whatever the reply contains.
					isLoading = false;
					pulldown_refreshview.finishRefreshing();
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String msg = info.getMsg();
					// The msg field itself holds the wrapper JSON; a failed reply or a non-JSON
					// msg leaves both lists as they were.
					if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
						ChildPhotoGroupWrapBean bean = GuiJsonUtil.jsonToJava(msg, ChildPhotoGroupWrapBean.class);
						if(bean!=null){
							List<ChildPhotoGroup> sysLst  = bean.getSysphotogroupsLst();
							List<ChildCustomPhotoGroup> cusLst = bean.getCustomphotogroupsLst();
							adapter.fillDatas(sysLst);
							fillCustomDatas(cusLst);
							// The header, which holds the custom grid and the add button, depends
							// only on there being at least one system album. The custom list does
							// not affect it.
							if(sysLst!=null&&sysLst.size()>0){
								topview.setVisibility(View.VISIBLE);
								// The guide image appears only when there are no custom albums,
								// and for a fragment host only while this fragment is the current
								// page.
								if(cusLst==null||cusLst.size()==0){
									if(ba!=null){
										ba.addGuideImage(GuideConstance.GUIDECONSTANCE_PB_CHILD_DZXC,BaseApplication.getRootView(ba));
									}else if(bf!=null){
										if(bf.getFragment().getCurFragment()==bf){
											bf.addGuideImage(GuideConstance.GUIDECONSTANCE_PB_CHILD_DZXC,bf.getFragment().getRootView());
										}
									}
								}
							}else{
								topview.setVisibility(View.GONE);
							}
						}
					} 
					adapter.notifyDataSetChanged();
					// getCount covers the system rows only, not the header, so the empty view can
					// show even while custom albums are present.
					if (adapter.getCount() == 0) {
						pulldown_refreshview.showEmptyView();
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					// On failure the previously shown data stays in place.
					isLoading = false;
					pulldown_refreshview.finishRefreshing();
				}
			};
			HttpAccess.postWidthNoBar(getActivity(),
					"childRecord#selectPhotogroups", params, callback);
		} else {
			// When a load is already running or there is no user, only the spinner is stopped.
			pulldown_refreshview.finishRefreshing();
			if (adapter.getCount() == 0) {
				pulldown_refreshview.showEmptyView();
			}
		}

	}
	
	public void refresh() {
		refreshData();
	}
	
	@Override
	public void onClick(View v) {
		if (TimeUtil.isFastClick()) {
			return;
		}
		// Two separate checks on distinct view ids, so at most one screen is launched per click.
		if (v.getId() == R.id.btn_custom_add||v.getId()==R.id.rl_custom_add) {
			Intent intent = new Intent();
			intent.putExtra("userpo", getUser());
			if(ba!=null){
				intent.setClass(ba, ShopPhotoTemplateListActivity.class);
				// Both screens use request code 100, so the host's result handler cannot tell them
				// apart by code.
				ba.startActivityForResult(intent, 100);
			}else{
				// Only the add path sets bf.invokePageRefreshing before launching.
				bf.invokePageRefreshing = true;
				intent.setClass(bf.getFragment(), ShopPhotoTemplateListActivity.class);
				bf.startActivityForResult(intent, 100);
			}
		}
		if (v.getId() == R.id.iv_custom_more||v.getId() == R.id.rl_custom_more) {
			Intent intent = new Intent();
			intent.putExtra("userpo", getUser());
			if(ba!=null){
				intent.setClass(ba, CustomPhotosGridActivity.class);
				ba.startActivityForResult(intent, 100);
			}else{
				intent.setClass(bf.getFragment(), CustomPhotosGridActivity.class);
				bf.startActivityForResult(intent, 100);
			}
		}
	}
	
	
	
	
	/**
	 * Empties both adapters, strips the header's children and detaches the list adapter; the
	 * listeners stay attached.
	 */
	public void destroyViews(){
		if(customAdapter!=null){
			customAdapter.clear();
			customAdapter.notifyDataSetChanged();
		}
		if(adapter!=null){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		if(topview!=null){
			topview.removeAllViews();
		}
		if(listView!=null){
			listView.setAdapter(null);
		}
	}
	
	
	
}
