/*
 * Shows a child's photo records from the server as a list of day groups and keeps that list in
 * step with paging, pull gestures, uploads and edits. refreshData resets the shared pager to the
 * first page and calls doLoadMore, which posts the pager's fields and replaces pager with the bean
 * returned by the server before passing its records to the adapter. On the list, a pull down while
 * at the top reloads the first page, and an upward move asks for the next page using the cursor
 * from the last response. The isLoading_bwfirst flag keeps moves from starting a request while one
 * is pending, and loadCompleted stops requests after an empty page. Delete and date-change
 * requests, and a finished upload, all end in refreshData.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecordBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.photo.PhotosActivity;
import com.nortanix.app.jiawa.act.photo.PhotosBean;
import com.nortanix.app.jiawa.act.record.tab.UploadChildPhotos;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildSystemPhotosShowActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	public static final int SELECT_OK = 0;
	/**
	 * Paging cursor shared by every request. doLoadMore sends its fields and then replaces it with
	 * the bean from the response, so the next request continues from the server's returned values.
	 */
	ChildPhotoRecordBean pager;

	private final static int PULL_UP_STATE = 0;
	private final static int PULL_DOWN_STATE = 1;
	private int mLastMotionY;
	private int mPullState;

	ImageView iv_upload;
	private ChildSystemPhotosShowAdapter listViewAdapter;
	private ListView listview;

	/**
	 * Birthday of the child, used as the base for the age labels on group headers and in the photo
	 * viewer.
	 */
	private long birthday = 0;
	/**
	 * True while a page request is pending. It is cleared on both success and failure, and onTouch
	 * checks it before starting another load.
	 */
	private boolean isLoading_bwfirst = false;
	private FyfamilyusersPo userpo;
	/**
	 * Set when a page comes back empty, which makes doLoadMore do nothing until refreshData or a
	 * pull down clears it.
	 */
	private boolean loadCompleted = false;

	ImageView iv_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_system_photos_show);

		// init and refreshData call methods on this value without a null check, so the "userpo"
		// extra must be present when the activity starts.
		userpo = (FyfamilyusersPo) this.getIntent().getSerializableExtra(
				"userpo");

		// Must exist before init, because init ends in refreshData, which writes the paging fields
		// into it.
		pager = new ChildPhotoRecordBean();
		init();
	}

	private void init() {
		iv_upload = (ImageView) this.findViewById(R.id.iv_upload);

		iv_add = (ImageView) this.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);

		this.birthday = userpo.getBirthday();
		listview = (ListView) this.findViewById(R.id.listview);

		listViewAdapter = new ChildSystemPhotosShowAdapter(this, this.birthday);
		listview.setAdapter(listViewAdapter);

		listview.setScrollingCacheEnabled(false);
		listview.setOnTouchListener(this);

		// If an upload task was already running when the screen opened, the indicator stays
		// visible until that task reports back through the callback.
		if (BaseActivity.isCur_child_upphotos_task_running()) {
			iv_upload.setVisibility(View.VISIBLE);

			BaseActivity.calCurUploadChildPhotosStatus(this,
					new RefreshPageListener() {

						@Override
						public void callback() {
							if (iv_upload != null) {
								// post queues the visibility change on the view's UI thread. The
								// reload that follows shows the photos the task just added.
								iv_upload.post(new Runnable() {
									public void run() {
										iv_upload.setVisibility(View.GONE);
									}
								});
							}
							refreshData();
						}
					});
		} else {
			if (iv_upload != null) {
				iv_upload.setVisibility(View.GONE);
			}
		}

		this.refreshData();
	}

	/**
	 * Resets the cursor to the first page: direction true, cursor 0 and 40 records per page.
	 * Clearing loadCompleted lets the request go out even after an earlier page came back empty.
	 */
	private void refreshData() {
		pager.setUserid(this.userpo.getId());
		pager.setDirection(true);
		pager.setDownAdddate(0);
		pager.setPageSize(40);

		this.loadCompleted = false;

		doLoadMore();
	}

	private void doLoadMore() {
		if (!this.loadCompleted) {
			// A cursor below 1 means no page has been loaded yet, so an older-page request
			// (direction false) is turned into a first-page request.
			if (pager.getDownAdddate() < 1 && !pager.isDirection()) { // 如果方向错误，需纠错
				pager.setDirection(true);
			}

			isLoading_bwfirst = true;
			RequestParams params = new RequestParams();
			params.put("direction", String.valueOf(pager.isDirection()));
			params.put("pageSize", String.valueOf(pager.getPageSize()));
			params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
			params.put("userid", pager.getUserid());

			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					isLoading_bwfirst = false;

					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
						// The whole pager is replaced, so direction, cursor, page size and user id
						// for later requests all come from this response.
						pager = GuiJsonUtil.jsonToJava(msg,
								ChildPhotoRecordBean.class);
						// With direction true the adapter first clears its groups, so a first-page
						// reload replaces the list. With direction false the records are appended.
						listViewAdapter.addItems(pager.getLst(),
								pager.isDirection());

						// An empty or missing page means nothing more is left to load. Later
						// upward moves are then ignored until a reload resets the flag.
						if (pager.getLst() == null
								|| pager.getLst().size() == 0) {
							loadCompleted = true;
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					isLoading_bwfirst = false;
				}
			};

			HttpAccess.postWidthNoBar(this, "childRecord#refreshChildPhotos",
					params, callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with RESULT_OK only reloads the list. Request code 15 carries the
		// picked local files as a JSON list in the "dataListJson" extra.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			this.refreshData();
		} else if (requestCode == 15) {
			if (resultCode == RESULT_OK) {
				String dataListJson = StringUtil.nvl(data
						.getStringExtra("dataListJson"));
				List<LocalImageHelper.LocalFile> cgs = GuiJsonUtil.jsonToJavaLst(dataListJson,
						LocalImageHelper.LocalFile.class);
				// Uploads start only for a non-empty selection. When the upload reports
				// completion, the callback hides the indicator and reloads the list.
				if (cgs != null && cgs.size() > 0) {
					RefreshPageListener call = new RefreshPageListener() {

						@Override
						public void callback() {
							if (iv_upload != null) {
								iv_upload.post(new Runnable() {
									public void run() {
										iv_upload.setVisibility(View.GONE);
									}
								});
							}
							refreshData();
						}
					};
					UploadChildPhotos.addPhotos(this, cgs, iv_upload,
							userpo, call);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			if (userpo == null) {
				CustomToast.toastShowDefault(this, R.string.add_child_first);
				return;
			}
			// Adding photos is blocked while an upload task is running.
			if (BaseActivity.isCur_child_upphotos_task_running()) {
				CustomToast.toastShowDefault(this,
						R.string.cur_child_upphotos_running);
				return;
			} else {
				addChildPhoto(userpo.getBirthday());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the delete request only after the user confirms. Cancel does nothing.
	 */
	public void deleteConfirm(final ChildPhotoRecord sel) {
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

			@Override
			public void ok() {
				ChildSystemPhotosShowActivity.this.delete(sel);
			}

			@Override
			public void cancel() {

			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}

	/**
	 * On success the list reloads from the first page. A server-side failure shows a toast, and a
	 * transport failure is silent.
	 */
	private void delete(final ChildPhotoRecord sel) {
		RequestParams params = new RequestParams();
		params.put("photoid", sel.getPhotoid());
		params.put("userid", sel.getUserid());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					refreshData();
				} else {
					CustomToast.toastShowDefault(ChildSystemPhotosShowActivity.this,
							R.string.delete_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};

		HttpAccess.postWidthBar(this, "childRecord#deleteChildPhotoRecord",
				params, callback);
	}

	/**
	 * Opens the viewer on all URLs of the tapped day group, starting at pos. The description list
	 * has a single entry: the age text for the tapped record's date.
	 */
	public void originalPhoto(final ChildPhotoRecord cpr, final List<String> imageUrls, int pos) {
		if (cpr != null) {
			Intent intent = new Intent();
			intent.setClass(this, PhotosActivity.class);
			PhotosBean bean = new PhotosBean();
			bean.setPhotoUrls(imageUrls);
			bean.setSelectindex(pos);
			bean.setTitle("");

			List<String> descLst = new ArrayList<String>();
			descLst.add(StringUtil.nvl(TimeUtil.getAgeDay(cpr.getAdddate(), birthday)));

			bean.setDescLst(descLst);
			intent.putExtra("bean", bean);
			startActivity(intent);
		}
	}

	DateDialog dateDialog;
	DateDialog.IDateValidateListener listener;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw screen Y is used, so the value does not depend on where the list sits in the window.
		final int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// The change is measured from the previous event, not from the touch-down point, so
			// every small move step is judged on its own. For example, with the previous Y at 500
			// and the new Y at 520 while the list is at the top, deltaY is 20 and the first page
			// reloads.
			final int deltaY = y - mLastMotionY;
			if (deltaY > 0 && !listview.canScrollVertically(-1)) {
				mPullState = PULL_DOWN_STATE;
			} else if (deltaY < 0) {
				mPullState = PULL_UP_STATE;
			} else {
				mPullState = -1;
			}
			if (mPullState == PULL_DOWN_STATE) {
				// Same cursor reset as refreshData, except the page size is kept from the last
				// response.
				if (!isLoading_bwfirst) {
					loadCompleted = false;
					pager.setUserid(this.userpo.getId());
					pager.setDirection(true);
					pager.setDownAdddate(0);
					doLoadMore();
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (!isLoading_bwfirst) {
					// Direction false asks for the page after the current cursor. doLoadMore
					// switches this back to true if no cursor has been received yet.
					pager.setDirection(false);
					doLoadMore();
				}
			}
			// Moving the reference point forward makes the next delta relative to this event.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN_STATE) {

			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void modifyPhotoTimeDialog(final ChildPhotoRecord cpr, int style) {
		// The validator is built once and reused by every dialog. A new dialog is still created on
		// each call.
		if (listener == null) {
			listener = new DateDialog.IDateValidateListener() {

				@Override
				public boolean validate(String date) {
					boolean result = false;
					if (date.length() == 0) {
						CustomToast.toastShowDefault(
								ChildSystemPhotosShowActivity.this,
								R.string.date_required_invalid);
					} else {
						try {
							Date dd = DateUtil.parseDate(date);

							// A date equal to or later than the current time is rejected, so only
							// dates strictly in the past pass. Any parse exception shows the
							// generic invalid-date toast.
							if (dd.getTime() >= System.currentTimeMillis()) {
								CustomToast.toastShowDefault(
										ChildSystemPhotosShowActivity.this,
										R.string.date_morethan_now_invalid);
							} else {
								result = true;
							}
						} catch (Exception e) {
							CustomToast.toastShowDefault(
									ChildSystemPhotosShowActivity.this,
									R.string.date_invalid);
						}
					}

					return result;
				}
			};
		}

		dateDialog = new DateDialog(this, getString(R.string.date), listener,
				cpr, style);
		dateDialog.show();
	}

	/**
	 * Sends the new time as a millisecond string. On success the list reloads from the first page,
	 * so the edited record moves to its new day group.
	 */
	public void modifyPhotoTime(final ChildPhotoRecord record,
			long newadddate, int position) {
		RequestParams params = new RequestParams();
		params.put("shottime", String.valueOf(newadddate));
		params.put("photoid", record.getPhotoid());
		params.put("userid", record.getUserid());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					refreshData();
				} else {
					CustomToast.toastShowDefault(ChildSystemPhotosShowActivity.this,
							R.string.operate_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};

		HttpAccess.postWidthBar(this, "childRecord#updateChildPhotoRecord",
				params, callback);
	}
}
