/*
 * Shows the photos of one album in a four-column grid that pulls down to reload and pulls up to
 * fetch the next page of 20 from "fyPhoto#refreshPage". The intent must carry a FyBase "po" and
 * may carry "xiangceid" and "isfymember". Members get a manage mode in which taps select photos;
 * the selected photos can be moved to another album (request code 9) or deleted after a confirm
 * dialog, and each success reloads page 1. The pager carries each request and is replaced by the
 * parsed response. fyphotoLst, imageUrls and the adapter are filled in the same order, one entry
 * per photo, so a grid position indexes all three.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyPhotoBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.GridImageAdapter;
import com.nortanix.app.jiawa.act.photo.PhotosBean;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.PullDownRefreshView.OnFooterRefreshListener;
import com.nortanix.app.jiawa.views.PullDownRefreshView.OnHeaderRefreshListener;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg.IConfirmDlgOkCallback;

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BaseActivity implements OnClickListener {

	private GridView gridview_photo;

	GridImageAdapter adapter;
	
	private PullDownRefreshView pulldown_refreshview_fy_photo;
	private FyBase po;
	private String xiangceid;
	/**
	 * Set true in doLoadMore and cleared in both load callbacks; while it is true, header refresh,
	 * footer refresh and doLoadMore start no new request.
	 */
	private boolean isLoading;
	/**
	 * Serves as the request for each page and is overwritten by the response in onSuccess, so the
	 * next footer load counts on from the curPage the server returned.
	 */
	private FyPhotoBean pager = new FyPhotoBean();
	
	LinearLayout ll_confirm_btn,ll_move,ll_delete;
	Button btn_move,btn_delete;
	Button btn_manage;
	RelativeLayout rl_fy_xiangce_addphoto;
	
	private boolean isfymember = false;	//是否家园成员
	/**
	 * When true, grid taps toggle selection instead of opening the photo viewer, and the
	 * move/delete bar is visible.
	 */
	private boolean ismanage = false;
	
	/**
	 * Full-size source URLs in grid order, handed whole to the photo viewer with the tapped
	 * position as its start index.
	 */
	final List<String> imageUrls = new ArrayList<String>();
	/**
	 * Photo objects in grid order; movePhoto and deletePhotoLst map selected grid positions back
	 * to entries here.
	 */
	final List<FyPhoto> fyphotoLst = new ArrayList<FyPhoto>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_nfpv_photos);
		
		// finish() does not end onCreate, which is why init() sits in the else branch: without
		// "po" no view is wired and nothing loads.
		po = (FyBase) getIntent().getSerializableExtra("po");
		if (po == null) {
			finish();
		}else{
			xiangceid = getIntent().getStringExtra("xiangceid");
			isfymember = getIntent().getBooleanExtra("isfymember", false);
			
			((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.fy_photo));	
			init();
		}
	}

	private void init() {
		ll_confirm_btn = (LinearLayout)findViewById(R.id.ll_confirm_btn);
		ll_move = (LinearLayout)findViewById(R.id.ll_move);
		ll_move.setOnClickListener(this);
		ll_delete = (LinearLayout)findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(this);
		btn_move =  (Button) findViewById(R.id.btn_move);
		btn_delete = (Button)findViewById(R.id.btn_delete);
		btn_manage = (Button) findViewById(R.id.btn_manage);
		rl_fy_xiangce_addphoto = (RelativeLayout)findViewById(R.id.rl_fy_xiangce_addphoto);
		// Non-members get neither the manage nor the add button, so they can never enter manage
		// mode or select photos.
		if(isfymember){//显示管理，添加照片按钮
			btn_manage.setVisibility(View.VISIBLE);
			btn_manage.setOnClickListener(this);
			rl_fy_xiangce_addphoto.setVisibility(View.VISIBLE);
			rl_fy_xiangce_addphoto.setOnClickListener(this);
		}else{
			btn_manage.setVisibility(View.GONE);
			rl_fy_xiangce_addphoto.setVisibility(View.GONE);
		}
		
		int screenWidth = BaseApplication.getInstance().getScreenWidth();
		// Divides by 4.3 rather than 4 to leave room for spacing, e.g. a 1080 px screen gives
		// (int) 251.16 = 251 px per column, 1004 px for four columns.
		int columnWidth = (int) (screenWidth / 4.3);
		
		pulldown_refreshview_fy_photo = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview_fy_photo);
		
		gridview_photo = (GridView) findViewById(R.id.gridview_photo);

		adapter = new GridImageAdapter(this,false, columnWidth);
		gridview_photo.setAdapter(adapter);
		
		pulldown_refreshview_fy_photo.setRootView(BaseApplication
				.getRootView(this));
		
		gridview_photo.setColumnWidth(columnWidth);
		gridview_photo.setNumColumns(4);
		
		// 加载新的数据
		pulldown_refreshview_fy_photo
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullDownRefreshView view) {
						// The reload is posted to the view's queue, and isLoading is checked when
						// it runs rather than when the pull happens.
						pulldown_refreshview_fy_photo.post(new Runnable() {
							@Override
							public void run() {
								if (!isLoading) {
									pager.setDirection(true);
									pager.setCurPage(1);
									pager.setPageSize(20);
									pager.setFyid(po.getId());
									pager.setXiangceid(xiangceid);
									doLoadMore();
								}
							}
						});
					}
				});

		// 加载更多数据
		pulldown_refreshview_fy_photo.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
					pager.setDirection(false);
					// Direction false makes onSuccess append instead of clearing; e.g. after a
					// response with curPage 2 this asks for page 3.
					pager.setCurPage(pager.getCurPage() + 1);
					pager.setPageSize(20);
					pager.setFyid(po.getId());
					pager.setXiangceid(xiangceid);
					doLoadMore();
				}
			}
		});

		// 图片浏览器
		gridview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override   
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
		    	//如果是管理模式，则点击不是放大照片，而是加为选择
		    	if(ismanage){
		    		// Toggles the tapped position in the adapter's selection, passing the cell
		    		// view so the adapter can update it.
		    		if(adapter.isSelected(position)){
		    			adapter.removeSelIndex(position,view);
		    		}else{
		    			adapter.addSelIndex(position,view);
		    		}
		    		//至少选中了一项才能删除和移动
		    		if(adapter.getSelIndex().size()>0){
		    			// With at least one photo selected, move and delete get the active icons
		    			// and confirm colour; each icon's bounds are its minimum size plus 10 px
		    			// in both directions.
		    			Drawable drawmove= getResources().getDrawable(R.drawable.img_move);
		    			drawmove.setBounds(0, 0, drawmove.getMinimumWidth()+10, drawmove.getMinimumHeight()+10);
		    			btn_move.setCompoundDrawables(drawmove, null, null, null);
		    			btn_move.setTextColor(getResources().getColor(R.color.confirm_btn));
		    			Drawable drawdelete= getResources().getDrawable(R.drawable.img_dell);
		    			drawdelete.setBounds(0, 0, drawdelete.getMinimumWidth()+10, drawdelete.getMinimumHeight()+10);
		    			btn_delete.setCompoundDrawables(drawdelete, null, null, null);
		    			btn_delete.setTextColor(getResources().getColor(R.color.confirm_btn));
		    		}else{
		    			// With nothing selected, both buttons fall back to the grey "_n" icons and
		    			// grey text, matching the no-op checks in onClick.
		    			Drawable drawmove= getResources().getDrawable(R.drawable.img_move_n);
		    			drawmove.setBounds(0, 0, drawmove.getMinimumWidth()+10, drawmove.getMinimumHeight()+10);
		    			btn_move.setCompoundDrawables(drawmove, null, null, null);
		    			btn_move.setTextColor(getResources().getColor(R.color.bw_666666));
		    			Drawable drawdelete= getResources().getDrawable(R.drawable.img_dell_n);
		    			drawdelete.setBounds(0, 0, drawdelete.getMinimumWidth()+10, drawdelete.getMinimumHeight()+10);
		    			btn_delete.setCompoundDrawables(drawdelete, null, null, null);
		    			btn_delete.setTextColor(getResources().getColor(R.color.bw_666666));
		    		}
		    	}else{
					view.setBackgroundColor(Color.TRANSPARENT);
					
					// The viewer gets the tapped position, the adapter's captions and imageUrls
					// (source images, not the grid's thumbnails).
					PhotosBean bean = new PhotosBean();
					bean.setSelectindex(position);
					bean.setDescLst(adapter.getDescLst());
					bean.setTitle("");
					bean.setPhotoUrls(imageUrls);
					
					Intent intent = new Intent();
					// Opens the viewer activity from the act.photo package, which has the same
					// simple name as this class.
					intent.setClass(PhotosActivity.this, com.nortanix.app.jiawa.act.photo.PhotosActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
		    	}
			}
		});

		// First load of page 1 as soon as the views are wired.
		loadNewData();
	}
	
	public void loadNewData() {
		// Recreated if null because onSuccess replaces pager with whatever the response JSON
		// parsed into.
		if (pager == null) {
			pager = new FyPhotoBean();
		}

		pager.setDirection(true);
		pager.setCurPage(1);
		pager.setPageSize(20);
		pager.setFyid(po.getId());
		pager.setXiangceid(xiangceid);
		doLoadMore();
	}
	
	/**
	 * 加载更多数据
	 */
	public void doLoadMore() {
		// Only one request is in flight at a time; a call made while loading is dropped, not
		// queued.
		if (!isLoading) {
			isLoading = true;
			loadData();
		}
	}
	
	/**
	 * 下载数据
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("curPage", String.valueOf(pager.getCurPage()));
		params.put("pageSize", String.valueOf(pager.getPageSize()));
		params.put("fyid", String.valueOf(pager.getFyid()));
		params.put("xiangceid", String.valueOf(pager.getXiangceid()));
		params.put("direction", String.valueOf(pager.isDirection()));
		params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
		
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Cleared before parsing, so the next refresh can start no matter which branch
				// below is taken.
				isLoading = false;
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				// The reply is a ReturnInfo wrapper whose msg holds the page JSON; when it reports
				// failure the grid is left as it was and only the refresh indicator stops.
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						pager = (FyPhotoBean)GuiJsonUtil.jsonToJava(msg, FyPhotoBean.class);
						// The response's direction decides the mode: true clears all three lists,
						// and a page shorter than pageSize (e.g. 13 < 20) marks the footer
						// complete so no further page is requested.
						if (pager.isDirection()) {
							adapter.clear();
							fyphotoLst.clear();
							imageUrls.clear();
							if (pager.getLst() == null || pager.getLst().size() < pager.getPageSize()) {
								pulldown_refreshview_fy_photo.footerComplete();
							}
						}
						
						// An empty page shows the empty view only when the grid has nothing; an
						// empty later page leaves existing photos in place.
						if (pager.getLst() == null || pager.getLst().size() == 0) {
							if(adapter.getCount()==0){
								fyphotoLst.clear();
								pulldown_refreshview_fy_photo.showEmptyView();
							}
						}else {
							List<FyPhoto> photoList = (List<FyPhoto>) pager.getLst();
							List<String> photoUrlList = new ArrayList<String>();
							List<String> photoDetailList = new ArrayList<String>();
							if(photoList!=null && photoList.size()>0){
								fyphotoLst.addAll(photoList);
								for (FyPhoto photo : photoList) {
									ProductImage image = photo.getUrljsonProductImages();
									String thumbnail = StringUtil.nvl(image.getThumbnailImagePath());
									String source = StringUtil.nvl(image.getSourceImagePath());
									String content = StringUtil.nvl(photo.getName());
									if(thumbnail.length()>0){
										// Relative paths get the file root prefix. Only paths
										// starting with "http:" or "https:" are used as they are.
										if(!thumbnail.startsWith("http:") && !thumbnail.startsWith("https:")){
											thumbnail = ServerUrls.calc_file_root()+thumbnail;
										}
									}
									// Kept even when empty, so grid positions match fyphotoLst.
									photoUrlList.add(thumbnail);
									// Source paths get the same file-root prefix rule as
									// thumbnails.
									if(source.length()>0){
										if(!source.startsWith("http:") && !source.startsWith("https:")){
											source = ServerUrls.calc_file_root()+source;
										}	
									}
									// Added even when empty, so imageUrls positions stay aligned
									// with fyphotoLst and the grid.
									imageUrls.add(source);
									photoDetailList.add(content);
								}
							}
							// The adapter receives thumbnails for display and photo names as
							// captions, in the same order as fyphotoLst.
							adapter.addItems(photoUrlList,photoDetailList);
							
							pulldown_refreshview_fy_photo.hideEmptyView();
						}
					}else{
						// A success reply whose msg is not JSON is treated like an empty page.
						if(adapter.getCount()==0){
							pulldown_refreshview_fy_photo.showEmptyView();
						}
					}
				}
				// Runs on every success path, including a reply that reports failure.
				pulldown_refreshview_fy_photo.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// On a network failure the grid, lists and pager are left as they are; only the
				// loading flag and indicator are reset.
				isLoading = false;
				pulldown_refreshview_fy_photo.finishRefreshing();
			}
		};

		
		HttpAccess.postWidthBar(this, "fyPhoto#refreshPage", params, callback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 8 is the add-photo screen: a returned FyPhoto means something was added, so
			// page 1 is reloaded.
			if (data != null && requestCode == 8) {
				
				FyPhoto po = (FyPhoto) data.getSerializableExtra("po");
				if (po!=null) {
					pulldown_refreshview_fy_photo.hideEmptyView();
					loadNewData();
				}
			}else if(data != null && requestCode == 9) {
				// Code 9 is the move-target picker returning the destination album.
				FyXiangCe po = (FyXiangCe) data
						.getSerializableExtra("po");
				if (po!=null) {
					// movePhoto reads the adapter's selection to build its request, so it must run
					// before removeAllSelIndex clears it; manage mode then ends.
					movePhoto(po);
					ismanage=false;
					btn_manage.setText(R.string.fy_xiangce_manage);
					ll_confirm_btn.setVisibility(View.GONE);
					adapter.removeAllSelIndex();
				}
			}
		}
	}
	
	/**
	 * 移动照片到相册
	 */
	public void movePhoto(FyXiangCe fxc){
		// Selection entries are grid positions as strings; with none selected no request is sent.
		List<String> selLst = adapter.getSelIndex();
		if (selLst==null || selLst.size()==0) {
		} else {
			List<FyPhoto> movePhotoLst = new ArrayList<FyPhoto>();
			
			for (String index : selLst) {
				int position = 0;
				try{
					// An index that fails to parse falls back to 0, i.e. the first photo in the
					// grid.
					position = Integer.parseInt(index);
				}catch(Exception e){
				}
				FyPhoto fp = fyphotoLst.get(position);
				movePhotoLst.add(fp);
			}
			
			// The selected FyPhoto objects are sent as a JSON array together with the destination
			// album id.
			String movejson = GuiJsonUtil.javaToJSON(movePhotoLst);
			RequestParams params = new RequestParams();
			params.put("movejson", movejson);
			params.put("toxiangceid", fxc.getId());
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					// On success page 1 is reloaded to drop the moved photos; a network failure
					// shows nothing.
					if(info.isSuccess()){
						//刷新
						loadNewData();
						CustomToast.toastShowDefault(PhotosActivity.this, R.string.fy_photo_move_success);
					}else{
						CustomToast.toastShowDefault(PhotosActivity.this, R.string.fy_photo_move_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			HttpAccess.postWidthBar(this,"fyPhoto#moveFyPhotoLst",params, callback);
		}
	}
	
	/**
	 * 删除照片
	 */
	public void deletePhotoLst() {
		// Builds its request from the selection the same way movePhoto does.
		List<String> selLst = adapter.getSelIndex();
		if (selLst==null || selLst.size()==0) {
		} else {
			
			List<FyPhoto> delphoto = new ArrayList<FyPhoto>();
			
			for (String index : selLst) {
				int position = 0;
				try{
					position = Integer.parseInt(index);
				}catch(Exception e){
				}
				FyPhoto fp = fyphotoLst.get(position);
				delphoto.add(fp);
			}
			
			String deljson = GuiJsonUtil.javaToJSON(delphoto);
			RequestParams params = new RequestParams();
			params.put("deljson", deljson);
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					if(info.isSuccess()){
						// Success reloads page 1; a reported failure only shows a toast and leaves
						// the grid as it was.
						CustomToast.toastShowDefault(PhotosActivity.this, R.string.delete_success);
						//刷新
						loadNewData();
					}else{
						CustomToast.toastShowDefault(PhotosActivity.this, R.string.delete_failed);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			HttpAccess.postWidthBar(this, "fyPhoto#deleteFyPhotoLst",params, callback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_manage:
			// Leaving manage mode hides the move/delete bar and clears every selection.
			if(ismanage){//ismanage true 编辑可点击状态，false 正常浏览状态
				ismanage=false;
				btn_manage.setText(R.string.fy_xiangce_manage);
				ll_confirm_btn.setVisibility(View.GONE);
				adapter.removeAllSelIndex();
			}else{
				ismanage=true;
				btn_manage.setText(R.string.fy_xiangce_cancel);
				ll_confirm_btn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rl_fy_xiangce_addphoto://添加照片
			Intent intent = new Intent();
			
			// A new FyPhoto carrying the family id and album id is passed to the add screen; its
			// result comes back under request code 8.
			FyPhoto ff = new FyPhoto();
			ff.setFyid(po.getId());
			ff.setXiangceid(xiangceid);
			
			intent.putExtra("po", ff);
			intent.setClass(PhotosActivity.this, PhotosAddActivity.class);
			this.startActivityForResult(intent, 8);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		case R.id.ll_move:
			// The move picker opens only with a selection; it gets the family id and current album
			// id.
			if(adapter.getSelIndex().size()>0){
				Intent intent1 = new Intent();
				intent1.setClass(this, FyPhotoMoveSettingActivity.class);
				intent1.putExtra("fyid", po.getId());
				intent1.putExtra("xiangceid", xiangceid);
				startActivityForResult(intent1, 9);
			}
			break;
		case R.id.ll_delete:
			// Delete asks for confirmation only when at least one photo is selected.
			if(adapter.getSelIndex().size()>0){
				del_photo();
			}
			break;
		default:
			break;
		}

	}
	
	public void del_photo() {
		// On OK, deletePhotoLst builds its request from the current selection before the selection
		// is cleared and manage mode ends; cancel does nothing.
		IConfirmDlgOkCallback back = new IConfirmDlgOkCallback() {
			
			@Override
			public void ok() {
				deletePhotoLst();
				ismanage=false;
				btn_manage.setText(R.string.fy_xiangce_manage);
				ll_confirm_btn.setVisibility(View.GONE);
				adapter.removeAllSelIndex();
			}
			
			@Override
			public void cancel() {
			}
		};
		ConfirmDlg.confirm(this, R.string.fy_photo_confrim_delete, back);
	}
}
