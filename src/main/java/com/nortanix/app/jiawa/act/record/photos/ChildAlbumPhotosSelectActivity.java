/*
 * Lists a child's photos, fetched from the server in pages, and returns the user's selection to
 * the caller. init reads the user and selection options from the Intent, hands them to
 * ChildAlbumPhotosSelectAdapter, and requests the first page of 40. After that, the touch listener
 * turns a downward pull at the top of the list into a fresh reload and any upward drag into
 * loading the next page. pager holds the paging cursor and is replaced by each successful
 * response, while isLoading_bwfirst and loadCompleted gate doLoadMore. The up button, hidden in
 * single-select mode, returns the adapter's selected records as "dataListJson".
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecordBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.util.List;

public class ChildAlbumPhotosSelectActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private static final int PULL_UP_STATE = 0; /* 表示当前上拉，状态 */
	private static final int PULL_DOWN_STATE = 1; /* 表示当前下拉状态 */
	private int mLastMotionY;
	private int mPullState;
	private ListView listview;
	private ChildAlbumPhotosSelectAdapter listViewAdapter;
	public static final int SELECT_OK = 0;
	private FyfamilyusersPo userpo;
	private long birthday = 0l;
	private boolean isLoading_bwfirst = false;
	private boolean loadCompleted = false;
	ChildPhotoRecordBean pager;
	boolean selectSingle = false;//默认单图选择 如果是false用作多图选择
	private String thumbJson;
	private int maxSelectCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_album_photos_select);
		// Single selection is the default when the extra is absent.
		selectSingle = getIntent().getBooleanExtra("selectSingle", true);
		thumbJson = getIntent().getStringExtra("thumbJson");
		maxSelectCount = getIntent().getIntExtra("maxSelectCount", 0);
		init();
	}
	private void init() {
		userpo = (FyfamilyusersPo) getIntent().getSerializableExtra("userpo");
		int selected_img_index = getIntent().getIntExtra("selected_img_index", 1);
		// userpo is used without a null check, so the "userpo" extra is required.
		birthday = userpo.getBirthday();
		listview = (ListView) findViewById(R.id.listview);
		listViewAdapter = new ChildAlbumPhotosSelectAdapter(this, birthday, selectSingle, selected_img_index
				, thumbJson,maxSelectCount);
		
		listview.setAdapter(listViewAdapter);
		listview.setScrollingCacheEnabled(false);
		listview.setOnTouchListener(this);

		findViewById(R.id.iv_up).setOnClickListener(this);

		pager = new ChildPhotoRecordBean();
		// The first request uses direction true and downAdddate 0, the same values the pull-down
		// reload sends.
		pager.setDirection(true);
		pager.setDownAdddate(0);
		pager.setUserid(userpo.getId());
		pager.setPageSize(40);
		doLoadMore();
		if(selectSingle){//单图选择 右上角的确定 去掉
			findViewById(R.id.iv_up).setVisibility(View.INVISIBLE);
		}
	}

	private void doLoadMore() {
		if (loadCompleted) {
			return;
		}
		// An upward load that has no cursor yet (downAdddate below 1) is sent as a direction-true
		// request instead.
		if (pager.getDownAdddate() < 1 && !pager.isDirection()) {
			pager.setDirection(true);
		}
		// Set before the request and cleared in both callbacks, so touch events do not start a
		// second request while one is running.
		isLoading_bwfirst = true;
		RequestParams params = new RequestParams();
		params.put("direction", String.valueOf(pager.isDirection()));// 上拉或下拉
		params.put("pageSize", String.valueOf(pager.getPageSize()));// 每页几张
		params.put("downAdddate", String.valueOf(pager.getDownAdddate()));// 当前最后拍摄时间戳，首次传0
		params.put("userid", pager.getUserid());// 孩子id//父母id

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				isLoading_bwfirst = false;
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						// The response bean replaces pager, so the next request uses the cursor
						// and direction the server sent back.
						pager = GuiJsonUtil.jsonToJava(msg,ChildPhotoRecordBean.class);
						listViewAdapter.addItems(pager.getLst(), pager.isDirection());
						// An empty page marks the end; only a pull-down clears loadCompleted
						// again.
						if (pager.getLst() == null || pager.getLst().size() == 0) {
							loadCompleted = true;
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading_bwfirst = false;
			}
		};
		HttpAccess.postWidthNoBar(ChildAlbumPhotosSelectActivity.this, "childRecord#refreshChildPhotos", params, callback);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_up) {
			updata();
		}
	}

	private void updata() {
		// Serializes the adapter's selected records; the caller reads them as "dataListJson".
		List<ChildPhotoRecord> cgs = listViewAdapter.calcSelectPaths();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dataListJson", GuiJsonUtil.javaToJSON(cgs));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down; it counts as a pull-down only when
			// the list cannot scroll further up.
			int deltaY = y - mLastMotionY;
			if (deltaY > 0 && !listview.canScrollVertically(-1)) {
				mPullState = PULL_DOWN_STATE;
			} else if (deltaY < 0) {
				mPullState = PULL_UP_STATE;
			} else {
				mPullState = -1;
			}
			if (mPullState == PULL_DOWN_STATE) {
				if (!isLoading_bwfirst) {
					loadCompleted = false;
					pager.setUserid(userpo.getId());
					pager.setDirection(true);
					pager.setDownAdddate(0);
					doLoadMore();
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (!isLoading_bwfirst) {
					pager.setDirection(false);
					doLoadMore();
				}
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
	}

}
