/*
 * Shows a child's custom photo groups in a pull-to-refresh grid and lets the user open, delete or
 * add them. onCreate needs a FyfamilyusersPo extra named "userpo" and closes the screen without
 * one. init wires the views and listeners, then calls refreshData, which posts the user id to
 * "childRecord#selectPhotogroups" and refills CustomPhotoGroupGridAdapter. Every refresh path
 * checks the shared isLoading flag, so only one list request runs at a time. Screens opened with
 * request code 100 trigger a reload when they return RESULT_OK. A long press asks for
 * confirmation, sends a delete request, and drops the group from the adapter once the server
 * reports success.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.record.adapter.CustomPhotoGroupGridAdapter;
import com.nortanix.app.jiawa.act.record.tab.UploadChildPhotos;
import com.nortanix.app.jiawa.act.shop.ShopPhotoTemplateListActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.views.BookGridView;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ChildPhotoGroupWrapBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;

import java.util.List;

public class CustomPhotosGridActivity extends BaseActivity implements OnClickListener{
	PullDownRefreshView pulldown_refreshview;
	BookGridView gridview_custom;
	RelativeLayout ll_base;
	CustomPhotoGroupGridAdapter customAdapter;
	/**
	 * True from the moment a list request is sent until its success or failure callback runs.
	 * refreshData and both pull listeners check it so requests never overlap.
	 */
	boolean isLoading = false;
	/**
	 * The child whose groups are shown, taken from the "userpo" extra. It is passed to the grid
	 * adapter and to every screen this activity opens.
	 */
	FyfamilyusersPo userpo = null;
	TextView tv_title;
	Button btn_custom_add;
	ImageView iv_upload,iv_add;
	private  AnimationDrawable iv_upload_ani;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childrecord_custom_photos_grid);
		userpo = (FyfamilyusersPo)getIntent().getSerializableExtra("userpo");
		// Without a user there is no id to query, so the screen closes before any view is wired.
		if (userpo == null){
			this.finish();
		}else{
			init();
		}
	}
	
	public void init(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		// onCreate only calls init once userpo is set, so the fallback title applies only if init
		// is reached some other way.
		if (userpo != null){
			tv_title.setText(String.format(getString(R.string.custom_grid_username_title), userpo.getUsername()));
		}else{
			tv_title.setText(getString(R.string.child_record_photo));
		}
		btn_custom_add = (Button)findViewById(R.id.btn_custom_add);
		iv_add = (ImageView)findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		btn_custom_add.setOnClickListener(this);
		
		iv_upload = (ImageView)findViewById(R.id.iv_upload);
		// The upload indicator's background is an animation resource that is started here and
		// keeps running. The visibility set further down decides whether it is seen.
		iv_upload.setBackgroundResource(R.anim.upload_anim);
		iv_upload_ani = (AnimationDrawable) iv_upload.getBackground();
		if (! iv_upload_ani.isRunning()) iv_upload_ani.start();
		
		ll_base = (RelativeLayout)findViewById(R.id.ll_base);
		pulldown_refreshview = (PullDownRefreshView)findViewById(R.id.pulldown_refreshview);
		gridview_custom = (BookGridView)findViewById(R.id.gridview_custom);
		customAdapter = new CustomPhotoGroupGridAdapter(this,userpo);
		gridview_custom.setAdapter(customAdapter);
		
		
		pulldown_refreshview.setRootView(ll_base);
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// The header refresh defers the load to the view's message queue, while the footer
				// listener below calls refreshData directly. Both skip the call while a load is in
				// flight.
				pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						if (! isLoading ) CustomPhotosGridActivity.this.refreshData();
					}
				});
			}
		});
		
		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (! isLoading ) CustomPhotosGridActivity.this.refreshData();
			}
		});
		gridview_custom.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChildCustomPhotoGroup sel = customAdapter.getItem(position);
				if (sel != null){
					// The template id must be non-null here. Groups whose id equals
					// ServerUrls.calc_shop_template_tailiid() open ChildCustomTailiActivity; all others
					// open ChildCustomPhotosActivity.
					boolean istaili = sel.getTemplateid().equals(ServerUrls.calc_shop_template_tailiid());
					Intent intent = new Intent();
					// The chosen group is handed over as JSON under "pojson". Request code 100
					// makes a RESULT_OK return reload the grid in onActivityResult.
					intent.putExtra("pojson", GuiJsonUtil.javaToJSON(sel));
					intent.putExtra("userpo", userpo);
					if (istaili){
						intent.setClass(CustomPhotosGridActivity.this, ChildCustomTailiActivity.class);
					}else{
						intent.setClass(CustomPhotosGridActivity.this, ChildCustomPhotosActivity.class);
					}
					startActivityForResult(intent,100);
				}
			}
		});
		gridview_custom.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Returning true consumes the long press so no click follows. A position without
				// an item returns false.
				boolean r = false;
				ChildCustomPhotoGroup sel = customAdapter.getItem(position);
				if (sel != null){
					deleteConfirm(sel);
					r = true;
				}
				return  r;
			}
		});
		// If a photo upload is already running when the screen opens, the indicator stays visible
		// until calCurUploadChildPhotosStatus calls back. The callback hides it through post.
		if (BaseActivity.isCur_child_upphotos_task_running()){
			iv_upload.setVisibility(View.VISIBLE);
			BaseActivity.calCurUploadChildPhotosStatus(this, new RefreshPageListener() {
				@Override
				public void callback() {
					if (iv_upload != null){
						iv_upload.post(new Runnable() {
							@Override
							public void run() {
								iv_upload.setVisibility(View.GONE);
							} 
						});
					}
				}
			});
		}else{
			if (iv_upload != null) iv_upload.setVisibility(View.GONE);
		}
		refreshData();
	}
	
	/** Asks for confirmation before deleting the photo group. **/
	public void deleteConfirm(final ChildCustomPhotoGroup sel){
		// cancel does nothing, so dismissing the dialog leaves the group in place.
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				delete(sel);
			}
			
			@Override
			public void cancel() {
				
			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}
	
	/**
	 * The server identifies the group by its user id and add date, both sent as strings. A
	 * successful reply removes the same object from the adapter, and an unsuccessful reply shows a
	 * toast. A transport failure changes nothing and shows nothing.
	 */
	private void delete(final ChildCustomPhotoGroup sel){
		RequestParams params = new RequestParams();
		params.put("userid", sel.getUserid());
		params.put("adddate",String.valueOf(sel.getAdddate()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo data = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (data .isSuccess()){
					customAdapter.removeItem(sel);
				}else{
					CustomToast.toastShowDefault(CustomPhotosGridActivity.this, R.string.delete_failed);
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {}
		};
		HttpAccess.postWidthBar(this, "childRecord#delPhotoGroup", params, callback);
	}
	
	public void doLoadMore(){
		if (! isLoading ){
			refreshData();
		}
	}
	
	/**
	 * While a load is running, or when there is no user, this only closes the refresh indicator
	 * and matches the empty view to the adapter's current count. Otherwise it sets isLoading,
	 * hides the empty view and requests the group list.
	 */
	private void refreshData(){
		if ( isLoading || userpo == null){
			pulldown_refreshview.finishRefreshing();
			if (customAdapter.getCount()  == 0){
				pulldown_refreshview.showEmptyView();
			}else{
				pulldown_refreshview.hideEmptyView();
			}
		}else{
			isLoading = true;
			pulldown_refreshview.hideEmptyView();
			RequestParams params = new RequestParams();
			params.put("userid", userpo.getId());
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// isLoading is cleared before the reply is parsed, so a later pull can start a
					// new request even if parsing throws.
					isLoading = false;
					pulldown_refreshview.finishRefreshing();
					ReturnInfo data = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String json = data.getMsg();
					// The reply's msg field holds the list as nested JSON. Items are replaced only
					// when the call succeeded, msg is JSON and it yields a bean. In every other
					// case the grid keeps its previous items.
					if (data.isSuccess() && GuiJsonUtil.isJson(json)){
						ChildPhotoGroupWrapBean bean = GuiJsonUtil.jsonToJava(json, ChildPhotoGroupWrapBean.class);
						if (bean != null) {
							customAdapter.clear();
							customAdapter.setItems(bean.getCustomphotogroupsLst());
						}
					}
					customAdapter.notifyDataSetChanged();
					// The empty view was hidden before the request, so it only needs showing here
					// when no groups remain.
					if (customAdapter.getCount()  == 0) pulldown_refreshview.showEmptyView();
				}
				@Override
				public void onFailure(Throwable error, String msg) {
					// On failure the grid and empty view stay as they were, and only the loading
					// flag and the refresh indicator are reset.
					isLoading = false;
					pulldown_refreshview.finishRefreshing();
				}
			};
			HttpAccess.postWidthNoBar(this, "childRecord#selectPhotogroups", params, callback);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data ){
		super.onActivityResult(requestCode,resultCode,data);
		// Request code 100 is used by the group screens and by the template shop, and a RESULT_OK
		// from any of them reloads the list.
		if (requestCode == 100 && resultCode == RESULT_OK){
			refreshData();
		}else if (requestCode == 15 && resultCode == RESULT_OK){
			// Request code 15 returns picked local images as a JSON list under "dataListJson".
			// Only a non-null, non-empty parsed list is handed to UploadChildPhotos, together with
			// the upload indicator.
			String dataListJson = StringUtil.nvl(data.getStringExtra("dataListJson"));
			List<LocalImageHelper.LocalFile> localFiles = GuiJsonUtil.jsonToJavaLst(dataListJson,LocalImageHelper.LocalFile.class);
			if (localFiles != null && localFiles.size() > 0) UploadChildPhotos.addPhotos(this, localFiles, iv_upload, userpo,null);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This button refuses to add photos while an upload for the child is still running, so it
		// never starts a second upload task.
		case R.id.iv_add:
			if (userpo == null){
				CustomToast.toastShowDefault(this, R.string.add_child_first);
			}else if (BaseActivity.isCur_child_upphotos_task_running()){
				CustomToast.toastShowDefault(this, R.string.cur_child_upphotos_running);
			}else{
				addChildPhoto(userpo.getBirthday());
			}
			break;
		// Opens the template shop with request code 100, so returning with RESULT_OK reloads the
		// grid.
		case R.id.btn_custom_add:
			if (userpo == null){
				CustomToast.toastShowDefault(this, R.string.add_child_first);
			}else{
				Intent intent = new Intent();
				intent.putExtra("userpo", userpo);
				intent.setClass(CustomPhotosGridActivity.this, ShopPhotoTemplateListActivity.class);
				startActivityForResult(intent,100);
			}
			break;
		default:
			break;
		}
	}
}
