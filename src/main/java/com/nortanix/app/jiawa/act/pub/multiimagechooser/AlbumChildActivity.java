/*
 * A list-based photo chooser that returns the selected local files to its caller as JSON. On
 * creation it passes the "birthday" extra to the adapter. It also asks the server whether the
 * current user may upload. The answer sets canupload, which the upload button checks before either
 * returning the files or showing a toast.
 */
package com.nortanix.app.jiawa.act.pub.multiimagechooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.adapter.AlbumListViewAdapter;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class AlbumChildActivity extends BaseActivity implements View.OnClickListener{

	public static final int SELECT_OK = 0;

	private ListView listview;
	private AlbumListViewAdapter listViewAdapter;
	/**
	 * Taken from the intent, or 0 when absent, and only handed to the adapter.
	 */
	private long birthday = 0;

	/**
	 * Starts as true, so a tap before the server replies, or after a failed request, still returns
	 * the files.
	 */
	private boolean canupload = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_activity_album_child);
		init();
	}

	private void init() {
		birthday = getIntent().getLongExtra("birthday", 0);

		listview = (ListView) findViewById(R.id.listview);
		listViewAdapter = new AlbumListViewAdapter(this,birthday);
		listview.setAdapter(listViewAdapter);
		listview.setScrollingCacheEnabled(false);

		findViewById(R.id.iv_up).setOnClickListener(this);


		initDatas();
	}

	private void initDatas() {
		final RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				// nvl guards the comparison against a null message. Only a successful reply whose
				// message is exactly "false" blocks uploading; any other message allows it. An
				// unsuccessful reply leaves the flag unchanged.
				String msg = StringUtil.nvl(info.getMsg());
				if (info.isSuccess()) {
					if(msg.equals("false")){
						canupload = false;
					}else {
						canupload = true;
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthNoBar(AlbumChildActivity.this, "usInfo#calcCanUploadPhotoRecord", params, callback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_up:
				if(canupload){
					updata();
				}else{
					CustomToast.toastShowDefault(AlbumChildActivity.this,R.string.user_child_photos_upload_space_invalid);
				}
				break;
		}
	}

	private void updata() {
		// The whole selected file objects are serialized, not just their paths, and returned under
		// "dataListJson" with RESULT_OK.
		List<LocalImageHelper.LocalFile> files = listViewAdapter.calcSelectPaths();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dataListJson", GuiJsonUtil.javaToJSON(files));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
