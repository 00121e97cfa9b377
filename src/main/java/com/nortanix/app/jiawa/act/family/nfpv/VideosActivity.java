/*
 * Shows a family's videos in one video space as a four-column grid with pull-to-refresh paging,
 * and lets members add, move or delete videos. onCreate reads the family and space from the
 * launching intent and calls init, which wires the views and triggers the first load through
 * loadNewData, doLoadMore and loadNewsData. The shared pager object carries the paging request out
 * and is replaced by the server's reply, while fyvideoLst and the adapter are kept in step so grid
 * positions index the video list. Manage mode collects selected positions in the adapter, and
 * moveVideo and deleteVideoLst read that selection before the caller clears it.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideo;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.adapter.GridImageAdapter;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid screen for one video space; handles its own button clicks and receives results from the add
 * screen (request 8) and the move-target picker (request 9).
 */
public class VideosActivity extends BaseActivity implements View.OnClickListener {

	Button btn_move,btn_delete,btn_manage;
	
	private PullDownRefreshView pulldown_refreshview_fy_video; //下拉列表 刷新
	private GridView gridview_video; //图片列表
	/**
	 * Set by doLoadMore and cleared only in the load callbacks, so at most one page request is in
	 * flight; refresh gestures made meanwhile are ignored.
	 */
	private boolean isLoading; //正在加载数据
	private FyBase po;
	/**
	 * Sent as the paging request and then overwritten with the parsed reply, so later page numbers
	 * and direction come from what the server returned.
	 */
	private FyVideoBean pager = new FyVideoBean();
	private String spaceid;
	/**
	 * Read once from the intent; only members get the manage button and the add tile.
	 */
	private boolean isfymember = false;
	LinearLayout ll_confirm_btn;
	RelativeLayout rl_fy_videospace_add;
	LinearLayout ll_move,ll_delete;	//底部 移动、删除 点击事件 
	/**
	 * When true, grid taps toggle selection instead of opening a video.
	 */
	private boolean ismanage = false;
	
