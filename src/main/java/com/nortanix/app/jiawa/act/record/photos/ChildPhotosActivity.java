/*
 * Shows one family user's child photo album as a flipping two-page book, fetched from the server
 * by the user id, age and add date passed in the intent. onCreate looks the user up locally and,
 * only when found, runs init, which sizes the page widget, wires the tap and long-press handlers
 * and calls refreshData. refreshData's callback hands the parsed records to showData, which builds
 * the adapter and keeps the progress bar in step with the flips. A successful delete or time
 * change, and a successful return for request code 0, each call refreshData again, so the album is
 * rebuilt from the server rather than edited in place. The current page index survives activity
 * recreation through the saved instance state.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.widget.ChildPhotosPopupWindow;
import com.nortanix.app.jiawa.act.photo.PhotosActivity;
import com.nortanix.app.jiawa.act.photo.PhotosBean;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.album.FlipViewPager;
import com.nortanix.app.jiawa.views.album.FlipViewPager.OnChangePageListener;
import com.nortanix.app.jiawa.views.album.FlipViewPager.OnFlipViewPagerItemClickListener;
import com.nortanix.app.jiawa.views.album.FlipViewPager.OnFlipViewPagerItemLongClickListener;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.views.date.DateDialog.IDateValidateListener;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.views.numberprogressbar.NumberProgressBar;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildPhotosActivity extends BaseActivity implements OnClickListener {
	boolean editAble = false;
	RelativeLayout rl_pageWidget, photo_album_preview_tool_bar;
	TextView tv_back;
	NumberProgressBar seekbar;
	FlipViewPager page;
	PageWidgetAdapter adapter;
	ChildPhotoGroup group;
	int lastProgress = 0;
	/**
	 * Start page for the adapter and first progress value in showData; restored from the saved
	 * state in onCreate, 0 otherwise.
	 */
	int pageIndex = 0;
	String age = "";
	String adddate = "";
	String userid = "";
	FyfamilyusersPo user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xiangce_main);
		// Extras are passed through StringUtil.nvl before being stored, since they are sent later
		// as request parameters.
		userid = StringUtil.nvl(getIntent().getStringExtra("userid"));
		age = StringUtil.nvl(getIntent().getStringExtra("age"));
		adddate = StringUtil.nvl(getIntent().getStringExtra("adddate"));
		user = FyfamilyusersDao.getInstance().selectById(userid);
		editAble = getIntent().getBooleanExtra("editAble", false);
		// Without a local user record the activity finishes at once and init never runs, so no
		// views are looked up and no request is made.
		if (user == null) {
			finish();
		} else {
			if (savedInstanceState != null) {
				pageIndex = savedInstanceState.getInt("pageIndex", 0);
			}
			init();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back, so a recreated activity reopens on
		// the same page.
		outState.putInt("pageIndex", page.getmCurrentPageIndex());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * dataLst is null when the request fails or the reply is not a JSON list; it is handed to the
	 * adapter unchanged.
	 */
	private void showData(List<ChildPhotoRecord> dataLst) {
		adapter = new PageWidgetAdapter(this, user, dataLst);
		page.setAdapter(adapter, pageIndex, 0, adapter.getSize());
		page.setOnChangePageListener(new OnChangePageListener() {
			@Override
			public void onFlipped(int page) {
				seekbar.setProgress(page);
			}
		});
		// The bar runs from 0 to count - 1 to match zero-based page indexes: 6 items give a max of
		// 5, and an empty album gives a max of 0 rather than -1.
		int count = adapter.getCount();
		if (count > 0) {
			count = count - 1;
		}
		seekbar.setSuffix("");
		seekbar.setMax(count);
		seekbar.setProgress(pageIndex);
	}

	private void init() {
		TextView photo_album_preview_share = (TextView) findViewById(R.id.photo_album_preview_share);
		photo_album_preview_share.setOnClickListener(this);
		photo_album_preview_share.setVisibility(View.VISIBLE);
		photo_album_preview_tool_bar = (RelativeLayout) findViewById(R.id.photo_album_preview_tool_bar);
		rl_pageWidget = (RelativeLayout) findViewById(R.id.rl_pageWidget);
		tv_back = (TextView) findViewById(R.id.tv_back);
		seekbar = (NumberProgressBar) findViewById(R.id.seekbar);
		tv_back.setOnClickListener(this);
		page = (FlipViewPager) findViewById(R.id.pageWidget);
		// Must come after rl_pageWidget and the tool bar are looked up, because it reads both of
		// their layout params.
		resetViewPager();

		page.setOnFlipViewPagerItemClickListener(new OnFlipViewPagerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ChildPhotoRecord cr = adapter.getItem(position);
				// originalPhoto ignores a null record, so a tap on an empty slot does nothing.
				originalPhoto(cr);
			}
		});

		page.setOnFlipViewPagerItemLongClickListener(new OnFlipViewPagerItemLongClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ChildPhotoRecord cr = adapter.getItem(position);
				if (cr != null) {
					// The popup gets the record and its position; a null record opens no popup.
					new ChildPhotosPopupWindow(ChildPhotosActivity.this, view, cr, position);
				}
			}
		});
		// Runs last so the adapter is built only after the views and listeners exist.
		refreshData();
	}

	private void refreshData() {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("age", age);
		params.put("adddate", adddate);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				List<ChildPhotoRecord> list = null;
				// The list is parsed only when the server reports success and msg is JSON;
				// otherwise null reaches showData, the same as a network failure, so the pager is
				// rebuilt either way.
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
					list = GuiJsonUtil.jsonToJavaLst(msg, ChildPhotoRecord.class);
				}
				showData(list);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				showData(null);
			}
		};
		HttpAccess.postWidthBar(this, "childRecord#selectPhotosByGroup", params, callback);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_back) {
			finishOk();
		} else if (view.getId() == R.id.photo_album_preview_share) {
			// The share thumbnail comes from adapter item 1; when that item is null nothing is
			// shared.
			ChildPhotoRecord cp = adapter.getItem(1);
			if (cp != null) {
				String shareurl = ServerUrls.calc_share_child_sysphotos(userid, age, adddate);
				String title = getString(R.string.app_name);
				String imageurl = StringUtil.formatUrl(cp.getPhotojsonProductImage().getThumbnailImagePath());
				String content = getString(R.string.sysphoto_album);
				showShare(this, title, content, imageurl, shareurl);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads the album; every other result is ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				refreshData();
			}
		}
	}

	/**
	 * Only ok() leads to delete; cancel() closes the dialog and changes nothing.
	 */
	public void deleteConfirm(final ChildPhotoRecord sel) {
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
	 * photoid and userid come from the record, while age comes from the activity's current group.
	 */
	private void delete(ChildPhotoRecord sel) {
		RequestParams params = new RequestParams();
		params.put("photoid", sel.getPhotoid());
		params.put("userid", sel.getUserid());
		params.put("age", age);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				// A server-reported failure shows a toast; a network failure in onFailure is
				// silent, and the album is not reloaded in either case.
				if (info.isSuccess()) {
					refreshData();
				} else {
					CustomToast.toastShowDefault(ChildPhotosActivity.this, R.string.delete_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "childRecord#deleteChildPhotoRecord", params, callback);

	}

	public void originalPhoto(ChildPhotoRecord cpr) {
		if (cpr != null) {
			Intent intent = new Intent();
			intent.setClass(this, PhotosActivity.class);
			PhotosBean bean = new PhotosBean();
			List<String> imageUrls = new ArrayList<String>();
			// Relies on getPhotojsonProductImage() being non-null; only the null-or-empty path
			// string itself is handled.
			String source = StringUtil.nvl(cpr.getPhotojsonProductImage().getSourceImagePath());
			if (source.length() > 0) {
				// Paths that do not start with "http:" or "https:" are treated as relative and
				// prefixed with the file root. An empty source path leaves the URL list empty.
				if (!source.startsWith("http:") && !source.startsWith("https:")) {
					source = ServerUrls.calc_file_root() + source;
				}
				imageUrls.add(source);
			}
			bean.setPhotoUrls(imageUrls);
			bean.setSelectindex(0);
			bean.setTitle("");
			intent.putExtra("bean", bean);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
		}
	}

	DateDialog dateDialog;
	IDateValidateListener listener;

	/**
	 * The validator is built once and reused for every dialog, while a new DateDialog is created
	 * on each call with the record and its position.
	 */
	public void modifyPhotoTimeDialog(ChildPhotoRecord cpr, int position) {
		if (listener == null) {
			listener = new IDateValidateListener() {
				@Override
				public boolean validate(String date) {
					if (date.length() == 0) {
						CustomToast.toastShowDefault(ChildPhotosActivity.this, R.string.date_required_invalid);
						return false;
					}
					try {
						Date parsed = DateUtil.parseDate(date);
						// Uses >=, so a date equal to the current instant is rejected along with
						// future dates; parse errors fall through to the date_invalid toast.
						if (parsed.getTime() >= System.currentTimeMillis()) {
							CustomToast.toastShowDefault(ChildPhotosActivity.this, R.string.date_morethan_now_invalid);
							return false;
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(ChildPhotosActivity.this, R.string.date_invalid);
						return false;
					}
					return true;
				}
			};
		}
		dateDialog = new DateDialog(this, getString(R.string.date), listener, cpr, position);
		dateDialog.show();
	}

	/**
	 * newadddate is sent as shottime; success reloads the album, a server failure toasts, and a
	 * network failure is silent.
	 */
	public void modifyPhotoTime(ChildPhotoRecord record, long newadddate, int position) {
		RequestParams params = new RequestParams();
		params.put("shottime", newadddate);
		params.put("photoid", record.getPhotoid());
		params.put("userid", record.getUserid());
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					refreshData();
				} else {
					CustomToast.toastShowDefault(ChildPhotosActivity.this, R.string.operate_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "childRecord#updateChildPhotoRecord", params, callback);
	}

	/**
	 * Fits the page widget between the tool bar and the screen edges, keeping a two-page spread no
	 * wider than the screen.
	 */
	private void resetViewPager() {
		int parentH = app.getScreenHeight();
		int parentW = app.getScreenWidth();

		LayoutParams rl_page_lp = (LayoutParams) rl_pageWidget.getLayoutParams();
		LayoutParams rl_tool_lp = (LayoutParams) photo_album_preview_tool_bar.getLayoutParams();

		int toolH = rl_tool_lp.height;
		int top_margin = AppUtil.dip2px(getApplicationContext(), 10);
		int bottom_margin = AppUtil.dip2px(getApplicationContext(), 5);
		// Starting height is the screen height less the tool bar height and the 10 dp top and 5 dp
		// bottom margins.
		int pageH = parentH - toolH - top_margin - bottom_margin;
		int index = 0;
		boolean flag = true;
		int pageW;

		// shrink the page height until a two-page spread fits the screen width
		do {
			// index grows by 5 dp per pass, so the total cut after pass n is 5 + 10 + ... + 5n dp.
			// At density 1, on a 720 x 1280 screen with a 100 px tool bar, pageH starts at 1165;
			// at pass 18 it reaches 1165 - 855 = 310, giving pageW = 605 ≤ 720, and the loop
			// stops.
			pageH = pageH - AppUtil.dip2px(getApplicationContext(), index);
			// The width holds two pages side by side, 15 dp narrower than twice the height.
			pageW = 2 * pageH - AppUtil.dip2px(getApplicationContext(), 15);
			if (pageW <= parentW) {
				flag = false;
			} else {
				index = index + 5;
			}
		} while (flag);

		rl_page_lp.height = pageH;
		rl_page_lp.width = pageW;
		rl_page_lp.setMargins(0, top_margin, 0, bottom_margin);
		rl_pageWidget.setLayoutParams(rl_page_lp);
		rl_pageWidget.requestLayout();
	}
}
