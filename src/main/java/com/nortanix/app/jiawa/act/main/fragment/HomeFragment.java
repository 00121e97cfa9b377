/*
 * Builds a home screen: a list of BwBase entries under a header that shows the current user's
 * name, face image, cover picture and count, filled page by page through BwService with
 * pull-to-refresh at the top and load-more at the bottom. bwfirstPager carries paging state
 * (direction, page size, downAdddate, userid) between requests and is replaced by each successful
 * reply, while isLoading_bwfirst keeps loads from overlapping until a callback clears it. If a
 * fresh load fails while the list is empty, rows are read back from BwBaseDao instead. An entry
 * returned by BwAddActivity is shown at once as a placeholder, then saved through savebw, after a
 * media upload when it has local files, and swapped for the server's copy. The cover image is
 * picked or shot, cropped to 400 by 200 and stored locally.
 */
package com.nortanix.app.jiawa.act.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.TjEventTypeConstances;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.talvazo.enterprise.jy.service.familyinfo.bean.BwRichObjBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBaseBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.BwAddActivity;
import com.nortanix.app.jiawa.act.family.BwPushListActivity;
import com.nortanix.app.jiawa.act.family.MyBwActivity;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.act.pub.BainianActivity;
import com.nortanix.app.jiawa.buz.EventTjService;
import com.nortanix.app.jiawa.buz.ServiceFacade;
import com.nortanix.app.jiawa.buz.impl.BwService;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.BwBaseDao;
import com.nortanix.app.jiawa.db.dao.BwNotifyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.BwBasePo;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment  extends BaseFragment  implements OnClickListener{
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the cover flow uses
	 * the literal codes 5, 6 and 7, so these must stay distinct from those.
	 */
	public static final int ADD_BWCOMMENT_FLAG=2011;
	public static final int ADD_BW_FLAG=2000;
	public static final int BW_DETAIL_FLAG=2040;
	public static final int REFRESH_FLAG=2050;
	LinearLayout ll_base_home;
	/***
	 * 瀑布流
	 */
	PullDownRefreshView pulldown_refreshview_bwfirst;
	ListView pulldown_listview_bwfirst;
	BwAdapter adapter_bwfirst;
	/**
	 * Set true in doLoadMore_bwfirst and cleared only in the loadNewsData callbacks; until a
	 * callback runs, header refresh, footer refresh and every other load are ignored.
	 */
	boolean isLoading_bwfirst = false;
	/**
	 * Paging state for the next request; after each successful load it is the bean parsed from the
	 * server, so a footer load reuses the downAdddate and page size the server sent back.
	 */
	BwBaseBean bwfirstPager = new BwBaseBean();
	ImageView iv_write_blog;
	BwService bwService;
	/*********************头部************************/
	ImageView cover_bg;//封面
	ImageView iv_face;
	TextView tv_username;
	TextView tv_bw_count;
	RelativeLayout rl_home_bw_unread;
	RelativeLayout errorItem;
	/**
	 * Page size used by fresh loads from header refresh and pageRefreshing; footer loads keep
	 * whatever page size the last reply carried.
	 */
	private final int REFRESH_PAGESIZE=20;

	/**
	 * index and guideConstance are not declared here, so these set fields inherited from
	 * BaseFragment for this screen.
	 */
	public HomeFragment(){
		index=0;
		guideConstance=GuideConstance.GUIDECONSTANCE_HOME_BW_LIST_ADD;
	}

	/**
	 * Must run after pulldown_listview_bwfirst is found and before setAdapter, since it adds the
	 * header to that list and older ListView versions accept headers only before an adapter is
	 * set.
	 */
	private void initHomeTop(){
		RelativeLayout topview=(RelativeLayout) getInflater().inflate(R.layout.home_top, null);
		
		cover_bg=(ImageView) topview.findViewById(R.id.cover_bg);
		cover_bg.setOnClickListener(this);
		iv_face=(ImageView) topview.findViewById(R.id.iv_face);
		iv_face.setOnClickListener(this);
		tv_username=(TextView) topview.findViewById(R.id.tv_username);
		
		tv_bw_count=(TextView) topview.findViewById(R.id.tv_bw_count);
		errorItem=(RelativeLayout) topview.findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		rl_home_bw_unread=(RelativeLayout) topview.findViewById(R.id.rl_home_bw_unread);
		rl_home_bw_unread.setVisibility(View.GONE);
		
		// Falls back to a count of 0 when there is no current user.
		long bwcount=0;
		if(BaseApplication.getInstance().getCurrentUserPo()!=null){
			bwcount=BaseApplication.getInstance().getCurrentUserPo().getBwcount();
		}
		tv_bw_count.setText(String.format(getResources().getString(R.string.my_bwcount), bwcount));
		// Reads the same self-cover bitmap that case 7 of onActivityResult writes and reloads.
		cover_bg.setImageBitmap(PicUtil.getSelfCoverBitmap(getFragment()));
		
		View iv_bainian=topview.findViewById(R.id.iv_bainian);
		// The view is null-checked because the layout may not contain it; its click listener is
		// set even when it ends up hidden.
		if(iv_bainian!=null){
			iv_bainian.setOnClickListener(this);
			if(TimeUtil.isTimeBainianOk()){
				iv_bainian.setVisibility(View.VISIBLE);
				ScaleAnimation animation= (ScaleAnimation) AnimationUtils.loadAnimation(getFragment().getApplicationContext(), R.anim.bigcircle_tag_point);
				iv_bainian.setAnimation(animation);
			}else{
				iv_bainian.setVisibility(View.GONE);
			}
		}
		pulldown_listview_bwfirst.addHeaderView(topview);
	} 
	
	@Override
	public View init(Bundle savedInstanceState,ViewGroup container) {
		// Created first so every later load and save can go through bwService.
		bwService=ServiceFacade.generateBwService(getFragment());
		View root=getInflater().inflate(R.layout.fragment_home, container,false);
		ll_base_home=(LinearLayout) root.findViewById(R.id.ll_base_home);
		init_bwfirst(ll_base_home);
		return root;
	}

	private void init_bwfirst(LinearLayout root){
		View view=getInflater().inflate(R.layout.home_bw, null);
		iv_write_blog=(ImageView) view.findViewById(R.id.iv_write_blog);
		iv_write_blog.setOnClickListener(this);
		// The view is attached to root before the lookups below, because the refresh view and list
		// are found through root and would not be found otherwise.
		root.addView(view);
		pulldown_refreshview_bwfirst=(PullDownRefreshView) root.findViewById(R.id.pulldown_refreshview_bwfirst);
		pulldown_listview_bwfirst=(ListView) root.findViewById(R.id.pulldown_listview_bwfirst);
		
		initHomeTop();
		
		adapter_bwfirst=new BwAdapter(this,pulldown_listview_bwfirst,false);
		pulldown_listview_bwfirst.setAdapter(adapter_bwfirst);
		// Uses the application's shared scroll listener, and the scrolling cache is turned off for
		// this list.
		pulldown_listview_bwfirst.setOnScrollListener(BaseApplication.getInstance().getPauseListener());
		pulldown_listview_bwfirst.setScrollingCacheEnabled(false);
		pulldown_refreshview_bwfirst.setRootView(root);
		pulldown_refreshview_bwfirst.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// Posted to the view's queue, then resets the pager for a fresh load: direction
				// true, downAdddate 0, page size 20, userid of the current user or an empty string
				// when there is none.
				pulldown_refreshview_bwfirst.post(new Runnable() {
					@Override
					public void run() {
						if(!isLoading_bwfirst){
							bwfirstPager=new BwBaseBean();
							bwfirstPager.setPageSize(REFRESH_PAGESIZE);
							bwfirstPager.setDirection(true);
							bwfirstPager.setDownAdddate(0);
							if(BaseApplication.getInstance().getCurrentUserPo()!=null){
								bwfirstPager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
							}else{
								bwfirstPager.setUserid("");
							}
							doLoadMore_bwfirst();
						}
					}	
				});			
			}	
		});
		pulldown_refreshview_bwfirst.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				// Unlike header refresh, keeps the pager from the last reply (its downAdddate and
				// page size) and only sets direction to false and refreshes the userid.
				if(!isLoading_bwfirst){
					bwfirstPager.setDirection(false);
					bwfirstPager.setUserid(BaseApplication.getInstance().getCurrentUserPo()!=null
							? BaseApplication.getInstance().getCurrentUserPo().getId() : "");
					doLoadMore_bwfirst();
				}
			}	
		});
	}
	/**
	 * Shared entry point for header and footer refresh, the BW_DETAIL_FLAG result, the banner set
	 * by showHotStyle and pageRefreshing; the error bar follows connectivity but the request is
	 * still sent when offline, and the failure callback handles the fallback.
	 */
	public void doLoadMore_bwfirst(){
		if(!isLoading_bwfirst){
			if(errorItem!=null){
				if(NetWorkUtil.isConnServer(getActivity())){
					errorItem.setVisibility(View.GONE);
				}else{
					errorItem.setVisibility(View.VISIBLE);
				}
			}
			isLoading_bwfirst=true;
			loadNewsData();
		}
	}
	/**
	 * Shows the unread banner when BwNotifyDao counts more than zero; opening BwPushListActivity
	 * with REFRESH_FLAG makes the count checked again on return. showHotStyle uses the same
	 * banner, so whichever ran last decides what a click does.
	 */
	private void refreshUnreadNewComment(){
		int newCommentCount=BwNotifyDao.getInstance().totalCount();
		if(newCommentCount>0){
			rl_home_bw_unread.setVisibility(View.VISIBLE);
			rl_home_bw_unread.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(getFragment(), BwPushListActivity.class);
					startActivityForResult(intent, REFRESH_FLAG);
				}
			});
		}else{
			rl_home_bw_unread.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the count now and sets the text one second later to count plus one, so a user with 7
	 * sees 8; saveRemote later stores the incremented count and calls refreshBwcount.
	 */
	public void addItem(final BwBase bwBase){
		adapter_bwfirst.addItem(bwBase);
		pulldown_refreshview_bwfirst.hideEmptyView();
		final long bwcount=(BaseApplication.getInstance().getCurrentUserPo()!=null)
				? BaseApplication.getInstance().getCurrentUserPo().getBwcount() : 0;
		tv_bw_count.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				tv_bw_count.setText(String.format(getResources().getString(R.string.my_bwcount), (bwcount+1)));
			}
		}, 1000);
	}
	/***
	 * 更新显示
	 * @param oldBwBase
	 * @param newBwBase
	 */
	public void updateItem(BwBase oldBwBase,BwBase newBwBase){
		// Used by saveRemote to swap the placeholder that realSave added, which has an empty id,
		// for the entry returned by the server.
		adapter_bwfirst.update(oldBwBase, newBwBase);
		pulldown_refreshview_bwfirst.hideEmptyView();
	}
	public void addCommentItem(BwComment bwComment){
		adapter_bwfirst.addCommentItem(bwComment);
		pulldown_refreshview_bwfirst.hideEmptyView();
	}
	
	/**
	 * Fills the header before every request and hides the banner on a fresh load; phonestart is
	 * captured for the timing event sent from either callback.
	 */
	private void loadNewsData(){
		fillHeadDataToView();
		if(bwfirstPager.isDirection()){
			hideHotStyle();
		}
		final long phonestart=System.currentTimeMillis();
		RequestCallBack<String> callback=new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				// The loading flag is cleared and the refresh indicator stopped before parsing, so
				// both success and failure unlock further loads.
				isLoading_bwfirst=false;
				pulldown_refreshview_bwfirst.finishRefreshing();
				String json=result;
				ReturnInfo info=GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg=info.getMsg();
				// When the reply is not a success the list is left unchanged, but the unread
				// banner is still refreshed below.
				if(info.isSuccess()){
					long phoneend=System.currentTimeMillis();
					EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_BW_LIST.getId(), phonestart, phoneend, info.getWebstart(), info.getWebend(), true);
					
					if(GuiJsonUtil.isJson(msg)){
						// The parsed bean becomes the new pager, so its direction, not the one
						// sent, decides whether the list is cleared.
						bwfirstPager=GuiJsonUtil.jsonToJava(msg, BwBaseBean.class); 
						if(bwfirstPager.isDirection()){
							// A fresh load clears the adapter, hides the banner and passes the
							// received list to DataSyncHelper.syncBwDatas.
							adapter_bwfirst.clear();
							hideHotStyle();
							DataSyncHelper.syncBwDatas(getActivity().getApplicationContext(), bwfirstPager.getLst());
						}
						// An empty page shows the empty view only if the adapter holds nothing, so
						// an empty footer page leaves existing rows visible.
						if(bwfirstPager.getLst()==null || bwfirstPager.getLst().size()==0){
							if(adapter_bwfirst.getCount()==0){
								pulldown_refreshview_bwfirst.showEmptyView();
							}
						}else{
							adapter_bwfirst.addItems(bwfirstPager.getLst(),bwfirstPager.isDirection());
						}
						// After a fresh load with rows, the list jumps back to the top.
						if(bwfirstPager.isDirection() && (adapter_bwfirst.getCount()>0)){
							pulldown_listview_bwfirst.setSelection(0);
						}
					}else{
						if(adapter_bwfirst.getCount()==0){
							pulldown_refreshview_bwfirst.showEmptyView();
						}
					}
				}
				// Runs on every reply that reaches onSuccess, whether or not it reported success.
				refreshUnreadNewComment();
			}	
			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading_bwfirst=false;
				pulldown_refreshview_bwfirst.finishRefreshing();
				long phoneend=System.currentTimeMillis();
				EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_BW_LIST.getId(), phonestart, phoneend, 0, 0, false);
				// Local rows are used only when a fresh load fails with an empty list; a failed
				// footer load keeps what is shown.
				if(bwfirstPager.isDirection() && (adapter_bwfirst.getCount()==0)){
					fillDataLocal();
				}
			}	
		};
		// The request is built only from the pager fields, so callers change what is loaded by
		// changing bwfirstPager first.
		bwService.loadDatas(bwfirstPager.isDirection(),bwfirstPager.getPageSize(), bwfirstPager.getDownAdddate(), bwfirstPager.getUserid(), callback);
	
	}
	
	public void releaseData(){
		// The list view and the adapter are both set in init_bwfirst, so a non-null list means the
		// adapter exists too.
		if(pulldown_listview_bwfirst!=null){
			adapter_bwfirst.clear();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked cover (5) is cropped here only, not also by the base class's crop screen.
		if (requestCode != 5) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 5:// 发送照片 
					// Code 5 carries the picked image's Uri, which goes straight to the cropper;
					// the crop result comes back as code 7.
					startPhotoZoom(data.getData());
					break;
				case 6:// 当选择拍照时调用
					// 设置文件保存路径这里放在跟目录下
					File tempFile = PicUtil.getSelfCoverFile(getFragment());
					if(data!=null){
						if (data.hasExtra("data")) {
							Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
							if(bitmap!=null){
								// 把图片保存后声明这个文件
								PicUtil.saveBitmap(getFragment(), bitmap, tempFile);
								startPhotoZoom(Uri.fromFile(tempFile));
							}
						}
					}
					break;
				case 7:// 返回的结果
					if(data!=null){
						// With return-data set in startPhotoZoom, the cropped bitmap arrives in
						// the extras; it is saved as the self-cover and reloaded into cover_bg.
						Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
						PicUtil.saveSelfCoverBitmap(getFragment(), bitmap);
						cover_bg.setImageBitmap(PicUtil.getSelfCoverBitmap(getFragment()));
					}
					break;
				case ADD_BW_FLAG:
					if(data!=null){
						// A new entry from BwAddActivity goes through realSave, which shows it at
						// once and then sends it to the server.
						BwBase bwBase=(BwBase) data.getSerializableExtra("bwBase");
						if(bwBase!=null){
							realSave(bwBase);
						}
					}
					break;
				case ADD_BWCOMMENT_FLAG:
					if(data!=null){
						BwComment bwComment=(BwComment) data.getSerializableExtra("bwComment");
						if(bwComment!=null){
							addCommentItem(bwComment);
						}
					}
					break;
				// Returning from the detail screen reloads with the current pager as it stands.
				case BW_DETAIL_FLAG:
					doLoadMore_bwfirst();
					break;
				case REFRESH_FLAG:
					// Only re-checks the unread count, which the push list screen may have
					// changed.
					refreshUnreadNewComment();
					break;
			}
		}
	}
	
	/**
	 * Asks a crop activity for a 2:1 crop scaled to 400 by 200 JPEG, returned inline as a bitmap
	 * because return-data is true; the result comes back under code 7.
	 */
	public void startPhotoZoom(Uri uri) {
		// 裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		// 以数据的形式返回裁剪结果
		intent.putExtra("return-data", true);
		 startActivityForResult(intent, 7);
	}
	@Override
	public void showHotStyle(PushActionPo po) {
		rl_home_bw_unread.setVisibility(View.VISIBLE);
		rl_home_bw_unread.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doLoadMore_bwfirst();
			}
		});
	}

	@Override
	public void hideHotStyle() {
		// Also clears the unread mark on the bottom bar through BaseFragment.
		hideBottomBarUnRead();
		rl_home_bw_unread.setVisibility(View.GONE);
	}
	private void fillHeadDataToView(){
		if(BaseApplication.getInstance().getCurrentUserPo()!=null){
			tv_username.setText(BaseApplication.getInstance().getCurrentUserPo().getJ_name());
			// The logo is formatted with StringUtil.formatUrl; an empty result shows the default
			// face drawable instead of loading an image.
			String uri=StringUtil.formatUrl(BaseApplication.getInstance().getCurrentUserPo().getLogo());
			if(uri.length()>0){
				BaseApplication.getInstance().displayImageFyuserlogo(iv_face,uri);
			}else{
				iv_face.setImageResource(R.drawable.fy_user_logo);
			}
		}else{
			tv_username.setText("");
			iv_face.setImageResource(R.drawable.fy_user_logo);
		}
		refreshBwcount();
	}
	public void refreshBwcount(){
		long bwcount=0;
		if(BaseApplication.getInstance().getCurrentUserPo()!=null){
			bwcount=BaseApplication.getInstance().getCurrentUserPo().getBwcount();
		}
		tv_bw_count.setText(String.format(getResources().getString(R.string.my_bwcount), bwcount));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) 
		{
			case R.id.cover_bg:
				// addPhoto comes from BaseFragment; the picked or shot image returns through
				// onActivityResult codes 5 or 6.
				addPhoto(false);
				break;
			case R.id.iv_face:
				intent=new Intent();
				// Opens MyBwActivity with showByIndex 0; this screen is started without expecting
				// a result.
				intent.putExtra("showByIndex", 0);
 				intent.setClass(getFragment(), MyBwActivity.class);
 				startActivity(intent);
				break;
			case R.id.iv_write_blog:
				intent = new Intent();
				intent.putExtra("type",0);
				intent.setClass(getFragment(), BwAddActivity.class);
				// Started for a result so the new entry returns under ADD_BW_FLAG and reaches
				// realSave.
				startActivityForResult(intent, ADD_BW_FLAG);
				break;
			case R.id.iv_bainian:
 				intent = new Intent();
 				// Started with FLAG_ACTIVITY_NEW_TASK, and without expecting a result.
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
		bwfirstPager=new BwBaseBean();
		bwfirstPager.setPageSize(REFRESH_PAGESIZE);
		bwfirstPager.setDirection(true);
		bwfirstPager.setDownAdddate(0);
		if(BaseApplication.getInstance().getCurrentUserPo()!=null){
			bwfirstPager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
		}else{
			bwfirstPager.setUserid("");
		}
		pulldown_refreshview_bwfirst.finishRefreshing();
		if(NetWorkUtil.isConnServer(getFragment())){
			if(errorItem!=null){
				errorItem.setVisibility(View.GONE);
			}
			doLoadMore_bwfirst();
		}else{
			if(errorItem!=null){
				errorItem.setVisibility(View.VISIBLE);
			}
			fillDataLocal();
		}
		fillHeadDataToView();
	}
	
	/**
	 * Reads the ten newest BwBaseDao rows by adddate and parses each row's richdata JSON into a
	 * BwBase; the adapter is cleared only when rows exist, so an empty table leaves the current
	 * list unchanged.
	 */
	private void fillDataLocal(){
		pulldown_refreshview_bwfirst.finishRefreshing();
		BwBaseDao dao=BwBaseDao.getInstance();
		List<BwBasePo> lst=dao.selectAll(" order by adddate desc limit 10 offset 0 ");
		if(lst!=null && lst.size()>0){
			adapter_bwfirst.clear();
			List<BwBase> tmpLst=new ArrayList<BwBase>();
			BwBase bb;
			for(BwBasePo bwBasePo:lst){
				bb=GuiJsonUtil.jsonToJava(bwBasePo.getRichdata(),BwBase.class);
				tmpLst.add(bb);
			}
			hideHotStyle();
			adapter_bwfirst.addItems(tmpLst,true);
		}
	}
	
	/////////////////////////////////////////保存/////////////////////////////
	private void realSave(BwBase bean){
		UserPo userpo=BaseApplication.getInstance().getCurrentUserPo();
		FyfamilyPo fp=FyfamilyDao.getInstance().getOpenFyfamily();
		if(userpo!=null){
			bean.setUserfyid(userpo.getOpenfyid());
			bean.setUserlogo(userpo.getLogo());
			bean.setUsername(userpo.getJ_name());
			bean.setUsersex(userpo.getJ_sex());
		}
		if(fp!=null){
			bean.setUserfyname(fp.getName());
			bean.setUserfylogo(fp.getLogo());
		}
		bean.setAdddate(System.currentTimeMillis());
		bean.setId("");
		
		addItem(bean);
		
		List<ProductImage> mLst=null;
		String vf="";
		BwRichObjBean rb=bean.getBwRichObjBean();
		if(rb!=null){
			mLst=rb.getImgurljsonProductImages();
			vf=StringUtil.nvl(rb.getVideourl());
		}
		final String videofilepath=vf;
		final List<ProductImage> imageLst=mLst;
		// Any image whose source path is not a URL, or an existing non-empty video file, means
		// media must be uploaded first; with images [URL, local path] the second one sets the
		// flag.
		boolean hasMediaFileAble=false;
		if(imageLst!=null){
			String f;
			for(ProductImage pi:imageLst){
				f=StringUtil.nvl(pi.getSourceImagePath());
				if(!StringUtil.isUrl(f)){
					hasMediaFileAble=true;
				}
			}
		}
		if(videofilepath.length()>0){
			File ff=new File(videofilepath);
			if(ff.exists() && ff.isFile() && ff.length()>0){
				hasMediaFileAble=true;
			}
		}
		// Without local media the entry goes straight to saveRemote with a null filejson.
		if(!hasMediaFileAble){
			saveRemote(bean,userpo,fp,null);
			return;
		}else{
			uploadRemote(bean,userpo,fp);
		}
	}
	
	/**
	 * Uploads the entry's local media and, when the reply's msg is JSON, passes it to saveRemote
	 * as filejson; a failed upload does nothing further here.
	 */
	private void uploadRemote(final BwBase bean,final UserPo userpo,final FyfamilyPo fp){
		RequestParams params=new RequestParams();
		List<ProductImage> mLst=null;
		String vf="";
		BwRichObjBean rb=bean.getBwRichObjBean();
		if(rb!=null){
			mLst=rb.getImgurljsonProductImages();
			vf=StringUtil.nvl(rb.getVideourl());
		}
		final String videofilepath=vf;
		final List<ProductImage> imageLst=mLst;
		if(imageLst!=null){
			String f;
			File ff;
			int index=0;
			// Only images whose source path is not a URL are added, and the counter grows only for
			// those, so [URL, local, local] gives images_0 and images_1.
			for(ProductImage pi:imageLst){
				f=StringUtil.nvl(pi.getSourceImagePath());
				if(!StringUtil.isUrl(f)){
					ff=new File(f);
					params.putImage(("images_"+index), ff);
					index++;
				}
			}
		}
		if(videofilepath.length()>0){
			File ff=new File(videofilepath);
			if(ff.exists() && ff.isFile() && ff.length()>0){
				try {
					// The video goes under "videos" only if the file exists and is not empty; if
					// put throws, the upload goes on without it.
					params.put("videos", ff);
				} catch (Exception e) {
				}
			}
		}
		RequestCallBack<String> callback=new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg=info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						saveRemote(bean,userpo,fp,msg);
					}
				}
			}	
			@Override
			public void onFailure(Throwable error, String msg) {
			}	
		};
		// Posted with a progress bar shown, unlike the save request below.
		HttpAccess.postWidthBar(getFragment().getApplicationContext(), ServerUrls.calc_upcommand(),"bwBase#uploadbw",params, callback, null);
	}
	
	/**
	 * Sends the entry's fields, each passed through nvl so a null becomes a string, plus filejson
	 * from uploadRemote or null; on success it records cache rows, increments stored counts and
	 * replaces the placeholder.
	 */
	private void saveRemote(final BwBase bean,final UserPo userpo,final FyfamilyPo fp,String filejson){
		final long phonestart=System.currentTimeMillis();
		RequestParams params=new RequestParams();
		params.put("content", StringUtil.nvl(bean.getContent()));
		params.put("openrange", StringUtil.nvl(bean.getOpenrange()));
		params.put("friendtype", StringUtil.nvl(bean.getFriendtype()));
		params.put("location", StringUtil.nvl(bean.getLocation()));
		params.put("locationstr", StringUtil.nvl(bean.getLocationstr()));
		params.put("type", StringUtil.nvl(bean.getType()));
		params.put("rich_type", StringUtil.nvl(bean.getRich_type()));
		params.put("rich_obj", StringUtil.nvl(bean.getRich_obj()));
		
		params.put("filejson",filejson);
		
		List<ProductImage> mLst=null;
		String vf="";
		BwRichObjBean rb=bean.getBwRichObjBean();
		if(rb!=null){
			mLst=rb.getImgurljsonProductImages();
			vf=StringUtil.nvl(rb.getVideourl());
		}
		final String videofilepath=vf;
		final List<ProductImage> imageLst=mLst;
		
		RequestCallBack<String> callback=new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if(info.isSuccess()){
					long phoneend=System.currentTimeMillis();
					EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_BW_ADD.getId(), phonestart, phoneend, info.getWebstart(), info.getWebend(),true);
					
					// The reply's msg is parsed as the saved BwBase; if parsing yields null,
					// nothing below runs.
					BwBase newpo=GuiJsonUtil.jsonToJava(info.getMsg(), BwBase.class);
					if(newpo!=null){
						BwRichObjBean br=newpo.getBwRichObjBean();
						// For a video, the local file is moved into the media cache under a random
						// .mp4 name and MediaCacheDao records the formatted remote URL against
						// that local path.
						if(newpo.hasVideos()){
							if(br!=null && StringUtil.nvl(br.getVideourl()).length()>0){
								final String remoteurl=StringUtil.formatUrl(br.getVideourl());
								final String filename=StringUtil.uuid()+".mp4";
								final File localfile=new File(PicUtil.getMediaCacheDir(getFragment()),filename);
								PicUtil.removeToFile(videofilepath, localfile);
								
								MediaCachePo mc=new MediaCachePo();
								mc.setId(remoteurl);
								mc.setLocalpath(localfile.getAbsolutePath());
								mc.setAdddate(System.currentTimeMillis());
								MediaCacheDao.getInstance().add(mc);
							}
						}else{
							if(br!=null){
								List<ProductImage> pLst=br.getImgurljsonProductImages();
								// Images are paired by position and only when both lists have the
								// same length; v grows for every image so the indices stay
								// aligned, e.g. with three images where only the second has a
								// local thumbnail, only pLst entry 1 is used.
								if(pLst!=null && pLst.size()>0 && imageLst!=null  && imageLst.size()==pLst.size()){
									int v=0;
									ProductImage pp;
									List<MediaCachePo> addLst=new ArrayList<MediaCachePo>();
									for(ProductImage pi:imageLst){
										// Each local image gets two cache rows, one for the remote
										// thumbnail URL and one for the remote source URL, both
										// pointing at the same local source path.
										if(!StringUtil.isUrl(pi.getThumbnailImagePath())){
											pp=pLst.get(v);
											MediaCachePo mc;
											mc=new MediaCachePo();
											mc.setId(StringUtil.formatUrl(pp.getThumbnailImagePath()));
											mc.setLocalpath(pi.getSourceImagePath());
											mc.setAdddate(System.currentTimeMillis());
											addLst.add(mc);
									
											MediaCachePo mc1;
											mc1=new MediaCachePo();
											mc1.setId(StringUtil.formatUrl(pp.getSourceImagePath()));
											mc1.setLocalpath(pi.getSourceImagePath());
											mc1.setAdddate(System.currentTimeMillis());
											addLst.add(mc1);
										}
										v++;
									}
									MediaCacheDao.getInstance().addLst(addLst);
								}
							}
						}
						
						// The open family's and the user's counts are each raised by one and
						// stored; refreshBwcount then shows the stored user count.
						if(fp!=null){
							fp.setBwcount(fp.getBwcount()+1);
							FyfamilyDao.getInstance().update(fp);
						}
						
						if(userpo!=null){
							userpo.setBwcount(userpo.getBwcount()+1);
							UserDao.getInstance().update(userpo);
							refreshBwcount();
						}
						
						// Copies onto the saved entry the same user display fields realSave put on
						// the placeholder.
						if(userpo!=null){
							newpo.setUserfyid(userpo.getOpenfyid());
							newpo.setUserlogo(userpo.getLogo());
							newpo.setUsername(userpo.getJ_name());
							newpo.setUsersex(userpo.getJ_sex());
						}
						HomeFragment.this.updateItem(bean, newpo);
						
						// Temporary files are removed only after the save has succeeded.
						PicUtil.delTmpFiles(getFragment());
					}
				}
			}	
			@Override
			public void onFailure(Throwable error, String msg) {
				long phoneend=System.currentTimeMillis();
				EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_BW_ADD.getId(), phonestart, phoneend, 0, 0,false);
			}	
		};
		// Saves without a progress bar; a failure only records the timing event, and the
		// placeholder stays in the list.
		HttpAccess.postWidthNoBar(getFragment().getApplicationContext(), "bwBase#savebw",params, callback);
		
	}



	@Override
	public void pageViewRefreshing() {
		if(errorItem!=null){
			if(NetWorkUtil.isConnServer(getFragment())){
				errorItem.setVisibility(View.GONE);
			}else{
				errorItem.setVisibility(View.VISIBLE);
			}
		}
	}
}
