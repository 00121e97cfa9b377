/*
 * Uploads a set of chosen local photos for a family user on a background thread, then records them
 * in the child's album. addPhotos resets the shared upload counters on BaseActivity, shows
 * iv_upload, and starts a thread that wraps each file in an UpLoadCallable and runs them through
 * ThreadPhotoUtil. The thread then waits on every future, sends all returned ProductImage entries
 * to saveXiangCe in one request, and calls calCurUploadChildPhotosStatus with the caller's
 * listener or one that hides iv_upload. Each uploadPhoto call posts one file, increments
 * uploadPhotocount and caches the mapping from server image paths to the local file.
 */
package com.nortanix.app.jiawa.act.record.tab;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseActivity.RefreshPageListener;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.ThreadPhotoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class UploadChildPhotos {
	
	public static void addPhotos(final Activity context, final List<LocalImageHelper.LocalFile> cgs, final ImageView iv_upload,
			final FyfamilyusersPo userpo,final RefreshPageListener call) {
		// A null or empty list returns before the counters or the indicator are touched.
		if (cgs == null || cgs.size() == 0) {
			return;
		}
		// uploadPhotocount rises once per finished upload toward uploadPhotosize; for example,
		// four files set the size to 4.
		BaseActivity.uploadPhotocount=0;
		BaseActivity.uploadPhotosize=cgs.size();
		iv_upload.setVisibility(View.VISIBLE);
		BaseActivity.setCur_child_upphotos_task_running(true);
		new Thread(new Runnable(){
			@Override
			public void run() {
				List<Callable<List<ProductImage>>> callableLst = new ArrayList<Callable<List<ProductImage>>>();
				for (int i = 0; i < cgs.size(); i++) {
					callableLst.add(new UpLoadCallable(context,cgs.get(i),iv_upload,userpo));
				}
				// get() blocks until each upload finishes, so the save below runs only after every
				// callable has completed.
				List<Future<List<ProductImage>>> lst  = ThreadPhotoUtil.execute(callableLst);
				// When no futures come back, the save is skipped, but the status check below still
				// runs.
				if(lst!=null&&lst.size()>0){
					List<ProductImage> allpilst = new ArrayList<ProductImage>();
					for(Future<List<ProductImage>> f:lst){
						try {
							List<ProductImage> pilst = f.get();
							if(pilst!=null&&pilst.size()>0){
								allpilst.addAll(pilst);
							}
						} catch (InterruptedException | ExecutionException e) {
						}
					}
					// Sent whenever futures exist, even if every upload returned nothing; in that
					// case an empty JSON list is sent.
					UploadChildPhotos.saveXiangCe(context, userpo, GuiJsonUtil.javaToJSON(allpilst));
				}
				RefreshPageListener tmpcall = call;
				if(tmpcall == null){
					// The default listener hides the indicator through post(), because this code
					// runs on the background thread.
					tmpcall = new RefreshPageListener(){
						@Override
						public void callback() {
							if (iv_upload != null) {
								iv_upload.post(new Runnable() {
									@Override
									public void run() {
										iv_upload.setVisibility(View.GONE);
									}
								});
							}
						}
					};
				}
				BaseActivity.calCurUploadChildPhotosStatus(context,tmpcall);
			}
		}).start();
	}

	/**
	 * Any exception from the upload becomes a null result, so the get() loop does not see it as a
	 * failure.
	 */
	static class UpLoadCallable implements Callable<List<ProductImage>> {
		private Activity context;
		private LocalImageHelper.LocalFile cg;
		private ImageView iv_upload;
		private FyfamilyusersPo userpo;

		public UpLoadCallable(Activity context,LocalImageHelper.LocalFile cg, ImageView iv_upload, FyfamilyusersPo userpo) {
			this.context = context;
			this.cg = cg;
			this.iv_upload = iv_upload;
			this.userpo = userpo;
		}

		@Override
		public List<ProductImage> call() {
			List<ProductImage> pilst =null;
			try {
				pilst =  uploadPhoto(context,cg, iv_upload, userpo);
			} catch (Exception e) {
				pilst = null;
			}
			return pilst;
		}

	}

	/**
	 * Posts one file under the part name images_0, with its modification time as shottimes; index
	 * stays 0 within a single call.
	 */
	private static List<ProductImage> uploadPhoto(Activity context,LocalImageHelper.LocalFile cg, ImageView iv_upload, FyfamilyusersPo userpo) {
		RequestParams params = new RequestParams();
		params.put("userid", userpo.getId());
		params.put("fyid", userpo.getFyid());
		StringBuffer shottimes = new StringBuffer();
		int index = 0;
		if (index > 0) {
			shottimes.append(",");
		}
		long shottime = cg.getModtime();
		shottimes.append(shottime);
		File fp = new File(cg.getOriginalUri());
		try {
			params.put("images_" + index, fp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		index++;
		params.put("shottimes", shottimes.toString());
		List<ProductImage> pLst=null;
		String result = HttpAccess.postUpExecute(context.getApplicationContext(),"childRecord#uploadChildPhotoRecord", params);
		// Counted after the request whether or not it succeeded. Two uploads run at once, and an
		// unguarded ++ could lose one count, leaving the upload unfinished for the status timer.
		synchronized (BaseActivity.class) {
			BaseActivity.uploadPhotocount++;
		}
		ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
		if (info.isSuccess()) {
			pLst = GuiJsonUtil.jsonToJavaLst(info.getMsg(), ProductImage.class);
			// Only a reply with exactly one image is cached. Both the thumbnail URL and the source
			// URL are mapped to the same local original file.
			if(pLst!=null&&pLst.size()==1){
				ProductImage pp= pLst.get(0);
				MediaCachePo mc = new MediaCachePo();
				mc.setId(StringUtil.formatUrl(pp.getThumbnailImagePath()));//缩略图
				mc.setLocalpath(cg.getOriginalUri());
				mc.setAdddate(System.currentTimeMillis());
				MediaCacheDao.getInstance().add(mc);
				
				MediaCachePo mcs = new MediaCachePo();
				mcs.setId(StringUtil.formatUrl(pp.getSourceImagePath()));//源图
				mcs.setLocalpath(cg.getOriginalUri());
				mcs.setAdddate(System.currentTimeMillis());
				MediaCacheDao.getInstance().add(mcs);
			}
		}
		return pLst;
	}

	/**
	 * A blocking post on the calling upload thread; its reply is not read.
	 */
	static void saveXiangCe(Activity context,FyfamilyusersPo userpo,String pijson) {
		RequestParams params = new RequestParams();
		params.put("userid", userpo.getId());
		params.put("fyid", userpo.getFyid());
		params.put("pijson", pijson);
		HttpAccess.postExecute(context.getApplicationContext(),"childRecord#saveChildPhotoRecord", params);
	}
	
}