	GridImageAdapter adapter;
	final List<String> logoUrls = new ArrayList<String>();		//视频图片URL
	/**
	 * Videos in grid order; loadNewsData appends to it in the same order it adds adapter items, so
	 * a grid position is a valid index here.
	 */
	final List<FyVideo> fyvideoLst = new ArrayList<FyVideo>();		//分页展示数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fy_nfpv_videos);		
		this.po = (FyBase)this.getIntent().getSerializableExtra("po");
		// Without the family object there is nothing to load, so the activity closes at once.
		if(po==null){
			this.finish();
		}else{
			spaceid = this.getIntent().getStringExtra("spaceid");
			isfymember = this.getIntent().getBooleanExtra("isfymember", false);  //是否为会员
			TextView tv_info = (TextView)this.findViewById(R.id.tv_info);
			tv_info.setText(this.getString(R.string.fy_video));
			this.init();
		}		
	}
	
	private void init(){
		ll_confirm_btn = (LinearLayout) this.findViewById(R.id.ll_confirm_btn);		
	    ll_move = (LinearLayout) this.findViewById(R.id.ll_move);
		ll_move.setOnClickListener(this);
		ll_delete = (LinearLayout) this.findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(this);
		btn_move = (Button)this.findViewById(R.id.btn_move);
		btn_delete = (Button)this.findViewById(R.id.btn_delete);
		btn_manage = (Button)this.findViewById(R.id.btn_manage);
		rl_fy_videospace_add = (RelativeLayout) this.findViewById(R.id.rl_fy_videospace_add);
		if(this.isfymember){
			btn_manage.setVisibility(View.VISIBLE);
			btn_manage.setOnClickListener(this);
			rl_fy_videospace_add.setVisibility(View.VISIBLE);
			rl_fy_videospace_add.setOnClickListener(this);
		}else{
			btn_manage.setVisibility(View.GONE);
			rl_fy_videospace_add.setVisibility(View.GONE);
		}
		
		final int sw=BaseApplication.getInstance().getScreenWidth();
		// Dividing by 4.3 rather than 4 leaves spare width for spacing across four columns; for
		// example, a 1080-pixel screen gives (int)(1080/4.3) = 251 pixels per column.
		int columnWidth = (int)(sw/4.3);

		pulldown_refreshview_fy_video = (PullDownRefreshView)findViewById(R.id.pulldown_refreshview_fy_video);		
		gridview_video = (GridView)findViewById(R.id.gridview_video);

		adapter = new GridImageAdapter(this,true,columnWidth);		
		gridview_video.setAdapter(adapter);
		pulldown_refreshview_fy_video.setRootView(BaseApplication.getRootView(this));		
		
		gridview_video.setColumnWidth(columnWidth); 				
		gridview_video.setNumColumns(4);
		pulldown_refreshview_fy_video.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// Posted to the view's queue so the request starts after the current touch
				// handling finishes; the header gesture always restarts at page 1.
				pulldown_refreshview_fy_video.post(new Runnable() {
					@Override
					public void run() {
						if(!isLoading){
							pager.setDirection(true);
							pager.setCurPage(1);
							pager.setPageSize(20);
							pager.setFyid(po.getId());
							pager.setSpaceid(spaceid);
							doLoadMore();;
						}
					}
				});

			}
		});
		pulldown_refreshview_fy_video.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if(!isLoading){
					pager.setDirection(false);
					// Footer pull asks for the next page after the one the last reply reported,
					// with direction false so the reply is appended instead of replacing the grid.
					pager.setCurPage(pager.getCurPage()+1);
					pager.setPageSize(20);
					pager.setFyid(po.getId());
					pager.setSpaceid(spaceid);
					doLoadMore();;
				}				
			}
		});

		gridview_video.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In manage mode the adapter tracks selected positions; the move and delete
				// buttons switch between active and grey icons depending on whether anything is
				// selected.
				if(ismanage){
					if(adapter.isSelected(position))
						adapter.removeSelIndex(position, view);
					else
						adapter.addSelIndex(position, view);
					
					if(adapter.getSelIndex().size()>0){
						Drawable drawmove = getResources().getDrawable(R.drawable.img_move);
						// Bounds must be set explicitly for setCompoundDrawables to draw the icon;
						// the extra 10 pixels enlarge it beyond its minimum size.
						drawmove.setBounds(0, 0, drawmove.getMinimumWidth()+10, drawmove.getMinimumHeight()+10);
						btn_move.setCompoundDrawables(drawmove,null,null,null);
						btn_move.setTextColor(getResources().getColor(R.color.confirm_btn));
						
						Drawable drawdelete = getResources().getDrawable(R.drawable.img_dell);
						drawdelete.setBounds(0, 0, drawdelete.getMinimumWidth()+10, drawdelete.getMinimumHeight()+10);
						btn_delete.setCompoundDrawables(drawdelete, null, null, null);
						btn_delete.setTextColor(getResources().getColor(R.color.confirm_btn));
					}else{
						
						Drawable drawmove = getResources().getDrawable(R.drawable.img_move_n);
						drawmove.setBounds(0, 0, drawmove.getMinimumWidth()+10, drawmove.getMinimumHeight()+10);
						btn_move.setCompoundDrawables(drawmove,null,null,null);
						btn_move.setTextColor(getResources().getColor(R.color.bw_666666));
						
						Drawable drawdelete = getResources().getDrawable(R.drawable.img_dell_n);
						drawdelete.setBounds(0, 0, drawdelete.getMinimumWidth()+10, drawdelete.getMinimumHeight()+10);
						btn_delete.setCompoundDrawables(drawdelete, null, null, null);
						btn_delete.setTextColor(getResources().getColor(R.color.bw_666666));
					}
				}else{
					// Outside manage mode the tapped position maps directly to fyvideoLst because
					// both are filled in the same order.
					FyVideo fv = fyvideoLst.get(position);
					String url = StringUtil.nvl(fv.getUrl());
					// A URL that does not start with "http:" or "https:" is treated as a path under
					// the file root.
					if(!url.startsWith("http:")&&!url.startsWith("https:")){
						url = ServerUrls.calc_file_root()+url;
					}
					ShareUtil.openVideo(VideosActivity.this, url);
				}				
			}

		});	
		this.loadNewData();
	}
	
	/**
	 * Resets paging to the first page of 20 for this family and space, then loads; used after
	 * adds, moves and deletes so the grid is rebuilt from scratch.
	 */
	public void loadNewData(){
		if(pager == null)
			pager = new FyVideoBean();
		pager.setPageSize(20);
		pager.setDirection(true);
		pager.setCurPage(1);
		pager.setFyid(po.getId());
		pager.setSpaceid(spaceid);
		doLoadMore();
	}
	
	public void del_video(){
		// Confirming deletes first and only then clears the selection, because deleteVideoLst
		// reads the selected indices synchronously; cancelling leaves manage mode and the
		// selection untouched.
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback(){
			@Override
			public void ok() { 
				deleteVideoLst();
				ismanage = false;
				btn_manage.setText(R.string.fy_videospace_manage);
				ll_confirm_btn.setVisibility(View.GONE);
				adapter.removeAllSelIndex();
			}
			@Override
			public void cancel() { 				
			}					
		};
		ConfirmDlg.confirm(this,R.string.fy_video_confrim_delete,back);
	}

	/**
	 * Entry point for every load; repeated calls while isLoading is true are dropped.
	 */
	public void doLoadMore(){
		if(!isLoading){
			isLoading = true;
			this.loadNewsData();
		}
	}

	private void loadNewsData() {
		// All paging fields are sent as strings; a null field becomes the text "null" through
		// String.valueOf.
		RequestParams params = new RequestParams();
		params.put("curPage", String.valueOf(pager.getCurPage()));
		params.put("pageSize", String.valueOf(pager.getPageSize()));
		params.put("fyid", String.valueOf(pager.getFyid()));	
		params.put("spaceid", String.valueOf(pager.getSpaceid()));	
		params.put("direction", String.valueOf(pager.isDirection()));
		params.put("downAdddate", String.valueOf(pager.getDownAdddate()));

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				isLoading = false;
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				String msg = info.getMsg();
				// A reply that is not marked as a success leaves the grid unchanged and only stops
				// the refresh indicator.
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						pager = GuiJsonUtil.jsonToJava(msg,FyVideoBean.class);
						// Direction true (first page) empties the grid and list before the new
						// page is added.
						if(pager.isDirection()){
							adapter.clear();
							fyvideoLst.clear();	
							// A first page shorter than the page size means there is nothing more
							// to fetch, so the footer is marked complete; for example, 7 videos
							// with a page size of 20.
							if(pager.getLst()==null||pager.getLst().size()<pager.getPageSize()){
								pulldown_refreshview_fy_video.footerComplete();
							}
						}		

						if(pager.getLst()==null||pager.getLst().size()==0){  //未加载到数据
							// The empty view is shown only when the grid holds nothing, so an
							// empty later page keeps the videos already displayed.
							if(adapter.getCount()==0){
								fyvideoLst.clear();	
								pulldown_refreshview_fy_video.showEmptyView();
							}
						}else{
							//返回正常：缓存数据并添加到列表
							java.util.List<FyVideo> videoList = pager.getLst();
							List<String> logoUrlList = new ArrayList<String>();	
							List<String> detailList = new ArrayList<String>();	
							logoUrls.clear();
							if(videoList != null && videoList.size() > 0){								
								fyvideoLst.addAll(videoList);	
								for(FyVideo video:videoList){
									String logourl = StringUtil.nvl(video.getLogourl());
									if(logourl.length()>0){
										// Relative logo paths get the file root prefixed, using
										// the same rule the item click applies to video URLs;
										// empty paths are left as they are.
										if(!logourl.startsWith("http:")&&!logourl.startsWith("https:")){
											logourl = ServerUrls.calc_file_root()+logourl;
										}
									}
									// Kept even when empty, so grid positions match fyvideoLst.
									logoUrlList.add(logourl);
									detailList.add(StringUtil.nvl(video.getName()));
								}								
							}							
							// Logo URLs and names go in as parallel lists, one entry per video.
							adapter.addItems(logoUrlList,detailList);
							pulldown_refreshview_fy_video.hideEmptyView();
						}
					}else{								
						if(adapter.getCount()==0){
							pulldown_refreshview_fy_video.showEmptyView();	
						}
					}
				}
				// Runs after every reply that reaches onSuccess, whatever its content, so the pull
				// indicator never stays stuck.
				pulldown_refreshview_fy_video.finishRefreshing();
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading = false;
				pulldown_refreshview_fy_video.finishRefreshing();
			}
		};
		HttpAccess.postWidthBar(this, "fyVideo#refreshPage",params, callback);
	}
	
	/**
	 * 移动选定视频到其他视频空间
	 * @param fvs
	 */
	public void moveVideo(FyVideoSpace fvs){
		
		// Selection indices are held as strings and turned back into positions in fyvideoLst;
		// nothing is sent when the selection is empty.
		List<String> selLst = adapter.getSelIndex();
		if(selLst != null && selLst.size() != 0){
		List<FyVideo> moveVideoLst = new ArrayList<FyVideo>();
	
		int position;
		for(String index:selLst){
			position = 0;
			try{position = Integer.parseInt(index); }catch(Exception e){}
			FyVideo fp = fyvideoLst.get(position);
			moveVideoLst.add(fp);
		}		
		// The server receives the selected videos as JSON together with the id of the target
		// space.
		String movejson = GuiJsonUtil.javaToJSON(moveVideoLst);		
		RequestParams params = new RequestParams();
		params.put("movejson",movejson);						
		params.put("tospaceid",fvs.getId());
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {				
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				// After a successful move the list is reloaded from page 1 so moved videos
				// disappear from this space.
				if(info.isSuccess()){
					loadNewData();
					CustomToast.toastShowDefault(VideosActivity.this, R.string.fy_videospace_move_success);
				}else{
					CustomToast.toastShowDefault(VideosActivity.this, R.string.fy_videospace_move_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				
			}
		};
		HttpAccess.postWidthBar(this, "fyVideo#moveFyVideoLst",params, callback);
		}
	}
	
	/**
	 * 删除选定视频
	 */
	public void deleteVideoLst(){
		
		// Uses the same selection-to-video mapping as moveVideo; nothing is sent when the
		// selection is empty.
		List<String> selLst = adapter.getSelIndex();
		if(selLst != null && selLst.size() != 0){
		List<FyVideo> delvideo = new ArrayList<FyVideo>();
	
		int position;
		for(String index:selLst){
			position = 0;
			try{position = Integer.parseInt(index); }catch(Exception e){}
			FyVideo fp = fyvideoLst.get(position);
			delvideo.add(fp);
		}
		String deljson = GuiJsonUtil.javaToJSON(delvideo);
		
		RequestParams params = new RequestParams();
		params.put("deljson",deljson);
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {				
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				// Reloading from page 1 rebuilds the grid and list, so positions stay consistent
				// after removal.
				if(info.isSuccess()){
					CustomToast.toastShowDefault(VideosActivity.this, R.string.delete_success);
					loadNewData();
				}else{
					CustomToast.toastShowDefault(VideosActivity.this, R.string.delete_failed);
				}
				
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				
			}
		};
		
		HttpAccess.postWidthBar(this, "fyVideo#deleteFyVideoLst",params, callback);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// Request 8 is the add screen; a returned video triggers a full reload.
			if(data != null && requestCode == 8){
				FyVideo po = (FyVideo)data.getSerializableExtra("po");
				if(po!=null){
					pulldown_refreshview_fy_video.hideEmptyView();
					loadNewData();
				}
			}else if(data != null && requestCode == 9){
				FyVideoSpace po = (FyVideoSpace)data.getSerializableExtra("po");
				if(po!=null){
					// moveVideo must run before removeAllSelIndex because it reads the current
					// selection when it builds the request.
					moveVideo(po);
					ismanage = false;
					btn_manage.setText(R.string.fy_videospace_manage);
					ll_confirm_btn.setVisibility(View.GONE);
					adapter.removeAllSelIndex();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Manage toggles selection mode; move and delete act only when something is selected; the
		// add tile opens the upload screen.
		switch(v.getId()){
		case R.id.btn_manage:		//管理
			if(ismanage){				
				ismanage = false;
				btn_manage.setText(R.string.fy_videospace_manage);
				ll_confirm_btn.setVisibility(View.GONE);
				adapter.removeAllSelIndex();				
			}else{
				ismanage = true;
				btn_manage.setText(R.string.fy_videospace_cancel);
				ll_confirm_btn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_move:		//转移相册
			if(adapter.getSelIndex().size()>0){
				Intent intent = new Intent();
				intent.setClass(this, FyVideoMoveSettingActivity.class);
				intent.putExtra("fyid", po.getId());
				// The picker gets the family id, and its chosen space comes back through
				// onActivityResult under request 9.
				startActivityForResult(intent,9);
			}
			break;
		case R.id.ll_delete: 	//删除
			if(adapter.getSelIndex().size()>0){
				del_video();
			}
			break;
		case R.id.rl_fy_videospace_add: 
			Intent intent = new Intent();
			// The add screen receives a video object already holding this family and space, so the
			// new video lands in the space being shown.
			FyVideo ff = new FyVideo();
			ff.setFyid(po.getId());
			ff.setSpaceid(spaceid);
			intent.putExtra("po", ff);
			intent.setClass(this, VideosAddActivity.class);
			startActivityForResult(intent,8);
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}

}
