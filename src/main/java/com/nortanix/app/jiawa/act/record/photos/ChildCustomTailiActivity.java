/*
 * Shows a child's custom photo album as swipeable pages, edits it and saves it to the server.
 * onCreate reads the user, the group JSON and an optional product JSON from the intent, then runs
 * realInit directly or after refreshing the group from the server. init and showData bind the
 * views and an adapter built from the group's page JSON. Results from the editing, cover-photo and
 * import screens update the shared group, which saveXiangce posts and then replaces with the
 * server's copy. The group is kept across recreation as JSON under "pojson", the same key as the
 * intent extra.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplate;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplateFacade;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PosHolder;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.record.XiangceImportBeforeActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.viewpager.ViewFanPager;
import com.nortanix.app.jiawa.views.album.viewpager.ViewFanPager.OnPageChangeListener;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.jiawashop.bean.PropertiesBean;
import com.jiawashop.entity.Product;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ChildCustomTailiActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Request codes for onActivityResult; IMPORT_PHOTOS results are forwarded to the pre-import
	 * screen, which replies with IMPORT_PHOTOS_BEFORE.
	 */
	public final static int EDIT_PAGE = 3000;
	public final static int SELECT_LOGO_PAGE = 3001;
	public final static int IMPORT_PHOTOS = 3002;
	public final static int IMPORT_PHOTOS_BEFORE = 3003;

	TextView photo_album_preview_print;
	TextView tv_import;
	TextView title_name;
	ViewFanPager page;
	/**
	 * Page titles from R.array.taili_months, indexed by pager position, so the pager is assumed to
	 * have no more pages than this array has entries.
	 */
	String[] tailiArrays;

	FyfamilyusersPo userpo;
	ChildCustomPhotoGroup group;

	PageWidgetCustomTailiAdapter adapter;

	Product spt;

	/**
	 * Number of photo pages after the cover, read from the product's "picount" attribute; it stays
	 * 0 unless initChildCustomPhotoGroup runs.
	 */
	int picount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.child_record_custom_taili);

		this.tailiArrays = this.getResources().getStringArray(
				R.array.taili_months);

		userpo = (FyfamilyusersPo) getIntent().getSerializableExtra("userpo");
		group = GuiJsonUtil.jsonToJava(getIntent().getStringExtra("pojson"),
				ChildCustomPhotoGroup.class);

		spt = GuiJsonUtil.jsonToJava(
				StringUtil.nvl(getIntent().getStringExtra("sptjson")),
				Product.class);

		// A missing user or group makes the screen unusable, so it closes before any view is
		// bound.
		if (userpo == null || group == null) {
			this.finish();
			return;
		}

		// State saved in onSaveInstanceState wins over the intent extra, so edits made before
		// recreation are not lost.
		if (savedInstanceState != null) {
			String pojson = StringUtil.nvl(savedInstanceState
					.getString("pojson"));
			if (pojson.length() > 0) {
				group = GuiJsonUtil.jsonToJava(pojson,
						ChildCustomPhotoGroup.class);
			}
		}

		// A null or zero adddate means the group has not yet been stored, so there is nothing to
		// fetch.
		if (group.getAdddate() == null || group.getAdddate() < 1) {

			realInit();

		} else {

			// 先刷新数据
			loadCustomGroup();
		}

	}

	/**
	 * Fetches the stored group by user id and adddate; realInit runs on success and on failure, so
	 * the screen always opens, using the local group when the reply is not usable.
	 */
	private void loadCustomGroup() {

		RequestParams rp = new RequestParams();
		rp.put("userid", group.getUserid());
		rp.put("adddate", String.valueOf(group.getAdddate()));

		RequestCallBack<String> rcb = new RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo ri = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = ri.getMsg();
				// The group is replaced only when the reply succeeds and its message is JSON;
				// otherwise the copy from the intent or saved state is kept.
				if (ri.isSuccess() && GuiJsonUtil.isJson(msg)) {
					group = GuiJsonUtil.jsonToJava(msg,
							ChildCustomPhotoGroup.class);
				}

				realInit();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				realInit();
			}
		};
		HttpAccess.postWidthBar(this,
				"childRecord#selectCustomPhotoGroup", rp, rcb);
	}

	/**
	 * init must come first: it may fill the page JSON for a new product and it sets the title that
	 * showData hands to the adapter.
	 */
	private void realInit() {
		init();
		showData(GuiJsonUtil.jsonToJavaLst(group.getPhotoalbumpages(),
				PhotoAlbumPage.class));
	}

	private void showData(List<PhotoAlbumPage> dataLst) {
		this.adapter = new PageWidgetCustomTailiAdapter(this, userpo, dataLst,
				group);
		this.adapter.setTitle((String) this.title_name.getText());
		page.setAdapter(adapter);
	}

	private void init() {
		photo_album_preview_print = (TextView) findViewById(R.id.photo_album_preview_print);
		photo_album_preview_print.setOnClickListener(this);
		tv_import = (TextView) findViewById(R.id.tv_import);
		tv_import.setOnClickListener(this);

		title_name = (TextView) findViewById(R.id.title_name);
		page = (ViewFanPager) findViewById(R.id.pageWidget);

		// Default pages are built only when a product was passed and the group has no pages yet.
		if (this.spt != null) {
			if (group.getPhotoalbumpagesLst() == null
					|| group.getPhotoalbumpagesLst().size() == 0) {

				initChildCustomPhotoGroup();
			}
		}

		title_name.setText(tailiArrays[0]);
		page.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			// The title update is posted to the title view's queue; the import button is
			// re-evaluated only on the first page and hidden on all others.
			public void onPageSelected(final int position) {
				title_name.post(new Runnable() {
					public void run() {
						String title = tailiArrays[position];
						title_name.setText(title);
						adapter.setTitle(title);
					}
				});
				if (position == 0) {
					refreshImport();
				} else {
					tv_import.setVisibility(View.INVISIBLE);
				}
			}
		});
		refreshImport();
		refreshPrint();
	}

	/**
	 * Builds one cover page (type 1, marked changed) followed by picount photo pages (type 0), all
	 * using the first album template. For example, picount 3 gives page ids "0" to "3", four pages
	 * in all.
	 */
	private void initChildCustomPhotoGroup() {
		List<PropertiesBean> beanLst = GuiJsonUtil.jsonToJavaLst(
				spt.getProductAttributeMapStoreJson(), PropertiesBean.class);
		picount = StringUtil.formatStringToInteger(spt
				.calcproductAttributeMapStoreValue(beanLst, "picount"));

		List<PhotoAlbumPage> pageLst = new ArrayList<PhotoAlbumPage>();
		int index = 0;
		{
			PhotoAlbumPage tmp = new PhotoAlbumPage();

			tmp.setPageid(String.valueOf(index));
			tmp.setPosition(index);
			tmp.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
			tmp.setText("");
			tmp.setType(1);
			tmp.setChange(1);
			pageLst.add(tmp);
			index = index + 1;

		}

		for (int i = 1; i <= picount; i++) {
			PhotoAlbumPage tmp = new PhotoAlbumPage();

			tmp.setPageid(String.valueOf(index));
			tmp.setPosition(index);
			tmp.setTemplate(((AlbumTemplate) AlbumTemplateFacade.getOnelst().get(0)).getId());
			tmp.setText("");
			tmp.setType(0);
			pageLst.add(tmp);
			index = index + 1;
		}

		group.setPhotoalbumpages(GuiJsonUtil.javaToJSON(pageLst));
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pojson", GuiJsonUtil.javaToJSON(group));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finishOk();
		} else if (v.getId() == R.id.photo_album_preview_print) {
			// Sharing needs a stored group, because the share URL is built from the user id and
			// the adddate.
			if (group == null || group.getAdddate() == null
					|| group.getAdddate() < 1) {
				return;
			}
			String shareurl = ServerUrls
					.calc_share_child_customphotos(userpo.getId(),
							group.getAdddate());
			String title = getString(R.string.app_name);
			// The first page, the cover, supplies the preview image.
			String imageurl = StringUtil.formatUrl(((PhotoAlbumPage) group
					.getPhotoalbumpagesLst().get(0)).getPageurl());
			String content = MessageFormat.format(
					getString(R.string.photo_album), userpo.getUsername());
			print(this, title, content, imageurl, shareurl);
		} else if (v.getId() == R.id.tv_import) {
			importImages();
		}
	}

	/**
	 * The import button shows while the group is unsaved (adddate null or at most 1) or has no
	 * pages, and is hidden once a saved group has pages.
	 */
	private void refreshImport() {

		if (group == null || group.getAdddate() == null
				|| group.getAdddate() <= 1
				|| group.getPhotoalbumpagesLst() == null
				|| group.getPhotoalbumpagesLst().size() <= 0) {
			tv_import.setVisibility(View.VISIBLE);
		} else {
			tv_import.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshPrint() {
		if (canPrint()) {
			photo_album_preview_print.setVisibility(View.GONE);
		} else {
			photo_album_preview_print.setVisibility(View.GONE);
		}
	}

	/**
	 * True when the group is unsaved or empty; otherwise false as soon as any type 0 page has no
	 * page URL.
	 */
	private boolean canPrint() {

		if (group == null || group.getAdddate() == null
				|| group.getAdddate() <= 1
				|| group.getPhotoalbumpagesLst() == null
				|| group.getPhotoalbumpagesLst().size() <= 0) {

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

	/**
	 * For a stored group the page JSON is first synced from the adapter's items. The whole group
	 * is sent when no single page is given or the group is unsaved; otherwise only that page is
	 * sent with the adddate.
	 */
	private void saveXiangce(final PhotoAlbumPage singlePage) {
		if (group.getAdddate() != null && group.getAdddate() > 1) {
			group.setPhotoalbumpages(GuiJsonUtil.javaToJSON(adapter
					.getRealItems()));
		}

		String commandName = "childRecord#savePhotoGroup";

		RequestParams rp = new RequestParams();
		rp.put("userid", userpo.getId());
		if (singlePage == null || group.getAdddate() == null
				|| group.getAdddate() <= 1) {
			rp.put("groupjson", GuiJsonUtil.javaToJSON(group));
		} else {
			commandName = "childRecord#savePhotoPage";
			rp.put("pagejson", GuiJsonUtil.javaToJSON(singlePage));
			rp.put("adddate", String.valueOf(group.getAdddate()));
		}

		RequestCallBack<String> rcb = new RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo ri = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				// The server's reply becomes the new group when it parses, then the buttons and
				// adapter are rebuilt and the pager stays on its current page. Failures are
				// ignored, and the local group keeps the edits.
				if (ri.isSuccess()) {
					ChildCustomPhotoGroup group1 = GuiJsonUtil
							.jsonToJava(ri.getMsg(),
									ChildCustomPhotoGroup.class);
					if (group1 != null) {
						group = group1;
					}
					refreshImport();
					refreshPrint();
					adapter.clear();
					adapter.setDatas(group.getPhotoalbumpagesLst());
					page.setAdapter(adapter, page.getCurrentItem());
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, commandName, rp, rcb);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {

		} else if (requestCode == EDIT_PAGE && resultCode == RESULT_OK) {

			// The edited page is marked changed, merged into the adapter, written back into the
			// group and saved on its own.
			PhotoAlbumPage p = (PhotoAlbumPage) data
					.getSerializableExtra("page");
			if (p != null) {
				p.setChange(1);
				adapter.fillPageToXiangce(p);
				List<PhotoAlbumPage> pLst = adapter.getRealItems();

				group.setPhotoalbumpages(GuiJsonUtil.javaToJSON(pLst));
				saveXiangce(p);
			}
		} else if (requestCode == SELECT_LOGO_PAGE && resultCode == RESULT_OK) {

			// The chosen record becomes the only photo of the first page, placed at 0,0 with no
			// filter, and that page alone is saved.
			ChildPhotoRecord ch = GuiJsonUtil.jsonToJava(
					data.getStringExtra("dataJson"), ChildPhotoRecord.class);
			if (ch != null) {
				PhotoAlbumPhoto pp = new PhotoAlbumPhoto();
				pp.setActtime(ch.getAdddate());
				pp.setPhotoid(ch.getPhotoid());
				pp.setUrijson(ch.getPhotojson());

				PosHolder ph = new PosHolder();
				ph.setX(0);
				ph.setY(0);
				pp.setPos(ph);
				pp.setFilter("");

				List<PhotoAlbumPhoto> ps = new ArrayList<PhotoAlbumPhoto>();
				ps.add(pp);
				List<PhotoAlbumPage> pLst = adapter.getRealItems();
				pLst.get(0).setPhotos(ps);

				group.setPhotoalbumpages(GuiJsonUtil.javaToJSON(pLst));

				saveXiangce(pLst.get(0));
			}

		} else if (requestCode == IMPORT_PHOTOS && resultCode == RESULT_OK) {

			// 返回照片！
			String json = data.getStringExtra("dataListJson");
			List<ChildPhotoRecord> cgs = GuiJsonUtil.jsonToJavaLst(json,
					ChildPhotoRecord.class);
			// Selected photos go through XiangceImportBeforeActivity first; its returned JSON
			// arrives with IMPORT_PHOTOS_BEFORE.
			if (cgs != null && cgs.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("userpo", userpo);
				intent.putExtra("json", json);
				intent.setClass(this, XiangceImportBeforeActivity.class);
				startActivityForResult(intent, IMPORT_PHOTOS_BEFORE);
			}
		} else if (requestCode == IMPORT_PHOTOS_BEFORE && resultCode == RESULT_OK) {

			String json = data.getStringExtra("json");
			List<ChildPhotoRecord> cgs = GuiJsonUtil.jsonToJavaLst(json,
					ChildPhotoRecord.class);
			if (cgs != null && cgs.size() > 0) {
				autoFillGroup(cgs);
			}
		}
	}

	/**
	 * Gives records to pages in page order, one photo each, skipping types 11, 22, 3 and 2, and
	 * stops when the records run out. For example, with 3 records and pages of types 1,0,0,0, the
	 * cover and the next two pages are filled and the last page is left as it was. The whole group
	 * is then saved.
	 */
	private void autoFillGroup(List<ChildPhotoRecord> cgs) {
		List<PhotoAlbumPage> pageLst = group.getPhotoalbumpagesLst();

		int index = 0;

		for (PhotoAlbumPage p : pageLst) {
			if (index >= cgs.size()) {
				break;
			}
			if (p.getType() == 11 || p.getType() == 22 || p.getType() == 3
					|| p.getType() == 2) {
				continue;
			}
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
			pp.setPos(ph);
			pp.setFilter("");

			List<PhotoAlbumPhoto> ps = new ArrayList<PhotoAlbumPhoto>();
			ps.add(pp);
			p.setPhotos(ps);

			index = index + 1;
		}

		group.setPhotoalbumpages(GuiJsonUtil.javaToJSON(pageLst));

		saveXiangce(null);
	}

	/**
	 * Allows one photo for the cover plus one for each photo page.
	 */
	private void importImages() {
		Intent intent = new Intent();
		intent.putExtra("userpo", userpo);
		intent.putExtra("thumbJson", "");

		intent.putExtra("selectSingle", false);
		intent.putExtra("maxSelectCount", picount + 1);

		intent.setClass(this, ChildAlbumPhotosSelectActivity.class);
		startActivityForResult(intent, IMPORT_PHOTOS);
	}

}
