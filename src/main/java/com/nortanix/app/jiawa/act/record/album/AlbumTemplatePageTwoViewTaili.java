/*
 * Builds a two-photo album page without date labels or caption text, sized from both parentViewW
 * and parentViewH. fillData uses the photo count to decide whether the info panel shows, then
 * passes each photo to fillImageData, which restores the crop offset and starts an image load. The
 * load callback either sets the bitmap or starts a filter task. latestTasks is shared by those
 * callbacks and the tasks so that only the newest result per view is drawn. resetImageSv relies on
 * the views bound in init.
 */
package com.nortanix.app.jiawa.act.record.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.AlbumCropView;
import com.nortanix.app.jiawa.views.imagefilter.BitmapFilter;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有图片的布局
 * 
 */
public class AlbumTemplatePageTwoViewTaili {

	/**
	 * Only needs to be a BaseActivity; no view here forwards clicks to it.
	 */
	BaseActivity context;
	private AlbumCropView iv_photo, iv_photo2;
	private View root;
	private int layoutid;
	private RelativeLayout rl_photo, rl_info;
	FyfamilyusersPo userpo;
	boolean edit = false;
	PhotoAlbumPage page;
	/**
	 * Host size in pixels; resetImageSv scales the 730×490 target image to it.
	 */
	int parentViewW = 0;
	int parentViewH = 0;
	Handler handler = new Handler();
	/**
	 * Newest filter task per image view; a replaced or removed task discards its result.
	 */
	private Map<View, processImageTask> latestTasks = new HashMap<View, processImageTask>();

