/*
 * An activity that edits one album page passed in the "page" extra. The user can pick a one- or
 * two-photo template, apply a filter, edit the page text and choose photos, and the updated page
 * is returned with result code -1. The template strings "1_1" to "1_3" and "2_1" to "2_3" drive
 * the flow: isTwo decides whether pageview or pageview_two is used, and each refresh rebuilds that
 * view inside a square area. One grid serves both modes, and templateAble switches its items
 * between templates and filters. On OK, the crop offset, scale and size shown by the views are
 * copied into each photo's PosHolder before the page is sent back.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplateFacade;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PosHolder;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageOneView;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageTwoView;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageViewFacade;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.AlbumCropView;
import com.nortanix.app.jiawa.views.imagefilter.BitmapFilter;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumTemplatePageDevActivity extends BaseActivity implements
	View.OnClickListener {
	
	/**
	 * This is the request code for ChildAlbumPhotosSelectActivity, and onActivityResult acts only
	 * on results carrying it.
	 */
	public final static int SELECT_PHOTOS = 3000;
	/**
	 * True while the grid lists templates and false while it lists filters. It decides what a grid
	 * click means and which mode button looks enabled.
	 */
	private boolean templateAble = true;
	LinearLayout ll_filterandtemplate_select;
	LinearLayout ll_filterandtemplate_area;
	GridView filterandtemplate_gridview;
	FilterTemplateListAdapter filterandtemplate_adapter;
	PhotoAlbumPage page;
	FyfamilyusersPo userpo;
	/**
	 * This is the view for one-photo templates. The grid click handler nulls it before building a
	 * two-photo view, and nulls pageview_two before building this one. The OK handler checks this
	 * field first.
	 */
	AlbumTemplatePageOneView pageview;
	AlbumTemplatePageTwoView pageview_two;
	ImageView icon_photo_album_edit_text;
	ImageView icon_photo_album_add_photo;
	ImageView icon_photo_album_format;
	ImageView icon_photo_album_filter;
	TextView tv_ok;
	/**
	 * This value is passed through unchanged to the photo-select activity.
	 */
	private String thumbJson;
	
	/**
	 * The template the page had on entry. The refresh methods compare against it to tell the view
	 * whether the template changed, and an empty value makes any first template count as changed.
	 */
	private String oldtemplatestr = "";
	/**
	 * The filter of the page's first photo on entry, parsed later to preselect the filter grid
	 * entry.
	 */
	private String oldfiltertemplatestr = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.albumtemplate_pagedev);

		page = (PhotoAlbumPage)getIntent().getSerializableExtra("page");
		userpo = (FyfamilyusersPo)getIntent().getSerializableExtra("userpo");
		thumbJson = (String)getIntent().getStringExtra("thumbJson");
		// The activity finishes before init, which dereferences both page and userpo.
		if (page == null || userpo == null) {
			finish();
			return;
		}
		init();
	}

	private void init() {
		ll_filterandtemplate_select = (LinearLayout)this.findViewById(R.id.ll_filterandtemplate_select);
		ll_filterandtemplate_area = (LinearLayout)this.findViewById(R.id.ll_filterandtemplate_area);
		filterandtemplate_gridview = (GridView)this.findViewById(R.id.filterandtemplate_gridview);
		icon_photo_album_edit_text = (ImageView)this.findViewById(R.id.icon_photo_album_edit_text);
		icon_photo_album_add_photo = (ImageView)this.findViewById(R.id.icon_photo_album_add_photo);
		
		icon_photo_album_format = (ImageView)this.findViewById(R.id.icon_photo_album_format);
		icon_photo_album_filter = (ImageView)this.findViewById(R.id.icon_photo_album_filter);
		tv_ok = (TextView)this.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		
		icon_photo_album_format.setOnClickListener(this);
		icon_photo_album_filter.setOnClickListener(this);
		
		icon_photo_album_edit_text.setOnClickListener(this);
		icon_photo_album_add_photo.setOnClickListener(this);
		filterandtemplate_adapter = new FilterTemplateListAdapter(this);
	
	
		filterandtemplate_gridview.setAdapter(filterandtemplate_adapter);
		filterandtemplate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In template mode, grid positions 0 to 2 are one-photo templates and the rest are
				// two-photo. For example, position 4 calls refreshTemplateTwo(1), which gives
				// template "2_2".
				if (templateAble) {
					filterandtemplate_adapter.selectedIndex = position;
					if (position <3 ) {
						pageview_two = null;
						refreshTemplate(position);
					} else {
						pageview = null;
						refreshTemplateTwo(position-3);
					}
				} else {
					// In filter mode the position is used as a filter index. It is applied to
					// whichever view matches the page's current template.
					filterandtemplate_adapter.selectedFilterIndex = position;
					String template = StringUtil.nvl(page.getTemplate());
					if (isTwo(template) ) {
						refreshTwoFilter(position);
					} else {
						refreshFilter(position);
					}
					
				}
				filterandtemplate_adapter.notifyDataSetChanged();
			}
		});
		// init
		filterandtemplate_adapter.selectedIndex=0;
		filterandtemplate_adapter.selectedFilterIndex=0;
		filterandtemplate_adapter.notifyDataSetChanged();
		// The page area is a square whose side is the shorter screen edge, so a 1920x1080 screen
		// gives 1080. The page views receive this value as their height.
		int width = app.getScreenWidth();
		int height = app.getScreenHeight();
		int vv = width<height ? width:height;

		ll_filterandtemplate_area.getLayoutParams().width=vv;
		ll_filterandtemplate_area.getLayoutParams().height=vv;
		ll_filterandtemplate_area.invalidate();
        // An existing template restores both the grid selections and the matching view. An empty
        // template starts at "1_1".
        if (StringUtil.nvl(page.getTemplate()).length() >0 ) {
        	oldtemplatestr = StringUtil.nvl(page.getTemplate());
        	if (page.getPhotos() != null&& page.getPhotos().size() >0 ) {
        		oldfiltertemplatestr=StringUtil.nvl(page.getPhotos().get(0).getFilter());
        	}
        	if ( isTwo(oldtemplatestr) ) {
        		int position = formatTemplateTwo(oldtemplatestr);
            	// The offset of 3 matches the grid click handler, which counts two-photo templates
            	// from position 3.
            	filterandtemplate_adapter.selectedIndex=position+3;
            	refreshTemplateTwo(position);
            	
            	int filterposition = formatFilterTemplate(oldfiltertemplatestr);
            	filterandtemplate_adapter.selectedFilterIndex=filterposition;
        	} else {
        		int position = formatTemplate(oldtemplatestr);
            	filterandtemplate_adapter.selectedIndex=position;
            	refreshTemplate(position);
            	
            	int filterposition = formatFilterTemplate(oldfiltertemplatestr);
            	filterandtemplate_adapter.selectedFilterIndex=filterposition;
        	}
        	filterandtemplate_adapter.notifyDataSetChanged();
        } else {
			refreshTemplate(0);
		}
		// This is called last so the grid starts with template items, because templateAble begins
		// as true.
		updateFormatGridView();

	}
	/**
	 * Filters are stored as decimal strings. An empty or non-numeric value gives index 0.
	 */
	private int formatFilterTemplate(String template) {
		if (StringUtil.nvl(template).length()==0) {
			return 0;
		}
		try {
			int newinteger = Integer.valueOf(template);
			return newinteger;
		} catch (Exception e) {
		}
		return 0;
	}
	/**
	 * Maps "1_1" to "1_3" onto 0 to 2, which reverses the "1_"+(position+1) step in
	 * refreshTemplate. Any other string gives 0.
	 */
	private int formatTemplate(String template) {
		if (StringUtil.nvl(template).length()==0) {
			return 0;
		}
		if (template.equals("1_1")) {
			return 0;
		} else if (template.equals("1_2")) {
			return 1;
		} else if (template.equals("1_3")) {
			return 2;
		}
		return 0;
	}
	private int formatTemplateTwo(String template) {
		if (StringUtil.nvl(template).length()==0) {
			return 0;
		}
		if (template.equals("2_1")) {
			return 0;
		} else if (template.equals("2_2")) {
			return 1;
		} else if (template.equals("2_3")) {
			return 2;
		}
		return 0;
	}

	/**
	 * Only the three exact "2_x" strings count as two-photo. Empty or unknown templates are
	 * handled as one-photo pages.
	 */
	private boolean isTwo(String template) {
		if (StringUtil.nvl(template).length()==0) {
			return false;
		}
		if (template.equals("2_1") 
				|| template.equals("2_2") 
				|| template.equals("2_3")  ) {
			return true;
		} 
		return false;
	}

	@Override
	protected void onResume() {
		int orientation = (int) this.getRequestedOrientation();
		// Landscape is requested only when another orientation is currently requested.
		if (orientation != (int) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	private void refreshTemplate(int position) {

		// The previous page view is removed first, so the area holds one page view at a time.
		ll_filterandtemplate_area.removeAllViews();
		boolean templateChanged = false;
		// For example, position 2 gives "1_3".
		String newtemplatestr = "1_"+(position+1);
		if (oldtemplatestr.equals(newtemplatestr)) {
			templateChanged=false;
		} else {
			templateChanged=true;
		}
		
		// This must happen before the layout lookup, which reads page.getTemplate(). If the page
		// type is not 0, the lookup returns the none or fei layout whatever the template is.
		page.setTemplate(newtemplatestr);
		int layoutid = AlbumTemplatePageViewFacade.calcPhotoAlbumPageLayoutId(page);
		pageview = AlbumTemplatePageViewFacade.parseOne(this, userpo, layoutid,ll_filterandtemplate_area.getLayoutParams().height);
		if (pageview !=null && pageview.getRoot() !=null) {
			ll_filterandtemplate_area.addView(pageview.getRoot());
		}
		// The second argument is passed as true on every call. The third is true only when the
		// template differs from the one the page had on entry.
		pageview.fillData(page,true,templateChanged);
		pageview.setImageOnClickListener(this);
	}
	private void refreshTemplateTwo(int position) {

		ll_filterandtemplate_area.removeAllViews();
		
		boolean templateChanged = false;
		// For example, position 0 gives "2_1".
		String newtemplatestr = "2_"+(position+1);
		if (oldtemplatestr.equals(newtemplatestr)) {
			templateChanged=false;
		} else {
			templateChanged=true;
		}
		
		page.setTemplate(newtemplatestr);
		int layoutid = AlbumTemplatePageViewFacade.calcPhotoAlbumPageLayoutId(page);
		pageview_two = AlbumTemplatePageViewFacade.parseTwo(this, userpo, layoutid,ll_filterandtemplate_area.getLayoutParams().height);
		if (pageview_two !=null && pageview_two.getRoot() !=null) {
			ll_filterandtemplate_area.addView(pageview_two.getRoot());
		}
		pageview_two.fillData(page,true,templateChanged);
		pageview_two.setImageOnClickListener(this);
	}

	/**
	 * The caller picks this method or refreshTwoFilter with isTwo on the page's template.
	 */
	private void refreshFilter(int position) {
		pageview.refreshFilter(position);
	}
	private void refreshTwoFilter(int position) {
		pageview_two.refreshFilter(position);
	}
	private void modifyStoryDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LinearLayout dialogLayout = (LinearLayout) LayoutInflater
				.from(this).inflate(R.layout.custom_photo_text_story_dialog, null);

		final Button ok_btn = (Button) dialogLayout.findViewById(R.id.yes);
		final Button cancel_btn = (Button) dialogLayout.findViewById(R.id.no);
		final EditText et_name = (EditText)dialogLayout.findViewById(R.id.et_name);
		// The text field starts with the page's current text, or empty when it has none.
		et_name.setText(StringUtil.nvl(page.getText()));
		cancel_btn.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok_btn.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				String name = StringUtil.nvl(et_name.getText());
				page.setText(name);
				String template = StringUtil.nvl(page.getTemplate());
				// The new text goes to the page and to whichever view matches the current
				// template.
				if (isTwo(template)) {
					pageview_two.setText(name);
				} else {
					pageview.setText(name);
				}
				dialog.dismiss();
			}
		});
		

		
		dialog.setContentView(dialogLayout);
		dialog.show();
		// After show, the dialog window is set to the full display width and height.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		lp.height = display.getHeight();
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.icon_photo_album_edit_text 
				|| view.getId() == R.id.tv_info ) {
			modifyStoryDialog();
		} else if (view.getId() == R.id.iv_photo ) {
			Intent intent = new Intent();
		
			intent.putExtra("userpo", userpo);
			intent.putExtra("selected_img_index", 1);
			intent.putExtra("thumbJson", thumbJson);
			intent.setClass(this, ChildAlbumPhotosSelectActivity.class);
			startActivityForResult(intent,SELECT_PHOTOS);
		} else if (view.getId() == R.id.iv_photo2) {
			Intent intent = new Intent();
			intent.putExtra("userpo", userpo);
			intent.putExtra("selected_img_index", 2);
			intent.putExtra("thumbJson", thumbJson);
			intent.setClass(this, ChildAlbumPhotosSelectActivity.class);
			startActivityForResult(intent,SELECT_PHOTOS);
		} 

		else if (view.getId() == R.id.icon_photo_album_format) {
			templateAble = true;
			updateFormatGridView();
		} else if (view.getId() == R.id.icon_photo_album_filter) {
			templateAble = false;
			updateFormatGridView();
		} else if (view.getId() == R.id.tv_ok) {
			// Crop positions are saved from the one-photo view if present, otherwise from the
			// two-photo view. The edited page is then returned with result code -1.
			if (pageview != null) {
				this.fillOnepageView();
			} else if (pageview_two != null) {
				this.fillTwopageView();
			}
			Intent data = new Intent();
			data.putExtra("page", page);
			setResult(-1, data);
			this.finish();
			
		}
	}
	
	/**
	 * Swaps the enabled and disabled images on the two mode buttons, then reloads the grid with
	 * the mode flag and either template or filter items.
	 */
	private void updateFormatGridView() {
		if (templateAble) {
			icon_photo_album_format.setImageResource(R.drawable.icon_photo_album_format_enable);
			icon_photo_album_filter.setImageResource(R.drawable.icon_photo_album_filter_disable);
			
			filterandtemplate_adapter.setItems(templateAble,AlbumTemplateFacade.getOnelst());
		} else {
			icon_photo_album_format.setImageResource(R.drawable.icon_photo_album_format_disable);
			icon_photo_album_filter.setImageResource(R.drawable.icon_photo_album_filter_enable);
			
			filterandtemplate_adapter.setItems(templateAble,BitmapFilter.getFilterlst());
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == SELECT_PHOTOS && resultCode == -1 ) {
			String template = StringUtil.nvl(page.getTemplate());
			boolean istwo = isTwo(template);
			
			// The selector can return either a "dataListJson" list or a single "dataJson" record,
			// and the list form is tried first.
			List<ChildPhotoRecord> cgs = (List<ChildPhotoRecord>)GuiJsonUtil.jsonToJavaLst(data.getStringExtra("dataListJson"),ChildPhotoRecord.class);
			// multiple
			if (cgs != null && cgs.size() > 0 ) {
				// Only the first record of the list is used. It is appended with position (0,0)
				// and no filter.
				ChildPhotoRecord ch = cgs.get(0);
				PhotoAlbumPhoto pp = new PhotoAlbumPhoto();
				pp.setActtime(ch.getAdddate());
				pp.setPhotoid(ch.getPhotoid());
				pp.setUrijson(ch.getPhotojson());
				PosHolder ph = new PosHolder();
				ph.setX(0);
				ph.setY(0);
				pp.setPos(ph);
				pp.setFilter("");
				
				List<PhotoAlbumPhoto> pslst = page.getPhotos();
				// A missing or empty list is replaced by a new ArrayList before adding.
				if (pslst == null || pslst.size() == 0 ) {
					pslst = new ArrayList<PhotoAlbumPhoto>();
				}
				pslst.add(pp);
				page.setPhotos(pslst);
			} else {
			// single image
				ChildPhotoRecord cg = (ChildPhotoRecord)GuiJsonUtil.jsonToJava(data.getStringExtra("dataJson"),ChildPhotoRecord.class);
				int selected_img_index = data.getIntExtra("selected_img_index",1);
	
				if (cg != null) {
					PhotoAlbumPhoto pp = new PhotoAlbumPhoto();
					pp.setActtime(cg.getAdddate());
					pp.setPhotoid(cg.getPhotoid());
					pp.setUrijson(cg.getPhotojson());
					PosHolder ph = new PosHolder();
					ph.setX(0);
					ph.setY(0);
					pp.setPos(ph);
					pp.setFilter("");
					
					List<PhotoAlbumPhoto> pslst = page.getPhotos();
					if (pslst == null || pslst.size() == 0 ) {
						pslst = new ArrayList<PhotoAlbumPhoto>();
					}
					// With 0 or 1 photos, a one-photo page is cleared so it ends up with just the
					// new photo, while a two-photo page appends it. With 2 photos the chosen slot
					// is replaced. For example, [A,B] with slot 1 removes A to get [B,N], and the
					// reverse gives [N,B]; slot 2 gives [A,N].
					if (pslst.size() == 0 || pslst.size() == 1 ) {
						
						if (istwo == false ) {
							pslst.clear();
						}
						pslst.add(pp);
					} else if (pslst.size() == 2 ) {
						pslst.remove(selected_img_index-1);
						pslst.add(pp);
						if (selected_img_index ==1 ) {
							Collections.reverse(pslst);
						}
					}
					page.setPhotos(pslst);
				}
			
		
				 
			}
			// The view is rebuilt with the same template so the new photo shows. The changed flag
			// is still computed against the template the page had on entry.
			if ( istwo ) {
				int position = formatTemplateTwo(template);
				refreshTemplateTwo(position);
			} else {
				int position = formatTemplate(template);
				refreshTemplate(position);
			}
		}
	}
	
	/**
	 * Only the first photo takes crop state from the view, and an empty list leaves the page
	 * unchanged.
	 */
	private void fillOnepageView() {
		List<PhotoAlbumPhoto> pslst = page.getPhotos();

		if (pslst == null || pslst.size() == 0 ) {
			return ;
		}

		PhotoAlbumPhoto pp = pslst.get(0);
		AlbumCropView acv = pageview.getIv_photo();
		modPhotoAlbumPhoto(pp,acv);
		
		page.setPhotos(pslst);
	}
	private void fillTwopageView() {
		List<PhotoAlbumPhoto> pslst = page.getPhotos();

		if (pslst == null || pslst.size() == 0 ) {
			return ;
		}
		
		// One photo maps to the first view slot, and two photos map to the slots in list order.
		// Any other count changes nothing.
		if (pslst.size()==1 ) {
			PhotoAlbumPhoto pp = pslst.get(0);
			AlbumCropView acv = pageview_two.getIv_photo();
			modPhotoAlbumPhoto(pp,acv);
			
			page.setPhotos(pslst);
			
		} else if (pslst.size() == 2) {
			PhotoAlbumPhoto pp = pslst.get(0);
			AlbumCropView acv = pageview_two.getIv_photo();
			modPhotoAlbumPhoto(pp,acv);
			
			PhotoAlbumPhoto pp2 = pslst.get(1);
			AlbumCropView acv2 = pageview_two.getIv_photo2();
			modPhotoAlbumPhoto(pp2,acv2);
			
			page.setPhotos(pslst); 
		}
	}
	
	/**
	 * A null view leaves the photo unchanged. A missing PosHolder is first created zeroed with an
	 * empty filter, then filled with the view's translation, scale and scaled width and height.
	 * The same photo object is returned, and the callers here ignore it.
	 */
	private PhotoAlbumPhoto modPhotoAlbumPhoto(PhotoAlbumPhoto pp,AlbumCropView acv) {
		if (acv != null ) {
			PosHolder ph = pp.getPos();
			if (ph == null ) {
				ph = new PosHolder();
				ph.setX(0f);
				ph.setY(0f);
				ph.setZoom(0f);
				ph.setW(0f);
				ph.setH(0f);
				pp.setPos(ph);
				pp.setFilter("");
			}
			
			ph.setX(acv.getmTranslateX());
			ph.setY(acv.getmTranslateY());
			ph.setZoom(acv.getScale());
			ph.setW(acv.getAfterScaleWidth());
			ph.setH(acv.getAfterScaleHeight());
		}
		return pp;
	}
	
}
