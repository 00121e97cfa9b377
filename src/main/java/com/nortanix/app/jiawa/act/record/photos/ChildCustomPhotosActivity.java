/*
 * Runs the landscape editor for a child's custom photo album. onCreate reads the user, the album
 * group and an optional product from the intent. A group with no positive adddate is built
 * locally. Otherwise the saved copy is first fetched from the server, and realInit then binds the
 * views and shows the pages. The group's page-list JSON is the shared state: page taps and import,
 * cover and music choices open other screens, their results change the group, and saveXiangce
 * posts it and replaces it with the server's copy before redrawing the pager and toolbar.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.BgSound;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplate;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplateFacade;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PosHolder;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.im.utils.ImageRemoteCache;
import com.nortanix.app.jiawa.act.record.XiangceImportBeforeActivity;
import com.nortanix.app.jiawa.act.record.adapter.PhotoFengmianAdapter;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.FlipViewPager;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.numberprogressbar.NumberProgressBar;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.jiawashop.bean.PropertiesBean;
import com.jiawashop.entity.Product;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 儿童自定义相册
 */
public class ChildCustomPhotosActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request codes that route each child screen's result back to its branch in onActivityResult.
	 */
	public static final int EDIT_PAGE = 3000;
	public static final int SELECT_LOGO_PAGE = 3001;
	public static final int IMPORT_PHOTOS = 3002;
	public static final int IMPORT_PHOTOS_BEFORE = 3003;
	
	/** 选择声音 */
	public static final int CHOOSE_PHOTOS_MUSIC = 4000;
	
	TextView tv_back; 
	TextView tv_import;
	TextView photo_album_preview_share;
	TextView photo_album_preview_print;
	TextView tv_fengmian;
	LinearLayout ll_fengmian;
	TextView tv_music;
	PhotoFengmianAdapter fengmianAdapter;
	
	RelativeLayout photo_album_preview_tool_bar;
	RelativeLayout rl_pageWidget;
	
	/**
	 * Album owner; its id is sent with every request and it is passed on to every child screen.
	 */
	FyfamilyusersPo userpo;
	/**
	 * The album being edited; its photoalbumpages field holds the page list as JSON, so every page
	 * edit is written back through setPhotoalbumpages.
	 */
	ChildCustomPhotoGroup group;
	/**
	 * Product the album was ordered as; its attribute named picount sets how many photo pages a
	 * new album gets. It may be null.
	 */
	Product spt; 
	/**
	 * Comma-separated thumbnail paths of photos already placed, rebuilt before opening a page
	 * editor or the import picker.
	 */
	private String thumbJson;
 
	FlipViewPager page;
	PageWidgetCustomAdapter adapter ;
    NumberProgressBar seekbar;
	int lastProgress = 0;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects a window feature requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.child_record_custom_photos);
		userpo = (FyfamilyusersPo) getIntent().getSerializableExtra("userpo");
		group = GuiJsonUtil.jsonToJava(getIntent().getStringExtra("pojson"),  ChildCustomPhotoGroup.class);
		spt = GuiJsonUtil.jsonToJava( StringUtil.nvl(getIntent().getStringExtra("sptjson")),  Product.class);
		 
		// Without the user or a parseable group there is nothing to edit, so the screen closes
		// before any view is bound.
		if (userpo == null || group == null) {
			finish();
		} else  {
			if (savedInstanceState != null)
			{
				// A saved copy from onSaveInstanceState takes precedence over the intent's JSON,
				// so local edits survive recreation, such as the one the forced landscape
				// orientation can cause.
				String pojson = StringUtil.nvl( savedInstanceState.getString("pojson") );
				if (pojson.length() > 0)
				{
					group = GuiJsonUtil.jsonToJava(pojson,  ChildCustomPhotoGroup.class);
				}
			}
			 
			// A null or non-positive adddate marks an album not yet stored on the server, so there
			// is nothing to fetch.
			if (group.getAdddate() == null || group.getAdddate() < 1)
			{
				//刚刚创建 
				realInit();
				 
			}else{
				loadCustomGroup() ;
			}
			
			// A tap anywhere on the root view closes the cover picker panel.
			BaseApplication.getRootView(this).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { 
					hideFengmian();
				}
			});
		}
		  
	}

	/* 以前做好过的 */
	private void loadCustomGroup() {
		// Asks the server for the stored group by user id and adddate; realInit runs on success
		// and on failure alike.
		RequestParams params = new RequestParams();
		params.put("userid", group.getUserid());
		params.put("adddate", String.valueOf(group.getAdddate()));
				 
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String result) {
			
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg(); //保存到服务器的数据
				 
				// Only a successful reply whose msg is JSON replaces the group; otherwise the copy
				// from the intent is shown.
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) 	
				{
					group = GuiJsonUtil.jsonToJava(msg, ChildCustomPhotoGroup.class);
				}
				
				realInit() ;
			}

			public void onFailure(Throwable error, String msg) {
				realInit() ;
			}
		};

		HttpAccess.postWidthBar(this, "childRecord#selectCustomPhotoGroup", params, callback);
 	}

	private void realInit() {
		// init must run first: it binds the views and may build the page list that is read on the
		// next line.
		init();
		
		/** 加载数据 */
		List<PhotoAlbumPage> dataLst = GuiJsonUtil.jsonToJavaLst(group.getPhotoalbumpages(), PhotoAlbumPage.class);
		showData(dataLst); 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pojson", GuiJsonUtil.javaToJSON(group));
	}
	
	private void initChildCustomPhotoGroup()
	{
		// Reads picount from the product's stored attribute map. It is the number of photo pages,
		// the cover included.
		List<PropertiesBean> beanLst = GuiJsonUtil.jsonToJavaLst(spt.getProductAttributeMapStoreJson(), PropertiesBean.class);
	 
		String str = spt.calcproductAttributeMapStoreValue(beanLst, "picount");
		picount = StringUtil.formatStringToInteger(str);
		 
		List<PhotoAlbumPage> pageLst = new ArrayList<PhotoAlbumPage>();
	
		//第一页是封面 
		int index = 0;
		PhotoAlbumPage top = new PhotoAlbumPage();
		top.setPageid(String.valueOf(index));
		top.setPosition(index);
		// Every new page starts with the first template that the facade lists.
		top.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
		top.setText(""); 
		top.setType(1); 
		top.setChange(1);
		pageLst.add(top); 
		
		index ++;
		//第二页是封面--里面再放一个锁线
		 top = new PhotoAlbumPage();
		top.setPageid(String.valueOf(index));
		top.setPosition(index);
		top.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
		top.setText(""); 
		top.setChange(1);
		top.setType(11); //是锁线
		pageLst.add(top); 
		
		index ++;
		//放入首扉页
		PhotoAlbumPage feiye = new PhotoAlbumPage();
		feiye.setPageid(String.valueOf(index));
		feiye.setPosition(index);
		feiye.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
		feiye.setText(""); 
		feiye.setType(3);
		feiye.setChange(1);
		pageLst.add(feiye); 
		
		index ++;
		//放入首扉页
		feiye = new PhotoAlbumPage();
		feiye.setPageid(String.valueOf(index));
		feiye.setPosition(index);
		feiye.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
		feiye.setText("");  
		feiye.setChange(1);
		feiye.setType(3);
		pageLst.add(feiye); 
		
		//放入空白页
		index ++;
		// The loop starts at 2 because the cover already counts as the first photo page.
		for (int i = 2 ; i <= picount; i ++)
		{
			PhotoAlbumPage tmp = new PhotoAlbumPage();
			tmp.setPageid(String.valueOf(index));
			tmp.setPosition(index);
			tmp.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
			tmp.setText(""); 
			tmp.setType(0); //空白页
			pageLst.add(tmp); 
			
			index ++;
		}
		
		/** 第末页是锁线--里面再放一个封面 */
		PhotoAlbumPage bottom = new PhotoAlbumPage();
		bottom.setPageid(String.valueOf(index));
		bottom.setPosition(index);
		bottom.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
		bottom.setText(""); 
		bottom.setType(22);
		bottom.setChange(1);
		pageLst.add(bottom); 
		
		index ++;
		/** 第末页是封面 */
		 bottom = new PhotoAlbumPage();
		bottom.setPageid(String.valueOf(index));
		bottom.setPosition(index);
		bottom.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
		bottom.setText(""); 
		bottom.setType(2);  
		bottom.setChange(1);
		pageLst.add(bottom); 
		
		
		  
		// The list only exists as JSON inside the group; the caller reads it back from there.
		group.setPhotoalbumpages(GuiJsonUtil.javaToJSON(pageLst));
	}

	@Override
	protected void onResume() {
		// Only sets landscape when it is not already requested, because changing the requested
		// orientation can recreate the activity.
		if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	public void hideFengmian() {
		 ll_fengmian.setVisibility(View.GONE );
		 ll_fengmian.invalidate();
	}
	
	public void showFengmian() {
		  
		 ll_fengmian.setVisibility(View.VISIBLE );
		  
		 ll_fengmian.invalidate();
	}
	
	private void showData(List<PhotoAlbumPage> dataLst) {
		int fengmian = 0;
		try
		{
			// A null or non-numeric fengmianid falls back to cover 0.
			fengmian = Integer.parseInt(group.getFengmianid());
		} catch (Exception e) {
		} 
		adapter = new PageWidgetCustomAdapter(this, userpo, dataLst , fengmian);  
		 
		// Opens the pager on page 0 with every page the adapter holds.
		page.setAdapter(adapter, 0, 0, adapter.getSize() );

		page.setOnChangePageListener(new FlipViewPager.OnChangePageListener() { 
			public void onFlipped(int pageIndex) {
				seekbar.setProgress(pageIndex);
			     //第一页显示加照片和封面设置
				if (pageIndex == 0)
				{
					tv_fengmian.setVisibility(View.VISIBLE);
					tv_music.setVisibility(View.VISIBLE);
					refreshImport();
				}else
				{
					tv_fengmian.setVisibility(View.GONE);
					tv_music.setVisibility(View.GONE);
					tv_import.setVisibility(View.GONE);
				} 
			}
		});

		// The seek bar runs from 0 to the last page index; 25 pages give a maximum of 24.
		int count = adapter.getCount();
		if (count > 0)
			count = count - 1;
		seekbar.setSuffix("");
		seekbar.setMax(count);
		seekbar.setProgress(0);
	}

	private void init() {
		photo_album_preview_share = findViewById(R.id.photo_album_preview_share);
		photo_album_preview_print = findViewById(R.id.photo_album_preview_print); 
		tv_back = findViewById(R.id.tv_back);
		photo_album_preview_tool_bar = findViewById(R.id.photo_album_preview_tool_bar);
		rl_pageWidget = findViewById(R.id.rl_pageWidget);
		seekbar = findViewById(R.id.seekbar);

		tv_back.setOnClickListener(this);
		photo_album_preview_share.setOnClickListener(this);
		photo_album_preview_print.setOnClickListener(this); 
		page = findViewById(R.id.pageWidget);
		// Sizes the page area before the adapter is attached in showData.
		resetViewPager();
		
		page.setOnFlipViewPagerItemClickListener(new FlipViewPager.OnFlipViewPagerItemClickListener() {
			public void onItemClick(View view, int position) {
				// Tapping a cover (type 1) opens a single-photo picker; tapping a blank photo page
				// (type 0) opens the page editor with the thumbnails already in use. Other page
				// types do nothing.
				PhotoAlbumPage cr = adapter.getItem(position);
				if (cr != null) { 
					thumbJson = getThumbJson(group);
					
					String pageurl = StringUtil.formatUrl(cr.getPageurl());
					if (pageurl.length() > 0) {
						// Drops the cached image for this page's url before editing, so that the
						// page image is loaded anew afterwards.
						ImageRemoteCache.getInstance().clear(pageurl);
					}
				 
					if (cr.getType() == 1)
					{
						Intent intent = new Intent(); 
						intent.putExtra("userpo", userpo); 
						intent.setClass(ChildCustomPhotosActivity.this, ChildAlbumPhotosSelectActivity.class);
						startActivityForResult(intent, SELECT_LOGO_PAGE);
					}
					
					
					if (cr.getType() == 0) { 
						Intent intent = new Intent(); 
						intent.putExtra("userpo", userpo); 
						intent.putExtra("page", cr);
						//需要display一些数据
						intent.putExtra("thumbJson", thumbJson); 
						intent.setClass(ChildCustomPhotosActivity.this, AlbumTemplatePageDevActivity.class);
						startActivityForResult(intent, EDIT_PAGE);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					} 
				} 
			}

		});

		tv_import = findViewById(R.id.tv_import);
		tv_import.setOnClickListener(this);
		tv_fengmian = findViewById(R.id.tv_fengmian);
		tv_fengmian.setOnClickListener(this);
		ll_fengmian  = findViewById(R.id.ll_fengmian);
		 
		tv_import.setVisibility(View.GONE);
		
		tv_music = findViewById(R.id.tv_music);
		tv_music.setOnClickListener(this);
		
		ll_fengmian .setVisibility(View.GONE);
		
		tv_fengmian.setVisibility(View.VISIBLE);
		tv_music.setVisibility(View.VISIBLE);
		
		List<PhotoAlbumPage> pageLst = group.getPhotoalbumpagesLst();
		// A fresh page list is only built when a product is known and the group has no pages.
		// Otherwise the photo-page total and the filled count are taken from the existing pages.
		if (spt != null && (pageLst == null || pageLst.size() ==0)  )
		{
			initChildCustomPhotoGroup();
		}else{
			formatPicount(pageLst);
			
			formatCurcount(pageLst);
		}
		
		fengmianAdapter = new PhotoFengmianAdapter(this , ll_fengmian, userpo );
 
		 
		 refreshShare();
		 refreshPrint();
		 refreshImport();
	}
	
	/**
	 * Counts photo pages, meaning cover (type 1) plus blank pages (type 0). For a new album this
	 * equals the product's picount: 1 cover + 19 blanks = 20. An empty or null list leaves picount
	 * unchanged.
	 */
	private void formatPicount(List<PhotoAlbumPage> pageLst) {
		
		if (pageLst == null || pageLst.size()==0)
		{
			return;
		}
		  
		   
		int ppcount = 0; 
		int type = 0;
		for (PhotoAlbumPage pp : pageLst)
		{
			type = pp.getType(); 
			
			if (type == 0 || type==1)
			{
				ppcount ++;
			}
			
		 
		} 
		
		picount = ppcount;
	}
	
	/**
	 * Counts photo pages that already have a rendered page url. An empty or null list leaves
	 * curcount unchanged.
	 */
	private void formatCurcount(List<PhotoAlbumPage> pageLst) {
		
		if (pageLst == null || pageLst.size()==0)
		{
			return;
		}
		  
		   
		int ppcount = 0; 
		int type = 0;
		for (PhotoAlbumPage pp : pageLst)
		{
			type = pp.getType(); 
			
			if (type == 0 || type==1)
			{
				
				if ( StringUtil.nvl(pp.getPageurl()).length() > 0)
				{
					ppcount ++;
				}
			}
			
		 
		} 
		
		curcount = ppcount;
	}
	
	/**
	 * picount is the total of photo pages and curcount is how many are filled; importImages uses
	 * the difference as the selection limit.
	 */
	int picount = 0;
	int curcount = 0;
 
	/**
	 * Records the chosen cover index. A saved album is posted whole, which reloads the pager at
	 * page 0. An unsaved one is only redrawn in place, at the current page, from the local page
	 * list.
	 */
	public void refreshFenmian(int index) {
		group.setFengmianid(String.valueOf(index) );
		adapter.setFengmian(index);
		
		hideFengmian();
 
		if (group.getAdddate() != null && group.getAdddate() > 1)
		{
		//保存服务器
			saveXiangce(null);
		}else{
		//里面的第一页也需要更新
			adapter.setDatas(group.getPhotoalbumpagesLst());
			page.setAdapter(adapter, page.getmCurrentPageIndex(), 0, adapter.getSize());
			page.invalidate();
		}
		
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_back) {
			finishOk();
		}  else if (view.getId() == R.id.tv_fengmian) {
			if (ll_fengmian.getVisibility() == View.GONE)
			{
				showFengmian();
			}else{
				hideFengmian();
			}
		}  else if (view.getId() == R.id.photo_album_preview_share) {

			// Sharing needs a server-side album, because the share link is built from the user id
			// and adddate. The preview image is the first page's url.
			if (group == null
					|| group.getAdddate() == null
					|| group.getAdddate() < 1
					) {
				return;
			}
			String shareurl = ServerUrls.calc_share_child_customphotos(userpo.getId(), group.getAdddate() );
			String title = getString(R.string.app_name);

			String imageurl = StringUtil
					.formatUrl(group.getPhotoalbumpagesLst().get(0)
							.getPageurl());

			String content = getString(R.string.photo_album);

			showShare(this, title, content, imageurl, shareurl);
			
		}  else if (view.getId() == R.id.photo_album_preview_print) {
			if (group == null
					|| group.getAdddate() == null
					|| group.getAdddate() < 1
					) {
				return;
			}
			 
			String shareurl = ServerUrls.calc_share_child_customphotos(userpo.getId(), group.getAdddate() );
			String title = getString(R.string.app_name);

			String imageurl = StringUtil
					.formatUrl(group.getPhotoalbumpagesLst().get(0)
							.getPageurl());

			// Unlike sharing, the print text formats the album string with the user's name.
			String content = MessageFormat.format(getString(R.string.photo_album),
					userpo.getUsername());

			print(this, title, content, imageurl, shareurl);
		} else if (view.getId() == R.id.tv_import) {
			importImages();
		}  else if (view.getId() == R.id.tv_music) {
			//选择音乐
			Intent intent = new Intent();  
			// Passes the current sound url so the music screen can show what is selected; null
			// becomes an empty string.
			intent.putExtra("soundurl", StringUtil.nvl( group.getSoundurl() )  );
			  
			intent.setClass(this, ChildCustomPhotoMusicActivity.class);
			startActivityForResult(intent, CHOOSE_PHOTOS_MUSIC);
		} 

	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// nothing to do for request code 0
		} else if (requestCode == EDIT_PAGE && resultCode == Activity.RESULT_OK) {
			
			// The edited page is marked changed and merged into the adapter. The full page list is
			// then serialized into the group before saving, so the group stays current even if
			// only the single page is posted.
			PhotoAlbumPage p = (PhotoAlbumPage) data.getSerializableExtra("page");
			if (p != null)
			{
				p.setChange(1);
				adapter.fillPageToXiangce(p);
				List<PhotoAlbumPage> pLst = adapter.getRealItems();
				group.setPhotoalbumpages( GuiJsonUtil.javaToJSON( pLst ));
				 
				saveXiangce(p);
			}
			 
		} else if (requestCode == SELECT_LOGO_PAGE && resultCode == Activity.RESULT_OK) {
			
			// The chosen photo becomes the only photo on page 0, the cover, placed at (0,0) with
			// no filter.
			ChildPhotoRecord ch = GuiJsonUtil.jsonToJava(data.getStringExtra("dataJson"), ChildPhotoRecord.class);
			if (ch != null)
			{
				PhotoAlbumPhoto pp = new PhotoAlbumPhoto();
				pp.setActtime(ch.getAdddate());
				pp.setPhotoid(ch.getPhotoid());
				pp.setUrijson(ch.getPhotojson());
				PosHolder ph = new PosHolder();
				ph.setX(0);
				ph.setY(0); 
				pp.setPos(ph );
				pp.setFilter("");
					
				List<PhotoAlbumPhoto> ps = new ArrayList<PhotoAlbumPhoto>();
				ps.add(pp );
				List<PhotoAlbumPage> pLst = adapter.getRealItems();
				pLst.get(0).setPhotos(ps);
				group.setPhotoalbumpages( GuiJsonUtil.javaToJSON( pLst ));
				 
				saveXiangce(pLst.get(0));
			}
			 

		}  else if (requestCode ==  IMPORT_PHOTOS && resultCode == Activity.RESULT_OK) {
			String json = data.getStringExtra("dataListJson");
			
			// Photos picked for import go through XiangceImportBeforeActivity first; only its
			// returned list is placed into pages.
			List<ChildPhotoRecord> cgs = GuiJsonUtil.jsonToJavaLst(json, ChildPhotoRecord.class);
			if (cgs != null && cgs.size() > 0)
			{
				Intent intent = new Intent(); 
				intent.putExtra("userpo", userpo); 
				intent.putExtra("json", json);  
				intent.setClass(ChildCustomPhotosActivity.this, XiangceImportBeforeActivity.class);
				startActivityForResult(intent, IMPORT_PHOTOS_BEFORE);
			} 
		} 
		 
		else if (requestCode ==   IMPORT_PHOTOS_BEFORE && resultCode == Activity.RESULT_OK) {
			 
			
			String json = data.getStringExtra("json");
			
			List<ChildPhotoRecord> cgs = GuiJsonUtil.jsonToJavaLst(json, ChildPhotoRecord.class);
			if (cgs != null && cgs.size() > 0)
			{ 
				 autoFillGroup(cgs);
			} 
		} 
		
		
		else if (requestCode ==  CHOOSE_PHOTOS_MUSIC && resultCode == Activity.RESULT_OK) {
			BgSound musicpo = (BgSound) data.getSerializableExtra("musicpo");
			if (musicpo != null)
			{
				// Null urls compare as empty. Nothing happens unless the choice changed. An
				// unsaved album keeps the new url locally until its next full save.
				String oldurl = StringUtil.nvl(group.getSoundurl());
				String newurl = StringUtil.nvl(musicpo.getUrl());
				if (!oldurl.equals(newurl))
				{
					group.setSoundurl(newurl);
					
					if (group.getAdddate() != null && group.getAdddate() >1)
					{
					//更新服务器
						saveXiangce(null);
					} 
				}
				 
				 
			}
		}
		
	}

	 
	/**
	 * Places imported photos in page order, one per photo page (type 0 or 1) whose page url is
	 * still empty, resetting that page to the first template. Pages of types 11, 22, 3 and 2 are
	 * skipped. The walk stops once every record is used. With 3 records and empty photo pages at
	 * positions 0, 4 and 5, those three pages each get one photo. The list is then written back as
	 * JSON and the whole group is saved.
	 */
	private void autoFillGroup(List<ChildPhotoRecord> cgs) {
		 
		List<PhotoAlbumPage> pageLst =  group.getPhotoalbumpagesLst();
		int index = 0;
		int type = 0;
		for (PhotoAlbumPage p : pageLst)
		{
			
			if (index >= cgs.size())
			{
				break;
			}
			
			type = p.getType();
			
			if (type == 11 
				|| type == 22
				|| type == 3
				|| type == 2) {
				continue;
			}
			
			if (type == 1 || type==0)
			{
				
				if ( StringUtil .nvl( p.getPageurl()).length() == 0)
				{
					//模板也可以自动模板
					p.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
					p.setChange(1);
					
					ChildPhotoRecord ch = cgs.get(index);
					
					PhotoAlbumPhoto pp = new PhotoAlbumPhoto();
					pp.setActtime(ch.getAdddate());
					pp.setPhotoid(ch.getPhotoid());
					pp.setUrijson(ch.getPhotojson());
					PosHolder ph = new PosHolder();
					ph.setX(0);
					ph.setY(0); 
					pp.setPos(ph );
					pp.setFilter("");
						
					List<PhotoAlbumPhoto> ps = new ArrayList<PhotoAlbumPhoto>();
					ps.add(pp );
					
					p.setPhotos(ps); 
					
					index ++;
				}
			} 
			 
		}
		
		group.setPhotoalbumpages( GuiJsonUtil.javaToJSON( pageLst ));
		saveXiangce(null);
	}

	/**
	 * Posts a single page only when one is given and the album already exists on the server
	 * (adddate above 1). Anything else sends the whole group. A failed request changes nothing
	 * here, so local edits stay in the group but are not stored.
	 */
	private void saveXiangce(final PhotoAlbumPage singlePage) { 
		String commandName = "childRecord#savePhotoGroup";
		RequestParams params = new RequestParams();
		params.put("userid", userpo.getId());
		if (singlePage != null 
				 && group.getAdddate() != null
				 && group.getAdddate() > 1)
		{
			params.put("pagejson",  GuiJsonUtil.javaToJSON(singlePage));
			params.put("adddate", String.valueOf(   group.getAdddate() ));
			commandName = "childRecord#savePhotoPage";
		}else
		{
			params.put("groupjson",  GuiJsonUtil.javaToJSON(group));
		}

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);

				if (info.isSuccess()) {
					
					// The reply's msg carries the server's group, which replaces the local one.
					// The page with the same pageid is looked up so that only that page needs
					// redrawing.
					ChildCustomPhotoGroup group1 = GuiJsonUtil.jsonToJava(info.getMsg(), ChildCustomPhotoGroup.class);
					//如果里面包含了单页，而且服务器上面已经存在，那么直接更新服务器
					PhotoAlbumPage curpage = null;
					if (group1 != null)
					{
						group = group1;
						if (group.getPhotoalbumpagesLst() != null && singlePage != null)
						{
							for (PhotoAlbumPage pp : group.getPhotoalbumpagesLst())
							{
								if (pp.getPageid().equals(singlePage.getPageid()))
								{
									curpage = pp;
									break;
								}
							}
						}
					}  
					   
					refreshImport();
					refreshShare();
					refreshPrint();
					
					adapter.setDatas(group.getPhotoalbumpagesLst());
					
					// When the edited page was found in a saved album, only the current pager page
					// is refreshed. Otherwise the pager is reset to page 0 with all pages.
					if (curpage != null  //表明服务器上面存在了 
							 && group.getAdddate() != null
							 && group.getAdddate() > 1)
					{
						page.updateSinglePhotoPageView(adapter ,page.getmCurrentPageIndex() , curpage);
					}else
					{
					//不是急更新本页
						page.setAdapter(adapter, 0, 0, adapter.getSize() );
						page.invalidate();	
					}
					
					 
				}
			}

			public void onFailure(Throwable error, String msg) { 
			}
		};

		HttpAccess.postWidthBar(this, commandName, params, callback);
	}

	/**
	 * The import button stays visible until the album is saved and every photo page (type 0 or 1)
	 * has a page url. The first empty one ends the scan.
	 */
	private void refreshImport() {
		if (group == null
				|| group.getAdddate() == null
				|| group.getAdddate() <= 1
				|| group.getPhotoalbumpagesLst() == null
				|| group.getPhotoalbumpagesLst().size() ==0
				) {
			tv_import.setVisibility(View.VISIBLE);
			return;
		}
		
		//遍历是不是已经全部导入
		boolean isfillall = true;
		
		for (PhotoAlbumPage pp : group.getPhotoalbumpagesLst())
		{
			
			if (pp.getType() == 1 || pp.getType() == 0)
			{
				
				if (  StringUtil.nvl( pp.getPageurl() ).length() == 0 )
				{
					isfillall = false;
					break;
				}
			} 
			
		}
		
		if (isfillall)
		{
		 
			tv_import.setVisibility(View.GONE);
		}else{
			tv_import.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * INVISIBLE keeps the button's space in the toolbar while hiding it until the album is saved
	 * and has pages.
	 */
	private void refreshShare() {
		if (group == null
				|| group.getAdddate() == null
				|| group.getAdddate() <= 1
				|| group.getPhotoalbumpagesLst() == null
				|| group.getPhotoalbumpagesLst().size() ==0
				) {
			photo_album_preview_share.setVisibility(View.INVISIBLE);
		}else{
			photo_album_preview_share.setVisibility(View.VISIBLE);
		}
	}

	private void refreshPrint() {
		if (!canPrint()) {
			photo_album_preview_print.setVisibility(View.GONE);
		} else {
			photo_album_preview_print.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true when the group is missing, unsaved or has no pages. Otherwise it returns false
	 * as soon as any blank page (type 0) lacks a page url.
	 */
	private boolean canPrint() {
		if (group == null
				|| group.getAdddate() == null
				|| group.getAdddate() <= 1
				|| group.getPhotoalbumpagesLst() == null
				|| group.getPhotoalbumpagesLst().size() ==0
				) {
			return true;
		}
		
		List<PhotoAlbumPage> plst = group.getPhotoalbumpagesLst();
		for (PhotoAlbumPage p : plst) {
			if (p.getType() == 0
					&& StringUtil.nvl(p.getPageurl()).length() == 0) {
				return false;
			}

		}

		return true;
	}
 
	/** 获取选中图片信息:多个使用英文逗号分隔 */
	private String getThumbJson(ChildCustomPhotoGroup group) {
		 
		String jsonstr = "";
		if (group == null)
		{
			jsonstr = null;
		} else
		{ 
			List<PhotoAlbumPage> dataLst = GuiJsonUtil.jsonToJavaLst(group.getPhotoalbumpages(), PhotoAlbumPage.class);
			
			StringBuilder sb = new StringBuilder();
				
			if (dataLst != null && dataLst.size() > 0)
			{
			//首先去除封面
				dataLst.remove(0);
				
				for (PhotoAlbumPage pap : dataLst)
				{
					if (pap.getPhotos() == null || pap.getPhotos().size() == 0)
					{ 
						continue;
					}else{
						List<PhotoAlbumPhoto> lst = pap.getPhotos();
						if (lst.size() == 1)
						{ 
							PhotoAlbumPhoto p1 = lst.get(0);
							if (p1 != null)
							{
								String path= StringUtil.nvl( p1.getUrijsonProductImage().getThumbnailImagePath() );
								if (path.length() > 0)
								{
									sb.append(path).append(",");
								}
							}
 
						}else if ( lst.size() == 2)
						{
							//两个值
							PhotoAlbumPhoto p1 = lst.get(0);
							if (p1 != null)
							{
								String path= StringUtil.nvl( p1.getUrijsonProductImage().getThumbnailImagePath() );
								if (path.length() >0 )
								{
									sb.append(path).append(",");
								}
							}
							
							p1 = lst.get(1);
							if (p1 != null)
							{
								String path= StringUtil.nvl( p1.getUrijsonProductImage().getThumbnailImagePath() );
								if (path.length() > 0)
								{
									sb.append(path).append(",");
								}
							} 
						} 
					}
				} 
				 
				// Every path is appended with a trailing comma, so only the last one is cut off.
				if (sb.toString().endsWith(","))
				{
					jsonstr = sb.toString().substring(0, sb.length() - 1);
				}
				else{
					jsonstr = sb.toString();
				}
			}
		} 
		return jsonstr;
	}
	
	private void importImages() {
		Intent intent = new Intent(); 
		intent.putExtra("userpo", userpo); 
		thumbJson = getThumbJson(group);
		// Refreshes the filled count first, so the limit reflects the current pages. For 20 photo
		// pages with 7 filled, at most 13 photos can be selected. At 0 or below, no limit is
		// passed.
		formatCurcount(group.getPhotoalbumpagesLst());
		intent.putExtra("thumbJson", thumbJson);
		intent.putExtra("selectSingle", false);
		if ((picount-curcount) > 0)
		{
			intent.putExtra("maxSelectCount", (picount-curcount));
		}
		
		intent.setClass(ChildCustomPhotosActivity.this, ChildAlbumPhotosSelectActivity.class);
		startActivityForResult(intent, IMPORT_PHOTOS);
	}
	
	/**
	 * Shrinks the page area until its width, twice the height less 15dp, fits the screen width.
	 * The cut grows by 5dp each round and adds up. At density 1, with a 720px screen, a 100px
	 * toolbar and 15px of margins, pageH starts at 605. On a 1100px-wide screen the heights go
	 * 605, 600, 590, 575, 555, stopping at width 1095.
	 */
	private void resetViewPager() {	
		
		int parentH = app.getScreenHeight();
		int parentW = app.getScreenWidth();
		
		RelativeLayout.LayoutParams rl_page_lp = (RelativeLayout.LayoutParams)rl_pageWidget.getLayoutParams();
		RelativeLayout.LayoutParams rl_tool_lp = (RelativeLayout.LayoutParams)photo_album_preview_tool_bar.getLayoutParams();
		
		int toolH = rl_tool_lp.height; 
		int top_margin = AppUtil.dip2px(getApplicationContext(), 10);
		int bottom_margin = AppUtil.dip2px(getApplicationContext(), 5);
	
		int index = 0;
		
		int pageH = parentH - toolH - top_margin - bottom_margin;
		int pageW = 0;
		boolean flag = true;
		
		while (flag)
		{
			
			pageH = pageH - AppUtil.dip2px(getApplicationContext(), index);
			pageW = pageH * 2 - AppUtil.dip2px(getApplicationContext(), 15);
			
			if (pageW > parentW)
			{
				index += 5; 
			}else
			{
				flag = false;
				
				
			} 
		}

		// The computed size and margins are written back so the page area is laid out at the
		// fitted size.
		rl_page_lp.height = pageH;
		rl_page_lp.width = pageW;
		rl_page_lp.setMargins(0, top_margin, 0, bottom_margin);
  
		rl_pageWidget.setLayoutParams(rl_page_lp); 
		rl_pageWidget.requestLayout();
	}
}
