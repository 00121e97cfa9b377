/*
 * Lets the user add a video to the FyVideo passed in the intent's "po" extra, either as an http or
 * https link typed in or as a local file picked through another activity. The chosen mode lives as
 * a string in the ll_videotype tag, and changeFileType shows the matching input. onActivityResult
 * fills videofilepath and a thumbnail. ok() reads the mode and inputs, checks them and posts them
 * to the "fyVideo#add" action. On a server success it returns the saved record under "po" with
 * RESULT_OK and closes.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ClearableEditText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 添加视频从网络或者本地
 */
public class VideosAddActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout ll_videotype,ll_localvideo;
	TextView tv_videotype;
	ClearableEditText cet_videoname,cet_servervideo;
	Button btn_ok;
	private FyVideo po;
	ImageView iv_videopath;
	/**
	 * Local file path filled by onActivityResult and read by ok(); it stays empty until a pick
	 * yields a path, which makes local-mode submission fail.
	 */
	String videofilepath="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_nfpv_videos_add);
		// Without a "po" extra the activity closes at once, and init never runs.
		po=(FyVideo)getIntent().getSerializableExtra("po");
		if(po==null){
			finish();
			return;
		}
		init();
	}
	
	private void init(){
		btn_ok=(Button)findViewById(R.id.btn_ok);
		ll_videotype=(LinearLayout)findViewById(R.id.ll_videotype);
		ll_localvideo=(LinearLayout)findViewById(R.id.ll_localvideo);
		cet_videoname=(ClearableEditText)findViewById(R.id.cet_videoname);
		cet_servervideo=(ClearableEditText)findViewById(R.id.cet_servervideo);
		tv_videotype=(TextView)findViewById(R.id.tv_videotype);
		iv_videopath=(ImageView)findViewById(R.id.iv_videopath);
		final String url=StringUtil.nvl(po.getUrl());
		// The ll_videotype tag holds the mode as a string: "0" is a server link, "1" is a local
		// file. An existing url starting with "http:" or "https:" opens in link mode. Any other
		// url, or none, opens in local-file mode.
		if(url.length()>0){//修改还是新增
			//http 表示是链接，否则是本地
			if(url.startsWith("http:")||url.startsWith("https:"))
				ll_videotype.setTag("0");
			else ll_videotype.setTag("1");
		}else{
			//默认本地文件
			ll_videotype.setTag("1");
		}
		// Must run after the tag is set so the views match the starting mode.
		changeFileType();
		
		ll_localvideo.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		ll_videotype.setOnClickListener(this);
	}
	
	private void changeFileType(){
		// Any tag other than "0", including a missing one turned into a string by nvl, shows
		// local-file mode.
		String videotype=StringUtil.nvl(ll_videotype.getTag());
		if(videotype.equals("0")){
			tv_videotype.setText(getString(R.string.choose_video_server));
			ll_localvideo.setVisibility(View.GONE);
			cet_servervideo.setVisibility(View.VISIBLE);
		}else{
			tv_videotype.setText(getString(R.string.choose_video_local));
			ll_localvideo.setVisibility(View.VISIBLE);
			cet_servervideo.setVisibility(View.GONE);
		}
	}
		
	/**
	 * Checks run in order: name first, then the source for the mode. The first failure shows a
	 * toast and returns before any request. po's userid, and later its name, are already set by
	 * then.
	 */
	private void ok(){
		final String videotype=StringUtil.nvl(ll_videotype.getTag());
		final String videoname=StringUtil.nvl(cet_videoname.getText());
		final String serverpath=StringUtil.nvl(cet_servervideo.getText());
		po.setUserid(app.getCurrentUserPo().getId());;
		//1
		if(videoname.length()==0){
			CustomToast.toastShowDefault(this, R.string.video_name_required);
			return;
		}
		po.setName(videoname);
		//2
		if(videotype.equals("0")){
			if(serverpath.length()==0||(!serverpath.startsWith("http:")
					&&!serverpath.startsWith("https:"))){
				CustomToast.toastShowDefault(this, R.string.video_server_invalid);
				return;
			}
			if(!ActivityUtils.validateUrl(serverpath)){
				CustomToast.toastShowDefault(this, R.string.video_server_invalid);
				return;
			}
			po.setUrl(serverpath);
		}else{
			// In local mode the file must still exist at submit time; the url is sent empty
			// because the file itself goes up as the "videos" part.
			if(videofilepath.length()==0||!new File(videofilepath).exists()){
				CustomToast.toastShowDefault(this, R.string.video_local_invalid);
				return;
			}
			po.setUrl("");
		}
		//提交服务器
		RequestParams params=new RequestParams();
		params.put("userid", po.getUserid());
		params.put("url",po.getUrl());
		params.put("fyid", po.getFyid());
		params.put("spaceid", po.getSpaceid());
		params.put("name", po.getName());
		// The file is attached only in local mode; a FileNotFoundException is printed and the
		// request is still posted.
		if(videotype.equals("1")){
			try {
				params.put("videos", new File(videofilepath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String value) {
				// The reply is a ReturnInfo whose msg holds the saved FyVideo as JSON; the current
				// user's logo and name are set on it before it is handed back.
				final ReturnInfo info=GuiJsonUtil.jsonToJava(value, ReturnInfo.class);
				if(info!=null&&info.isSuccess()){
					FyVideo bean=GuiJsonUtil.jsonToJava(info.getMsg(), FyVideo.class);
					if(bean!=null){
						CustomToast.toastShowDefault(VideosAddActivity.this, R.string.video_save_success);
						//添加当前用户
						bean.setUserlogo(app.getCurrentUserPo().getLogo());
						bean.setUsername(app.getCurrentUserPo().getJ_name());
						//回传
						Intent data=new Intent();
						data.putExtra("po", bean);
						setResult(RESULT_OK, data);
						finish();
					}else{
						CustomToast.toastShowDefault(VideosAddActivity.this, R.string.video_save_fail);
					}
				}else{
					CustomToast.toastShowDefault(VideosAddActivity.this, R.string.video_save_fail);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String msg) {}
		};
		HttpAccess.postWidthBar(this, "fyVideo#add", params, callback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// videofilepath is reset first, so a pick that yields no path leaves ok() rejecting local
		// mode. A "CHOOSE_URL" extra sets the path, and a "path" extra overrides it. Without
		// "path", the data URI, if present, is queried instead. The image view keeps its earlier
		// picture when no thumbnail is made.
		if (requestCode == 1010 && resultCode == RESULT_OK) {
			videofilepath="";
			Bitmap bitmap = null;
			if (data != null) {
				String url = data.getStringExtra("CHOOSE_URL");
				if (url != null && url.length() > 0) {
					videofilepath = url;
					bitmap = ThumbnailUtils.createVideoThumbnail(videofilepath, MediaStore.Images.Thumbnails.MICRO_KIND);
				}
				String path = data.getStringExtra("path");
				if (path != null && path.length() > 0) {
					videofilepath = path;
					bitmap = ThumbnailUtils.createVideoThumbnail(videofilepath, MediaStore.Images.Thumbnails.MICRO_KIND);
				} else {
					Uri uri = data.getData();
					if (uri != null) {
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(uri, null,null, null, null);
							// The first row gives the media _ID for the thumbnail lookup and the
							// DATA column as the file path. Any exception is swallowed, and the
							// cursor is closed in finally.
							if (cursor != null && cursor.moveToNext()) {
								final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
								videofilepath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
								bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND,null);
							}
						} catch (Exception e) {} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}
				if (bitmap != null) {
					iv_videopath.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			ok();
			break;
		case R.id.ll_videotype:
			// Tapping flips the mode between "0" and "1"; any other tag becomes "0".
			if(StringUtil.nvl(ll_videotype.getTag()).equals("0"))
				ll_videotype.setTag("1");
			else ll_videotype.setTag("0");
			changeFileType();
			break;
		case R.id.ll_localvideo:
			addVideo();
			break;
		}
	}

}