	public AlbumTemplatePageTwoViewTaili(BaseActivity context,
			FyfamilyusersPo userpo, int layoutid, int parentViewW,
			int parentViewH) {
		this.context = context;
		this.layoutid = layoutid;
		this.userpo = userpo;
		this.parentViewW = parentViewW;
		this.parentViewH = parentViewH;
		// Inflated without a parent, so the caller attaches getRoot() itself.
		root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutid, null);
		init();
	}

	private void init() {
		iv_photo = (AlbumCropView) root.findViewById(R.id.iv_photo);
		iv_photo2 = (AlbumCropView) root.findViewById(R.id.iv_photo2);
		rl_photo = (RelativeLayout) root.findViewById(R.id.rl_photo);
		rl_info = (RelativeLayout) root.findViewById(R.id.rl_info);
	}

	public static AlbumTemplatePageTwoViewTaili parseOnPhoto(
			BaseActivity context, FyfamilyusersPo userpo, int layoutid,
			int parentViewW, int parentViewH) {
		AlbumTemplatePageTwoViewTaili view = new AlbumTemplatePageTwoViewTaili(
				context, userpo, layoutid, parentViewW, parentViewH);
		return view;
	}

	public View getRoot() {
		return root;
	}

	/**
	 * Only a null page returns early. With no photos, rl_info is hidden and the slots use
	 * FIT_CENTER; with three or more photos, rl_info shows but no slot is filled.
	 */
	public void fillData(PhotoAlbumPage page, boolean edit,
			boolean templateChanged) {
		if (page == null)
			return;
		this.page = page;
		this.edit = edit;
		List<PhotoAlbumPhoto> ps = page.getPhotos();
		if (ps == null || ps.size() == 0) {
			rl_info.setVisibility(View.INVISIBLE);
			resetImageSv(true);
		} else {
			rl_info.setVisibility(View.VISIBLE);
			if (ps.size() == 1) {
				PhotoAlbumPhoto tmp = ps.get(0);
				fillImageData(tmp, 1, templateChanged);
			} else if (ps.size() == 2) {
				PhotoAlbumPhoto tmp = ps.get(0);
				PhotoAlbumPhoto tmp_2 = ps.get(1);
				fillImageData(tmp, 1, templateChanged);
				fillImageData(tmp_2, 2, templateChanged);
			}
		}
	}

	/**
	 * photo_index 1 fills iv_photo, and any other value fills iv_photo2.
	 */
	private void fillImageData(PhotoAlbumPhoto tmp, int photo_index,
			boolean templateChanged) {
		AlbumCropView view_p;
		if (photo_index == 1) {
			view_p = iv_photo;
		} else {
			view_p = iv_photo2;
		}
		if (tmp.getUrijsonProductImage() != null) {
			if (tmp.getPos() != null) {
				// A template switch resets the offset to 0,0; otherwise the saved x/y are
				// restored. A null pos keeps the current offset.
				if (templateChanged) {
					view_p.setmTranslate(0, 0);
				} else {
					view_p.setmTranslate(tmp.getPos().getX(), tmp.getPos()
							.getY());
				}
			}
			String imageUrl = StringUtil.formatUrl(tmp.getUrijsonProductImage()
					.getSourceImagePath());
			BaseApplication.getInstance().displayImage(view_p, imageUrl,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View v,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View v,
								Bitmap bit) {
							AlbumCropView view = (AlbumCropView) v;
							resetImageSv(false);
							boolean flag = false;
							// A positive numeric filter such as "2" starts a task; "0", negatives
							// or unparsable text show the raw bitmap.
							if (StringUtil.nvl(tmp.getFilter()).length() > 0) {
								int filterIndex = 0;
								try {
									filterIndex = Integer.parseInt(tmp
											.getFilter());
								} catch (Exception e) {
								}
								if (filterIndex > 0) {
									flag = true;
									processImageTask task = new processImageTask(view, bit,
											filterIndex);
									// Registered before execute so the task can later confirm it
									// is still the newest.
									latestTasks.put(view, task);
									task.execute();
								}
							}
							if (!flag) {
								// Makes any pending filter task for this view drop its result.
								latestTasks.remove(view);
								view.setImageBitmap(bit);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		// Runs even without an image, switching the slots to MATRIX scaling.
		resetImageSv(false);
	}

	/**
	 * Stamps the index on every photo and refills the page in edit mode with offsets kept, so each
	 * image reloads and is refiltered.
	 */
	public void refreshFilter(int position) {
		if (page != null && page.getPhotos() != null
				&& page.getPhotos().size() > 0) {
			for (PhotoAlbumPhoto pp : page.getPhotos()) {
				pp.setFilter(String.valueOf(position));
			}
			fillData(page, true, false);
		}
	}

	public void setImageOnClickListener(View.OnClickListener listener) {
		iv_photo.setOnClickListener(listener);
		iv_photo2.setOnClickListener(listener);
	}

	/**
	 * Only layout_photo_album_format_taili_2_1 sets sizes; for any other id, rl_photo gets height
	 * 0 and the photos keep their sizes. For example, with parentW 1460 and parentH 980, the
	 * container is 782 high and each photo 550×632.
	 */
	public void resetImageSv(boolean isdefault) {
		int imageSvH = 0;
		int parentW = parentViewW;
		int parentH = parentViewH;
		if (rl_photo != null) {
			int realW = 730, realH = 490;// 目标图的宽与高
			LayoutParams lp = (LayoutParams) rl_photo.getLayoutParams();
			LayoutParams info_lp = (LayoutParams) rl_info.getLayoutParams();
			LayoutParams photo_lp = (LayoutParams) iv_photo.getLayoutParams();
			LayoutParams photo2_lp = (LayoutParams) iv_photo2
					.getLayoutParams();

			if (layoutid == R.layout.layout_photo_album_format_taili_2_1) {
				imageSvH = parentH * 391 / realH;
				photo_lp.width = parentW * 275 / realW;
				photo_lp.height = parentH * 316 / realH;

				photo2_lp.width = photo_lp.width;
				photo2_lp.height = photo_lp.height;
			}

			// rl_info params are reapplied unchanged.
			rl_info.setLayoutParams(info_lp);
			rl_info.requestLayout();

			lp.height = imageSvH;
			rl_photo.setLayoutParams(lp);
			rl_photo.requestLayout();

			// Margins apply for every layout id. With the same 1460×980 host, the first photo gets
			// left/top margins of 148/102 and the second 64/150; the right and bottom margins are
			// kept.
			photo_lp.setMargins(parentW * 74 / realW, parentH * 51 / realH,
					photo_lp.rightMargin, photo_lp.bottomMargin);
			photo2_lp.setMargins(parentW * 32 / realW, parentH * 75 / realH,
					photo2_lp.rightMargin, photo2_lp.bottomMargin);
			iv_photo.setLayoutParams(photo_lp);
			iv_photo2.setLayoutParams(photo2_lp);
			iv_photo.requestLayout();
			iv_photo2.requestLayout();

			// FIT_CENTER for an empty page and MATRIX once photos are present.
			if (isdefault) {
				iv_photo.setScaleType(ScaleType.FIT_CENTER);
				iv_photo2.setScaleType(ScaleType.FIT_CENTER);
			} else {
				iv_photo.setScaleType(ScaleType.MATRIX);
				iv_photo2.setScaleType(ScaleType.MATRIX);
			}
		}
	}

	/**
	 * Applies BitmapFilter off the UI thread and draws only if it is still the newest task for its
	 * view.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {

		private AlbumCropView iv;
		private Bitmap sbit;
		private int filterIndex;

		public processImageTask(AlbumCropView iv, Bitmap sbit, int filterIndex) {
			this.iv = iv;
			this.sbit = sbit;
			this.filterIndex = filterIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			try {
				Bitmap bitmap = BitmapFilter.changeStyle(sbit, filterIndex);
				return bitmap;
			} catch (Exception e) {
				// A failed filter yields null, so nothing is drawn.
				System.gc();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A superseded task or a null result leaves the view unchanged.
			if (result != null && latestTasks.get(iv) == this) {
				super.onPostExecute(result);
				iv.setImageBitmap(result);
			}
		}
	}

	/**
	 * The slot that fillImageData fills for photo_index 1.
	 */
	public AlbumCropView getIv_photo() {
		return iv_photo;
	}

	public AlbumCropView getIv_photo2() {
		return iv_photo2;
	}

}
