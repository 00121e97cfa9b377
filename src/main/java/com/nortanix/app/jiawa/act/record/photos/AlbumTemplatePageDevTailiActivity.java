/*
 * Lets the user lay out one photo album page. It takes the page and user from the launching
 * Intent, draws the page in a one-photo or two-photo layout sized to the screen, and returns the
 * edited page as the result when the done button is pressed. One horizontal grid shows either
 * template choices or filter choices, depending on templateAble; a tap either rebuilds the page
 * view or reapplies a filter to it. Tapping a photo slot opens ChildAlbumPhotosSelectActivity, and
 * the returned record is merged into the page's photo list before the same layout is rebuilt.
 * After a template tap only one of pageview and pageview_two is non-null, and the done button
 * copies that view's offsets and zoom into the page's photos.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplate;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PosHolder;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageOneViewTaili;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageTwoViewTaili;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageViewFacadeTaili;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.AlbumCropView;
import com.nortanix.app.jiawa.views.imagefilter.BitmapFilter;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumTemplatePageDevTailiActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for launching the picker; onActivityResult matches on it.
	 */
	public final static int SELECT_PHOTOS = 3000;
	/**
	 * Reference page size; only the 730:490 ratio is used, to derive the page area's height from
	 * its width.
	 */
	public static final int PAGEWIDTH = 730;
	public static final int PAGEHEIGHT = 490;
	String title;
	LinearLayout ll_filterandtemplate_area,ll_gv;// 模版区域
	/**
	 * The page being edited; its template and photos are changed in place, and it is sent back as
	 * the "page" result extra.
	 */
	PhotoAlbumPage page;
	FyfamilyusersPo userpo;
	AlbumTemplatePageOneViewTaili pageview;
	AlbumTemplatePageTwoViewTaili pageview_two;
	GridView filterandtemplate_gridview;
	FilterTemplateListAdapter filterandtemplate_adapter;
	Button btn_ok;// 完成
	private String thumbJson;

	TextView title_name;
	/**
	 * True while the grid shows templates, false while it shows filters; it decides what an item
	 * tap does.
	 */
	private boolean templateAble = true;
	ImageView icon_photo_album_format, icon_photo_album_filter;
	/**
	 * Template the page had when opened; refreshTemplate and refreshTemplateTwo compare against it
	 * to tell the page view whether the template changed.
	 */
	private String oldtemplatestr = "";
	/**
	 * Filter of the first photo when the page was opened; it is used only to preselect the filter
	 * item.
	 */
	private String oldfiltertemplatestr = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.albumtemplate_taili_pagedev);
		page = (PhotoAlbumPage) getIntent().getSerializableExtra("page");
		userpo = (FyfamilyusersPo) getIntent().getSerializableExtra("userpo");
		thumbJson = getIntent().getStringExtra("thumbJson");
		title = StringUtil.nvl(getIntent().getStringExtra("title"));
		// Both extras are required; if either is missing, the activity closes before any view is
		// bound.
		if (page == null || userpo == null) {
			finish();
		} else {
			init();
		}
	}

	private void init() {
		ll_filterandtemplate_area = (LinearLayout) findViewById(R.id.ll_filterandtemplate_area);
		ll_gv = (LinearLayout) findViewById(R.id.ll_gv);
		filterandtemplate_gridview = (GridView) findViewById(R.id.filterandtemplate_gridview);
		icon_photo_album_format = (ImageView) findViewById(R.id.icon_photo_album_format);
		icon_photo_album_filter = (ImageView) findViewById(R.id.icon_photo_album_filter);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(title);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		icon_photo_album_format.setOnClickListener(this);
		icon_photo_album_filter.setOnClickListener(this);

		filterandtemplate_adapter = new FilterTemplateListAdapter(this);
		// Provisional column count; updateFormatGridView at the end of init resets the columns and
		// widths to match the list shown.
		filterandtemplate_gridview.setNumColumns(12);
		filterandtemplate_gridview.setAdapter(filterandtemplate_adapter);
		filterandtemplate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings({ "static-access" })
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if (templateAble) {
					filterandtemplate_adapter.selectedIndex = position;
					// The template list has "1_1" at index 0 and two-photo templates after it, so
					// position 0 builds the one-photo view and position p builds "2_"+p (position
					// 1 gives "2_1"). Nulling the other view keeps the done button's null checks
					// picking the view now shown.
					if (position < 1) {
						pageview_two = null;
						refreshTemplate(position);
					} else {
						pageview = null;
						refreshTemplateTwo(position - 1);
					}
				} else {
					filterandtemplate_adapter.selectedFilterIndex = position;
					// Filter taps go to whichever view matches the page's current template.
					String oldtemplatestr = StringUtil.nvl(page.getTemplate());
					if(isTwo(oldtemplatestr)){
						refreshTwoFilter(position);
					}else{
						refreshFilter(position);
					}
				}
				filterandtemplate_adapter.notifyDataSetChanged();
			}
		});
		filterandtemplate_adapter.selectedIndex = 0;
		filterandtemplate_adapter.selectedFilterIndex = 0;
		filterandtemplate_adapter.notifyDataSetChanged();

		// The page area is the screen width minus 40dp, at the 730:490 ratio. For example, a
		// 1080px screen at density 3 gives 1080-120=960 wide and 960*490/730=644 high, after
		// integer division.
		int width = app.getScreenWidth();
		width -= AppUtil.dip2px(AlbumTemplatePageDevTailiActivity.this, 40);
		int height = width * PAGEHEIGHT / PAGEWIDTH;
		ll_filterandtemplate_area.getLayoutParams().width = width;
		ll_filterandtemplate_area.getLayoutParams().height = height;
		ll_filterandtemplate_area.invalidate();

		// A page that already has a template reopens in it, with the grid preselecting that
		// template and the first photo's filter; a page without one starts as "1_1".
		if (StringUtil.nvl(page.getTemplate()).length() > 0) {
			oldtemplatestr = StringUtil.nvl(page.getTemplate());
			if (page.getPhotos() != null && page.getPhotos().size() > 0) {
				oldfiltertemplatestr = StringUtil.nvl(page.getPhotos().get(0).getFilter());
			}
			if(isTwo(oldtemplatestr)){
				int position = formatTemplateTwo(oldtemplatestr);
				filterandtemplate_adapter.selectedIndex = position + 1;
				refreshTemplateTwo(position);
				
				int filterposition = formatFilterTemplate(oldfiltertemplatestr);
				filterandtemplate_adapter.selectedFilterIndex = filterposition;
			}else{
				int position = formatTemplate(oldtemplatestr);
				filterandtemplate_adapter.selectedIndex = position;
				refreshTemplate(position);
				
				int filterposition = formatFilterTemplate(oldfiltertemplatestr);
				filterandtemplate_adapter.selectedFilterIndex = filterposition;
			}
			this.filterandtemplate_adapter.notifyDataSetChanged();
		} else {
			refreshTemplate(0);
		}
		updateFormatGridView();
	}

	/**
	 * Parses the stored filter value as an integer index; empty or non-numeric input gives 0.
	 */
	private int formatFilterTemplate(String str) {
		int index = 0;
		if (StringUtil.nvl(str).length() == 0) {
			return index;
		}
		try {
			Integer v = Integer.valueOf(str);
			index = v;
		} catch (Exception e) {
		}
		return index;
	}

	/**
	 * Maps "1_1", "1_2" and "1_3" to 0, 1 and 2; any other string, including an empty one, gives
	 * 0.
	 */
	private int formatTemplate(String str) {
		int index = 0;
		if (StringUtil.nvl(str).length() == 0) {
			return index;
		}
		if (str.equals("1_1")) {
			index = 0;
		} else if (str.equals("1_2")) {
			index = 1;
		} else if (str.equals("1_3")) {
			index = 2;
		}
		return index;
	}

	/**
	 * Maps "2_1", "2_2" and "2_3" to 0, 1 and 2; any other string gives 0.
	 */
	private int formatTemplateTwo(String str) {
		int index = 0;
		if (StringUtil.nvl(str).length() == 0) {
			return index;
		}
		if (str.equals("2_1")) {
			index = 0;
		} else if (str.equals("2_2")) {
			index = 1;
		} else if (str.equals("2_3")) {
			index = 2;
		}
		return index;
	}

	/**
	 * True only for the three two-photo template codes; callers use it to choose the two-photo
	 * view and its photo merge rules.
	 */
	private boolean isTwo(String str){
		if(StringUtil.nvl(str).length() == 0){
			return false;
		}
		if(str.equals("2_1") || str.equals("2_2") || str.equals("2_3")){
			return true;
		}else{
			return false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Rebuilds the page area from scratch for template "1_"+(position+1). It sets that template on
	 * the page, resolves the layout from it, inflates a view sized to the area, fills it, and
	 * routes photo taps back to onClick.
	 */
	private void refreshTemplate(int position) {
		ll_filterandtemplate_area.removeAllViews();

		String newtemplatestr = "1_" + (position + 1);
		boolean templateChanged = true;
		// The flag passed to fillData is false only when the new template equals the one the page
		// was opened with.
		if (oldtemplatestr.equals(newtemplatestr)) {
			templateChanged = false;
		}
		page.setTemplate(newtemplatestr);
		int layoutid = AlbumTemplatePageViewFacadeTaili.calcPhotoAlbumPageLayoutId(page);

		pageview = AlbumTemplatePageViewFacadeTaili.parseOne(this, userpo, layoutid, ll_filterandtemplate_area.getLayoutParams().width, ll_filterandtemplate_area.getLayoutParams().height);
		if (pageview != null && pageview.getRoot() != null) {
			ll_filterandtemplate_area.addView(pageview.getRoot());
		}
		pageview.fillData(page,true,templateChanged);

		pageview.setImageOnClickListener(this);
	}
	
	/**
	 * Two-photo counterpart of refreshTemplate: it builds "2_"+(position+1) and fills
	 * pageview_two.
	 */
	private void refreshTemplateTwo(int position) {
		ll_filterandtemplate_area.removeAllViews();

		String newtemplatestr = "2_" + (position + 1);
		boolean templateChanged = true;
		if (oldtemplatestr.equals(newtemplatestr)) {
			templateChanged = false;
		}
		page.setTemplate(newtemplatestr);
		int layoutid = AlbumTemplatePageViewFacadeTaili.calcPhotoAlbumPageLayoutId(page);

		pageview_two = AlbumTemplatePageViewFacadeTaili.parseTwo(this, userpo, layoutid, ll_filterandtemplate_area.getLayoutParams().width, ll_filterandtemplate_area.getLayoutParams().height);
		if (pageview_two != null && pageview_two.getRoot() != null) {
			ll_filterandtemplate_area.addView(pageview_two.getRoot());
		}
		pageview_two.fillData(page,true,templateChanged);

		pageview_two.setImageOnClickListener(this);
	}
	/**
	 * Needs pageview to be set; the item-tap handler calls it only when the page's template is not
	 * a two-photo one.
	 */
	private void refreshFilter(int selectedFilterIndex){
		pageview.refreshFilter(selectedFilterIndex);
	}
	private void refreshTwoFilter(int selectedFilterIndex){
		pageview_two.refreshFilter(selectedFilterIndex);
	}
	@Override
	public void onClick(View view) {
		// Photo slot taps launch the picker with the slot number (1 or 2) and the thumbnail JSON.
		// No selectSingle extra is sent, so the picker uses its default single selection.
		if (view.getId() == R.id.iv_photo) {
			Intent intent = new Intent();
			intent.putExtra("userpo", userpo);
			intent.putExtra("selected_img_index", 1);//点的是第1张图
			intent.putExtra("thumbJson", thumbJson);
			intent.setClass(AlbumTemplatePageDevTailiActivity.this, ChildAlbumPhotosSelectActivity.class);
			startActivityForResult(intent, SELECT_PHOTOS);

		} else if (view.getId() == R.id.iv_photo2) {
			Intent intent = new Intent();
			intent.putExtra("userpo", userpo);
			intent.putExtra("selected_img_index", 2);//点的是第2张图
			intent.putExtra("thumbJson", thumbJson);
			intent.setClass(AlbumTemplatePageDevTailiActivity.this, ChildAlbumPhotosSelectActivity.class);
			startActivityForResult(intent, SELECT_PHOTOS);
		} else if (view.getId() == R.id.icon_photo_album_format) {
			// The two tab icons switch the grid between templates and filters without touching the
			// page.
			templateAble = true;
			updateFormatGridView();
		} else if (view.getId() == R.id.icon_photo_album_filter) {
			templateAble = false;
			updateFormatGridView();
		} else if (view.getId() == R.id.btn_ok) {
			// Copies the crop state shown on screen into the page's photos before the page is
			// handed back.
			if(pageview != null){
				fillOnepageView();
			}else if(pageview_two != null){
				fillTwopageView();
			}
			Intent intent = new Intent();
			intent.putExtra("page", page);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Swaps the two tab icons and reloads the grid with templates or filters, resizing it first
	 * through formetGv.
	 */
	private void updateFormatGridView() {
		if (templateAble) {
			icon_photo_album_format.setImageResource(R.drawable.icon_photo_album_format_enable);
			icon_photo_album_filter.setImageResource(R.drawable.icon_photo_album_filter_disable);
			formetGv(getTemplateLst());
			filterandtemplate_adapter.setItems(templateAble, getTemplateLst());
		} else {
			icon_photo_album_format.setImageResource(R.drawable.icon_photo_album_format_disable);
			icon_photo_album_filter.setImageResource(R.drawable.icon_photo_album_filter_enable);
			formetGv(BitmapFilter.getFilterlst());
			filterandtemplate_adapter.setItems(templateAble, BitmapFilter.getFilterlst());
		}
	}
	/**
	 * 动态调整gv宽度 和列 
	 * 
	 * @param lst
	 */
	private void formetGv(List<AlbumTemplate> lst) {
		// Each column is the usable width (screen minus 10dp) divided by 4.3. The strip is one
		// column wider than the list but never narrower than that width: a width of 1050 gives
		// 244px columns, and for the two templates 244*3=732, which is widened to 1050.
		int width=(int) (BaseApplication.getInstance().getScreenWidth()-AppUtil.dip2px(this, 10));
		int numColumn = lst.size();
		int columnWidth = (int) (width / 4.3);
		int lenth=columnWidth*(lst.size()+1);
		if(lenth<width){
			lenth=width;
		}
		ll_gv.getLayoutParams().width=lenth;
		ll_gv.invalidate();
		filterandtemplate_gridview.setColumnWidth(columnWidth);
		filterandtemplate_gridview.setNumColumns(numColumn);
		filterandtemplate_gridview.invalidate();
	}
	/**
	 * Only "1_1" and "2_1" are offered, so grid positions 0 and 1 map to the one-photo and
	 * two-photo views.
	 */
	private List<AlbumTemplate> getTemplateLst() {
		List<AlbumTemplate> lst = new ArrayList<AlbumTemplate>();
		AlbumTemplate a1_1=new AlbumTemplate("1_1","横1_1");
		AlbumTemplate a2_1=new AlbumTemplate("2_1","横2_1");
		lst.add(a1_1);
		lst.add(a2_1);
		return lst;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PHOTOS:
			if (resultCode == RESULT_OK) {
				
				// The template is read before the photo list changes; it decides both the merge
				// rule and which view is rebuilt afterwards.
				String template =StringUtil.nvl(page.getTemplate());
				
				boolean istwo = isTwo(template);
				
				// A multi-select result ("dataListJson") contributes only its first record, which
				// is appended to the page's photos; otherwise the single record in "dataJson" is
				// merged by slot.
				List<ChildPhotoRecord> cgs = GuiJsonUtil.jsonToJavaLst(data.getStringExtra("dataListJson"), ChildPhotoRecord.class);
				if(cgs!=null&&cgs.size()>0){
					ChildPhotoRecord ch=cgs.get(0);
					// New photos start at offset (0,0) with no filter.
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
					if (pslst == null || pslst.size() == 0) {
						pslst = new ArrayList<PhotoAlbumPhoto>();
					}
					pslst.add(pp);
					page.setPhotos(pslst);
				}else{
					ChildPhotoRecord cg = GuiJsonUtil.jsonToJava(data.getStringExtra("dataJson"), ChildPhotoRecord.class);
					int selected_img_index = data.getIntExtra("selected_img_index", 1);
					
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
						if (pslst == null || pslst.size() == 0) {
							pslst = new ArrayList<PhotoAlbumPhoto>();
						}
						
						// With fewer than two photos, a one-photo template replaces its photo
						// while a two-photo template appends. With two photos the chosen slot is
						// replaced: [A,B] with slot 1 becomes [B], then [B,C], then reversed to
						// [C,B]; with slot 2 it becomes [A,C]. A list of three or more is left
						// unchanged.
						if(pslst.size()==0||pslst.size()==1){
							if(!istwo){
								pslst.clear();
							}
							pslst.add(pp);
						}else if(pslst.size()==2){
							pslst.remove(selected_img_index-1);
							pslst.add(pp);
							if(selected_img_index==1){
								Collections.reverse(pslst);
							}
						}
						
						page.setPhotos(pslst);
					}
				}
				
				// Rebuilding the same template redraws the page with the updated photos.
				if(istwo){
					int position = formatTemplateTwo(template);
					refreshTemplateTwo(position);
				}else{
					int position = formatTemplate(template);
					refreshTemplate(position);
				}

			}

			break;
		default:
			break;
		}

	}
	/**
	 * Copies the one-photo view's crop state into the first photo.
	 */
	private void fillOnepageView() {
		List<PhotoAlbumPhoto> pslst = page.getPhotos();
		if (pslst != null && pslst.size() != 0) {
			PhotoAlbumPhoto pp = pslst.get(0);
			AlbumCropView acv = pageview.getIv_photo();
			modPhotoAlbumPhoto(pp,acv);
			page.setPhotos(pslst);
		}
	}
	/**
	 * With one photo only the first slot's view is read; with two, each photo takes the state of
	 * its own slot.
	 */
	private void fillTwopageView() {
		List<PhotoAlbumPhoto> pslst = page.getPhotos();
		if (pslst != null && pslst.size() != 0) {
			if(pslst.size()==1){
				PhotoAlbumPhoto pp = pslst.get(0);
				AlbumCropView acv = pageview_two.getIv_photo();
				modPhotoAlbumPhoto(pp,acv);
				page.setPhotos(pslst);
			}else if(pslst.size()==2){
				PhotoAlbumPhoto pp = pslst.get(0);
				AlbumCropView acv = pageview_two.getIv_photo();
				modPhotoAlbumPhoto(pp,acv);
				
				PhotoAlbumPhoto pp2 = pslst.get(1);
				AlbumCropView acv2 = pageview_two.getIv_photo2();
				modPhotoAlbumPhoto(pp2,acv2);
				page.setPhotos(pslst);
			}
		}
	}

	/**
	 * Overwrites the photo's position with the view's translation, scale and scaled size. A
	 * missing position holder is created first, which also clears the photo's filter; a null view
	 * leaves the photo untouched.
	 */
	private PhotoAlbumPhoto modPhotoAlbumPhoto(PhotoAlbumPhoto pp,AlbumCropView acv) {
		if (acv != null) {
			PosHolder ph = pp.getPos();
			if (ph == null) {
				ph = new PosHolder();
				ph.setX(0);
				ph.setY(0);
				ph.setZoom(0);
				ph.setW(0);
				ph.setH(0);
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
