/*
 * Lets a signed-in user compose a post of text with either images (up to nine through the grid) or
 * one video, plus a visibility range and a location, then hands it back to the caller or sends it
 * to the server. onCreate reads the "type" extra, wires views in init, builds the image grid in
 * initGrid, and then shareFormOtherProg fills text and an image from an ACTION_SEND intent.
 * Picker, crop, visibility and map results arrive in onActivityResult and update the shared fields
 * rich_type, videofilepath, orc, friendtype, poi and the adapter's list. realSave turns those
 * fields into a BwBase and either returns it as the result or posts it, first through uploadRemote
 * when local media must be sent and then through saveRemote.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BwRichTypeConstances;
import com.talvazo.enterprise.console.pub.constants.BwTypeConstances;
import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.bean.BwRichObjBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.map.MapActivity;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.pub.RichEditTextWrapper;
import com.nortanix.app.jiawa.act.user.LoginActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.NoScrollGridView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class BwAddActivity extends BaseActivity implements View.OnClickListener{
	
	NoScrollGridView noScrollgridview_photo;
	GridAdapter adapter;
 
	Button iv_send;
	ImageView iv_videopath;
	LinearLayout 		ll_video;
	
	RelativeLayout 		ll_openrange;
	
	RelativeLayout 		ll_location;
	TextView 		title_name;
	TextView 		tv_openrange;
	TextView 		tv_location;
	RichEditTextWrapper rtwrapper;
	
	/**
	 * Incremented for each added image and joined with the current time in temporary file names,
	 * so two copies made in the same millisecond still differ, e.g. counter 3 gives "_3" followed
	 * by the millis and ".jpg".
	 */
	private int image_counter=0;
	
	List<TextView> tvs=new ArrayList<TextView>();
	Poi poi;
	/**
	 * Starts as the first entry of OpenRangeConstances.all(); a result for request 1001 may
	 * replace it or set it to null, and realSave then falls back to ALL.
	 */
	OpenRangeConstances orc=(OpenRangeConstances) OpenRangeConstances.all().get(0);
	String friendtype="";
	/**
	 * Starts as the text type and is switched to image whenever an image is added, and to video
	 * when a video is picked or realSave finds a video path; the final value decides which media
	 * go into the rich object.
	 */
	String rich_type=BwRichTypeConstances.BW_RICH_TXT_TYPE.getId();
	/**
	 * Taken from the "type" extra with default 0; only 0 sets the title and the bean type, and 4
	 * changes the cleared-location hint.
	 */
	private int type;
	String videofilepath="";
	/**
	 * Stays true unless the activity was started by ACTION_SEND, in which case realSave posts to
	 * the server instead of returning the bean.
	 */
	private boolean fromHome=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bw_add);
            // Read before init because init uses it to choose the title.
            type=getIntent().getIntExtra("type", 0);
            // Must exist before shareFormOtherProg, which writes shared text into it.
            rtwrapper=new RichEditTextWrapper(this, BaseApplication.getRootView(this));
            init();
            // Must run before shareFormOtherProg, which adds the shared image to the adapter built
            // here.
            initGrid();
            shareFormOtherProg();//附加其他程序共享而来的数据
    }
    /**
     * 附加其他程序共享而来的数据
     */
    private void shareFormOtherProg(){

        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        String action = intent.getAction();

        if(Intent.ACTION_SEND.equals(action)){
            // A share from another app is always a direct post to the server. Only when opened
            // from home does realSave hand the bean back to the caller as the result.
            fromHome=false;
            // Only one stream is read from the share; it makes the post an image post even if the
            // path later turns out unusable.
            if (bundle.containsKey(Intent.EXTRA_STREAM)) {
                try {
                	rich_type=BwRichTypeConstances.BW_RICH_IMG_TYPE.getId();
                    Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                    String path=this.getUriPath(uri);
                    if(path.length()>0){
                    	image_counter++;
                    	// A local path is copied into the temp directory under a fresh name; a
                    	// path resolving inside the app's data directory makes the whole method
                    	// return, so the shared subject and text are not applied either.
                    	if(path.startsWith("/")){
                    		if(isInsideAppDataDir(path)){
                    			return;
                    		}
		                    File newFile = new File(
		    								PicUtil.getTmpFileDir(getApplicationContext()),
		    								"_" + image_counter + System.currentTimeMillis()
		    										+ ".jpg");
		    						PicUtil.removeToFile(path, newFile);
		    					adapter.addItem(newFile.getAbsolutePath());
                    	}else if(path.startsWith("http:") || path.startsWith("https:")){
	    					adapter.addItem(path);
                    	}
                    }
                } catch (Exception localException) {
                }
            }
            // Subject and text are joined with one space, so text alone yields a leading space,
            // e.g. no subject and text "hi" gives " hi".
            String content="";
            if (bundle.containsKey(Intent.EXTRA_SUBJECT)) {
            	content+=StringUtil.nvl(bundle.getString(Intent.EXTRA_SUBJECT));
            }
            if (bundle.containsKey(Intent.EXTRA_TEXT)) {
            	content+=" "+StringUtil.nvl(bundle.getString(Intent.EXTRA_TEXT));
            }
			rtwrapper.setContent(content);
        }
    }
    private boolean isInsideAppDataDir(String path){
        try{
            // Canonical paths resolve symbolic links and ".." segments before the prefix test;
            // appending the separator stops a sibling such as base plus "2" from matching. Failure
            // to resolve returns true, which makes the share be skipped.
            String base=new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target=new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base+File.separator);
        }catch(IOException e){
            return true;
        }
    }
    private void initGrid() {
        noScrollgridview_photo.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview_photo.setAdapter(adapter);
 		noScrollgridview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cell at the position equal to the image count is the add button from
				// getCount's extra slot; with nine images it shows the limit message instead of
				// opening the picker.
				if(position==adapter.getImageLst().size()){
					if(position>=9){
						String msg = getString(R.string.images_max_hint);
						msg = MessageFormat.format(msg, 9);
						CustomToast.toastShowDefault(BwAddActivity.this, msg);
					}else{
						addPhoto(false, true, true);
					}
				}
			}
		});
 		noScrollgridview_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				BwAddActivity.this.vibrator.vibrate(200);
				// A long press on any cell toggles delete icons on every image cell at once.
				adapter.changeShowDelete();
				return false;
			}
		});
    }
    private void init() {
    	// Clears earlier temporary images before this session copies new ones into the same
    	// directory.
    	PicUtil.delTmpFiles(getApplicationContext());
    	noScrollgridview_photo=(NoScrollGridView)findViewById(R.id.noScrollgridview_photo);
    	
     	ll_video=(LinearLayout)findViewById(R.id.ll_video);
    	iv_videopath=(ImageView)findViewById(R.id.iv_videopath);
    	
    	iv_send=(Button)findViewById(R.id.iv_send);
    	iv_send.setOnClickListener(this);
    	
        ll_openrange=(RelativeLayout)findViewById(R.id.ll_openrange);
        ll_location=(RelativeLayout)findViewById(R.id.ll_location);
        ll_location.setVisibility(View.VISIBLE);

        tv_openrange=(TextView)findViewById(R.id.tv_openrange);
        tv_location=(TextView)findViewById(R.id.tv_location);
        title_name=(TextView)findViewById(R.id.title_name);
        tv_location.setText(R.string.map_my_pos_hint);
    	
    	// Only type 0 gets a title; other types keep the layout's text.
    	if(type==0){
    		title_name.setText(getString(R.string.$bwtype_riji));
    	}
        
        ll_openrange.setOnClickListener(this);
        tv_location.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// Every click checks for a signed-in user first; without one the login screen opens and
		// the clicked action is dropped.
		if(app.getCurrentUserPo()==null){
			 openLogin();
		}else{
			switch (v.getId()) {
			case R.id.iv_send:
				realSave();
				break;
			case R.id.ll_openrange:
	        	Intent intent = new Intent();
		        intent.setClass(this, BwOpenRangeSettingActivity.class);
		        // Passes the current range and friend type so the settings screen can show the
		        // present choice; its answer returns through request 1001.
		        if(orc!=null){
		        	intent.putExtra("po", orc);
		        }
		        if(friendtype!=null){
		        	intent.putExtra("friendtype", friendtype);
		        }
		        startActivityForResult(intent, 1001);
				break;
			case R.id.tv_location:
				Intent intent_location = new Intent();
				intent_location.setClass(this, MapActivity.class);
				startActivityForResult(intent_location, 1002);
				break;
			}
		}
	}

	private void openLogin(){
        Intent intent = new Intent();
        // Starts login with homeAble false and in a new task, with a slide transition.
        intent.putExtra("homeAble", false);
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        this.startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	private void realSave() {
		String content=StringUtil.nvl(rtwrapper.getContent());
		// Text is required even when images or a video are attached.
		if(content.length()==0){
			CustomToast.toastShowDefault(this, R.string.bw_content_required);
		}else{
			final BwBase bean=new BwBase();
			bean.setContent(content);
			if(orc!=null){
				bean.setOpenrange(orc.getId());
			}else{
				bean.setOpenrange(OpenRangeConstances.ALL.getId());
			}
			bean.setFriendtype(friendtype);
			// A non-empty video path forces the video type even after images were added, so the
			// image list is then left out of the rich object.
			if(StringUtil.nvl(videofilepath).length()>0){
				rich_type=BwRichTypeConstances.BW_RICH_VIDEO_TYPE.getId();
			}
			bean.setRich_type(rich_type);
			if(type==0){
				bean.setType(BwTypeConstances.BW_RIJI_TYPE.getId());
			}
			bean.setUserid(app.getCurrentUserPo().getId());
			if(poi!=null){
				// Stored as y then x, e.g. y 31.2 and x 121.4 give "31.2,121.4".
				bean.setLocation(poi.getY()+","+poi.getX());
				bean.setLocationstr(poi.getInfo());
			}else{
				bean.setLocation("");
				bean.setLocationstr("");
			}
			BwRichObjBean rb=new BwRichObjBean();
			List<ProductImage> imageLst=new ArrayList<ProductImage>();
			// Only one media kind is written; for text or video posts imageLst stays empty and
			// imgurljson becomes the JSON of an empty list.
			if(rich_type.equals(BwRichTypeConstances.BW_RICH_IMG_TYPE.getId())){
				if(adapter.getImageLst()!=null){
					for(String f:adapter.getImageLst()){
						ProductImage pi=new ProductImage();
						pi.setId("");
						pi.setSourceImagePath(f);
						pi.setThumbnailImagePath(f);
						imageLst.add(pi);
					}
				}
			}else if(rich_type.equals(BwRichTypeConstances.BW_RICH_VIDEO_TYPE.getId())){
				File ff=new File(videofilepath);
				// The video is recorded only when the path names an existing non-empty file.
				if(ff.exists() && ff.isFile() && ff.length()>0){
					rb.setVideourl(videofilepath);
					rb.setVideologourl("");
				}
			}
			rb.setImgurljson(GuiJsonUtil.javaToJSON(imageLst));
			
			bean.setRich_obj(GuiJsonUtil.javaToJSON(rb));
			// Opened from home, the finished bean is returned to the caller and nothing is sent
			// from here.
			if(fromHome){
		        Intent data=new Intent();
		        data.putExtra("bwBase", bean);
				setResult(RESULT_OK, data);
				finish();
				return;
			}
			
			// An upload is needed when any image path is not a URL or the video file exists; posts
			// with only URL images go straight to saveRemote with no file JSON.
			boolean hasMediaFileAble=false;
			if(imageLst!=null){
				for(ProductImage pi:imageLst){
					String f=StringUtil.nvl(pi.getSourceImagePath());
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
			if(!hasMediaFileAble){
				saveRemote(bean, null);
			}else{
				uploadRemote(bean);//处理上传
			}
		}
	}
	private void uploadRemote(final BwBase bean){
		RequestParams params = new RequestParams();
		List<ProductImage> mLst=null;
		// Media are read back from the rich object realSave serialized into the bean, not from the
		// activity fields, so exactly what was recorded is uploaded.
		BwRichObjBean rb=bean.getBwRichObjBean();
		String vf="";
		if(rb!=null){
			mLst=rb.getImgurljsonProductImages();
			vf=StringUtil.nvl(rb.getVideourl());
		}
		List<ProductImage> imageLst=mLst;
		String videofilepath = vf;
		if(imageLst!=null){
			int index=0;
			for(ProductImage pi:imageLst){
				String f=StringUtil.nvl(pi.getSourceImagePath());
				// Local images are numbered consecutively while URLs are skipped, e.g. [url,
				// local, local] gives images_0 and images_1.
				if(!StringUtil.isUrl(f)){
					File ff=new File(f);
					params.putImage("images_"+index, ff);
					index++;
				}
			}
		}
		if(videofilepath.length()>0){
			File ff=new File(videofilepath);
			if(ff.exists() && ff.isFile() && ff.length()>0){
				try{
					params.put("videos", ff);
				}catch(Exception e){
				}
			}
		}
        // Only a successful reply whose msg is JSON leads on to saveRemote, with that msg passed
        // as the file JSON describing the uploaded media.
        HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg=info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						saveRemote(bean, msg);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
			}};
		HttpAccess.postWidthBar(this.getApplicationContext(), ServerUrls.calc_upcommand(),
				"bwBase#uploadbw", params, callback,null);
	}
	private void saveRemote(BwBase bean,String filejson){
		// Author fields are filled from the current user and the open family when present; either
		// may be absent and then its fields stay unset.
		UserPo userpo= BaseApplication.getInstance().getCurrentUserPo();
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
		RequestParams params = new RequestParams();
		params.put("content", StringUtil.nvl(bean.getContent()));
		params.put("openrange", StringUtil.nvl(bean.getOpenrange()));
		params.put("friendtype", StringUtil.nvl(bean.getFriendtype()));
		params.put("location", StringUtil.nvl(bean.getLocation()));
		params.put("locationstr", StringUtil.nvl(bean.getLocationstr()));
		params.put("type", StringUtil.nvl(bean.getType()));
		params.put("rich_type", StringUtil.nvl(bean.getRich_type()));
		params.put("rich_obj", StringUtil.nvl(bean.getRich_obj()));
		// Null when the post had no local media and uploadRemote was bypassed.
		params.put("filejson", filejson);
        // The activity finishes whether the save succeeds or fails; the reply is parsed but not
        // inspected.
        HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				BwAddActivity.this.finish();
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				BwAddActivity.this.finish();
			}};
		HttpAccess.postWidthNoBar(this.getApplicationContext(), 
				"bwBase#savebw", params, callback);
	}

    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);  

         // Prefers a returned uri, then an inline "data" bitmap saved to a temp file; if neither
         // starts the crop screen, a non-empty tmpSystemPhotoFile is cropped instead. Each path
         // leads to request 7.
         if (requestCode == 6
				&& resultCode == RESULT_OK) {
			boolean flag = false;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// 取得用户选中的图片
					String path = this.getPathByUri(uri);
					Intent intent = new Intent(this,
							CropImageNewActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent,
							7);
					flag = true;
				} else if (data.hasExtra("data")) {
					File f = PicUtil
							.generateTmpFile(getApplicationContext());
					Bitmap bitmap = data.getParcelableExtra("data");
					if (bitmap != null) {
						PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
						Intent intent = new Intent(this,
								CropImageNewActivity.class);
						intent.putExtra("path", f.getAbsolutePath());
						startActivityForResult(intent,
								7);
						flag = true;
					}

				}
			}
			if (!flag && tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists()
					&& tmpSystemPhotoFile.length() > 0) {
				Intent intent = new Intent(this, CropImageNewActivity.class);
				intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
				startActivityForResult(intent,
						7);
			}
		}	else if(requestCode==7
                && resultCode==RESULT_OK){
			// The cropped file is moved into the temp directory under a fresh name before being
			// listed, and the post becomes an image post.
			if (data != null) {
				rich_type=BwRichTypeConstances.BW_RICH_IMG_TYPE.getId();
				String path = data.getStringExtra("path");
				image_counter++;
				File newFile = new File(
						PicUtil.getTmpFileDir(getApplicationContext()),
						"_" + image_counter + System.currentTimeMillis()
								+ ".jpg");
				PicUtil.removeToFile(path, newFile);
				adapter.addItem(newFile.getAbsolutePath());
			}
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
        	if(data!=null){
        		// May become null; realSave then uses the ALL range.
        		orc=(OpenRangeConstances) data.getSerializableExtra("po");
        		friendtype=data.getStringExtra("friendtype");
        		if(orc!=null){
        			tv_openrange.setText(StringBundleUtil.bundle(getApplicationContext(), orc.getName()));
        		}
        	}
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
        	if(data!=null){
        		poi=(Poi) data.getSerializableExtra("po");
        		if(poi!=null){
            		// A clear request resets the hint and drops poi, so realSave sends an empty
            		// location.
            		if(poi.isClearObj()){
            			if(type==4){
            				tv_location.setText(R.string.map_act_pos_hint);
            			}else{
            				tv_location.setText(R.string.map_my_pos_hint);
            			}
            			poi=null;
            		}else{
            			tv_location.setText(poi.getInfo());
            		}
        		}
        	}
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
        	// Paths from "dataList" are added only while the grid holds fewer than nine; later
        	// ones are dropped, though the counter still advances.
        	rich_type=BwRichTypeConstances.BW_RICH_IMG_TYPE.getId();
        	ArrayList<String> pathLst = data
					.getStringArrayListExtra("dataList");
        	if(pathLst!=null && pathLst.size()>0){
				for(String f:pathLst){
					image_counter++;
					if(adapter.getImageLst().size()<9){
						adapter.addItem(f);
					}
				}
        	}
        } else if (requestCode == 1010 && resultCode == RESULT_OK) {
        	rich_type=BwRichTypeConstances.BW_RICH_VIDEO_TYPE.getId();
        	// Cleared first so a pick yielding no path leaves no video. Sources are tried in
        	// order: "CHOOSE_URL", then "path" overriding it, and only when "path" is empty the
        	// content uri's media row.
        	videofilepath="";
        	Bitmap bitmap2=null;
        	if (data != null) {
        		String url = data.getStringExtra("CHOOSE_URL");
        		if(url!=null && url.length()>0){
        			videofilepath=url;
					bitmap2 = ThumbnailUtils.createVideoThumbnail(videofilepath,MediaStore.Video.Thumbnails.MICRO_KIND);
        		}
        		String videoPath = data.getStringExtra("path");
                if (videoPath!=null && videoPath.length() > 0) {
                	videofilepath=videoPath;
					bitmap2 = ThumbnailUtils.createVideoThumbnail(videofilepath,MediaStore.Video.Thumbnails.MICRO_KIND);
                } else {
                	Uri uri = data.getData();
                	if (uri != null) {
	                	Cursor cursor = getContentResolver().query(uri,
								null, null, null, null);
						if (cursor != null && cursor.moveToNext()) {
							int videoId = cursor.getInt(cursor
									.getColumnIndex(MediaStore.Video.Media._ID));
							videofilepath = cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Video.Media.DATA));

							bitmap2 = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
									videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);


						}
						if (cursor != null) {
							cursor.close();
						}
                	}
                }
        		// The grid is hidden and the thumbnail shown only when a thumbnail was produced; a
        		// path without one stays set with no visible change.
        		if(bitmap2!=null){
					ll_video.setVisibility(View.VISIBLE);
					noScrollgridview_photo.setVisibility(View.GONE);
					iv_videopath.setImageBitmap(bitmap2);
        		}
        	}
        }
    }
	/**
	 * Backs the photo grid with a list of image paths or URLs followed by one trailing add cell.
	 */
	public class GridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater; // 视图容器
		private boolean showDelete = false;
		private volatile List<String> imageLst;	
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLst = new ArrayList<String>();
		}
		public boolean isShowDelete()
		{
			return showDelete;
		}

		public void changeShowDelete()
		{
			this.showDelete = (!showDelete);
			// Notifies through the activity's adapter field, which is this same instance once
			// initGrid has run.
			adapter.notifyDataSetChanged();
		}
		public List<String> getImageLst() {
			return this.imageLst;
		}
		public int getCount() {
			// One extra cell for the add button, so an empty list still shows a single cell.
			return imageLst.size() + 1;
		}

		public void remove(int index)
		{
			this.imageLst.remove(index);
			adapter.notifyDataSetChanged();
		}

		public String getItem(int position)
		{
			// Returns null for the trailing add cell.
			if ((imageLst != null) && (position < imageLst.size()))
				return (String)imageLst.get(position);
			return null;
		}
		
		public void addItem(String src)
		{
			this.imageLst.add(src);
			adapter.notifyDataSetChanged();
		}
		
		public long getItemId(int position)
		{
			return position;
		}
			
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder= null;
			// A new view is inflated on every call, ignoring convertView.
			convertView = inflater.inflate(R.layout.photo_grid_item, parent, false);
			holder = new ViewHolder();
			holder.image = ((ImageView)convertView.findViewById(R.id.item_grida_image));
			holder.del_icon = ((ImageView)convertView.findViewById(R.id.del_icon));
			convertView.setTag(holder);
			// The last cell shows the add icon and never a delete icon.
			if (position ==  getCount()-1){
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_info));
				holder.del_icon.setVisibility(View.GONE);
			} else {
				app.displayImage(holder.image, imageLst.get(position));
				if (this.showDelete) {
					// 0 is the value of View.VISIBLE.
					holder.del_icon.setVisibility( 0 );
				}else {
					holder.del_icon.setVisibility(View.GONE);
				}
				holder.del_icon.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The position captured at bind time is used; removal notifies the
						// adapter, so all cells are rebound and later positions shift down
						// together.
						GridAdapter.this.remove(position);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Holds the two image views of a grid cell, attached as the cell's tag.
	 */
	public class ViewHolder
	{
		public ImageView del_icon;
		public ImageView image;
	}
}
