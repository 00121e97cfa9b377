/*
 * Builds an in-memory list of device images from MediaStore and groups them by day for display.
 * init creates the singleton and starts one background scan. The scan, initImage, queries images,
 * drops rows whose file no longer exists, looks up a thumbnail per image and records orientation
 * and time in LocalFile objects. getPaths and getFormatPaths are synchronized with the scan, so
 * they block until it ends. getFormatPaths splits the list into runs of consecutive entries that
 * share a month-day string.
 */
package com.nortanix.app.jiawa.tools.localimage;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalImageHelper {

	/**
	 * Stays null until init runs, so getInstance returns null before that.
	 */
	private static LocalImageHelper instance;
	private static final String[] STORE_IMAGES = {
		MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DATA,
		MediaStore.Images.Media.ORIENTATION,
		MediaStore.Images.Media.DATE_TAKEN,
          MediaStore.Images.ImageColumns.DATE_MODIFIED
	};
	private static final String[] THUMBNAIL_STORE_IMAGE = {
		MediaStore.Images.Thumbnails._ID,
		MediaStore.Images.Thumbnails.DATA
	};
	
	private  String CameraImgPath;

	public String getCameraImgPath() {
		return CameraImgPath;
	}

	/**
	 * Shared result list; it is cleared and refilled by initImage and read through the
	 * synchronized getters.
	 */
	final List<LocalFile> paths = new ArrayList<LocalFile>();
	private boolean isRunning = false; 
	Context context;

	private LocalImageHelper(Context context){
		this.context = context;
	}

	public static LocalImageHelper getInstance(){
		return instance;
	}
	
	/**
	 * Clears every selection flag on each call and returns the live list itself. A scan that is
	 * running is waited for.
	 */
	public synchronized List<LocalFile> getPaths(){
			// Clears the flags in place, so any earlier caller holding this same list sees its
			// selections reset.
			if (paths != null) {
				for (LocalFile file : paths) {
					file.setSeleted(false);
				}
			}
			return paths;
	}
	
	/**
	 * The scan runs on a background thread; getPaths and getFormatPaths wait for it to finish.
	 */
	public static void init(Context context){
		// Each call replaces the singleton; the thread reads the static field when it runs, so it
		// scans whatever instance is current at that moment.
		instance = new LocalImageHelper(context);
		  new Thread(
		    new Runnable() {
		     @Override
		     public void run() {
		    	 instance.initImage();
		     }
		    }).start();
	}

	public synchronized  void initImage() {
		
		if(isRunning){
			 return;
		}
		isRunning = true;
		// Clearing before the query keeps a repeated scan from appending duplicates.
		paths.clear();
		Cursor cursor = null;
		try {
		// Keeps images both wider and taller than 600 px, or ones with unknown size; for example,
		// 800x500 is excluded and 700x700 is kept.
		cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				STORE_IMAGES,
				" ((width > "+600+" AND height > "+600+") OR (width is null OR height is null)) ",
				null,BaseActivity.sortLocalMediaOrder());
		if (cursor != null){
			while (cursor.moveToNext()){
				// Column indexes follow the STORE_IMAGES order: 0 id, 1 data path, 2 orientation,
				// 3 date taken, 4 date modified.
				int id = cursor.getInt(0);
				String path = cursor.getString(1);
				
				File file = new File(path);
				if(file.exists()){
					// Runs one extra thumbnail query for every image that passes the file check.
					String thumbUri = getThumbnail(id, path);
					LocalFile cg = new LocalFile();
					cg.setOriginalUri(path);
					cg.setThumbnailUri(thumbUri);
					cg.setThumbnailid(id);
					int degree = cursor.getInt(2);
					// Angles other than 0 and 180 get 180 added before the subtraction from 360.
					// So 90 is stored as 90, 180 as 180, 270 as -90, and 0 as 360.
					if(degree != 0 && degree != 180){
						degree += 180;
					}
					cg.setOrientation(360-degree);
					
					// DATE_TAKEN is in milliseconds but DATE_MODIFIED is in seconds, hence the
					// multiplication by 1000: a value of 1,500,000,000 s becomes 1,500,000,000,000
					// ms.
					long modtime = cursor.getLong(3);
				    if(modtime < 1){
				    	modtime = cursor.getLong(4)*1000;
				    }
					cg.setModtime(modtime);
					paths.add(cg);
				}
			}
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Resetting the flag in finally keeps a failed query from blocking later scans.
			isRunning = false;
		}
	}
	
	/**
	 * Returns the first matching thumbnail path, or an empty string when MediaStore has no
	 * thumbnail row for the id.
	 */
	private String getThumbnail(int imgId,String originalUri){
		String thumbUri = "";
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				THUMBNAIL_STORE_IMAGE,
				"image_id = ?",
				new String[]{imgId+""},null);
				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
					thumbUri = StringUtil.nvl(cursor.getString(1));
				}
		
				if(cursor != null) cursor.close();
				return thumbUri;
	}
	
	/**
	 * Runs through getPaths, so selections are reset before grouping.
	 */
	public synchronized List<List<LocalFile>> getFormatPaths(){
		List<LocalFile> tmpList = getPaths();
		return formatData(tmpList);
	}
	
	/**
	 * Groups consecutive items only and never sorts. Each item is compared with the first item of
	 * the current group by TimeUtil.getShortMonthDay. For example, days A, A, B, A give [[A, A],
	 * [B], [A]]. A null or empty input gives an empty list.
	 */
	private List<List<LocalFile>> formatData(List<LocalFile> tmpList){
		List<List<LocalFile>> result = new ArrayList<List<LocalFile>>();
		if(tmpList != null && tmpList.size() != 0){
			int index = 0;
			List<LocalFile> one = new ArrayList<LocalFile>();
			one.add(tmpList.get(0));
			result.add(one);
			int count = tmpList.size();
			for (int i = 1; i < count; i++) {
				LocalFile cg = tmpList.get(i);
				List<LocalFile> tmp = result.get(index);
				if(tmp.size() == 0){
					tmp.add(cg);
				}else{
					LocalFile lastcg = tmp.get(0);
					long modtime = cg.getModtime();
					long lastmodtime = lastcg.getModtime();
					String mod0 = TimeUtil.getShortMonthDay(modtime);
					String mod1 = TimeUtil.getShortMonthDay(lastmodtime);
					
					if(mod0.equals(mod1)){
						tmp.add(cg);
					}else{
						List<LocalFile> t = new ArrayList<LocalFile>();
						t.add(cg);
						result.add(t);
						index ++;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Serializable record for one scanned image; orientation holds the value worked out in
	 * initImage, not the raw MediaStore degree.
	 */
	public static class LocalFile implements Serializable {
		
		private static final long serialVersionUID = 1L;

		private String originalUri;        // 原图的URI地址
		private String thumbnailUri;
		
		private int thumbnailid;
		private int orientation;
		private boolean isSeleted = false; // 是否选中
		/**
		 * Stays 0 unless initImage sets it, so formatData dates unset items from time 0.
		 */
		private long  modtime = 0;

			public String getOriginalUri() {
				return originalUri;
			}
			public void setOriginalUri(String originalUri) {
				this.originalUri = originalUri;
			}
			
			public int getOrientation() {
				return orientation;
			}
			public void setOrientation(int exifOrientation) {
				orientation = exifOrientation;
			}
			public boolean isSeleted() {
				return isSeleted;
			}
			public void setSeleted(boolean isSeleted) {
				this.isSeleted = isSeleted;
			}
			public long getModtime() {
				return modtime;
			}
			public void setModtime(long modtime) {
				this.modtime = modtime;
			}
			public String getThumbnailUri() {
				return thumbnailUri;
			}
			public void setThumbnailUri(String thumbnailUri) {
				this.thumbnailUri = thumbnailUri;
			}
			public int getThumbnailid() {
				return thumbnailid;
			}
			public void setThumbnailid(int thumbnailid) {
				this.thumbnailid = thumbnailid;
			}
		
	}
}
