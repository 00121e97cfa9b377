/*
 * Builds and fills a single-photo album page that has only a photo frame and an info block, with
 * no date, age or caption text. The constructor inflates the layout and caches its views. fillData
 * hides or shows the info block, restores the first photo's offset, loads its image asynchronously
 * and sizes the frame. Frame size and margins scale from both parent dimensions against a 730 by
 * 490 reference. Filtering works as in the date-and-caption variant: latestTasks holds the newest
 * filter task per view, and only that task's result is shown.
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

public class AlbumTemplatePageOneViewTaili {
	PhotoAlbumPage page;
	boolean edit = false;
	int parentViewW = 0;
	int parentViewH = 0;
	Handler handler = new Handler();
	/**
	 * Newest filter task per image view; a task's bitmap is applied only while it is still this
	 * entry.
	 */
	private Map<View, processImageTask> latestTasks = new HashMap<View, processImageTask>();
	BaseActivity context;
	private View root;
	private int layoutid;
	FyfamilyusersPo userpo;
	private AlbumCropView iv_photo;
	private RelativeLayout rl_photo;
	private RelativeLayout rl_info;

	public AlbumTemplatePageOneViewTaili(BaseActivity context,
			FyfamilyusersPo userpo, int layoutid, int parentViewW, int parentViewH) {
		this.context = context;
		this.layoutid = layoutid;
		this.userpo = userpo;
		this.parentViewW = parentViewW;
		this.parentViewH = parentViewH;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller attaches getRoot() to its container.
		root = inflater.inflate(layoutid, null);
		init();
	}

	private void init() {
		iv_photo = (AlbumCropView) root.findViewById(R.id.iv_photo);
		rl_photo = (RelativeLayout) root.findViewById(R.id.rl_photo);
		rl_info = (RelativeLayout) root.findViewById(R.id.rl_info);
	}

	public static AlbumTemplatePageOneViewTaili parseOnPhoto(
			BaseActivity context, FyfamilyusersPo userpo, int layoutid,
			int parentViewW, int parentViewH) {
		AlbumTemplatePageOneViewTaili view = new AlbumTemplatePageOneViewTaili(
				context, userpo, layoutid, parentViewW, parentViewH);
		return view;
	}

	public View getRoot() {
		return root;
	}

	public void fillData(PhotoAlbumPage page, boolean edit,
			boolean templateChanged) {
		this.page = page;
		this.edit = edit;
		List<PhotoAlbumPhoto> ps = page.getPhotos();
		// With no photos the info block is hidden and the frame is sized for FIT_CENTER.
		if (ps == null || ps.size() == 0) {
			rl_info.setVisibility(View.INVISIBLE);
			resetImageSv(true);
			return;
		}
		// Only the first photo of the page is used.
		final PhotoAlbumPhoto tmp = ps.get(0);
		rl_info.setVisibility(View.VISIBLE);
		// 加载显示之前

		if (tmp.getUrijsonProductImage() != null) {
			if (tmp.getPos() != null) {
				// After a template change the photo starts at offset (0,0) instead of its stored
				// position.
				if (templateChanged) {
					iv_photo.setmTranslate(0, 0);
				} else {
					iv_photo.setmTranslate(tmp.getPos().getX(), tmp.getPos()
							.getY());
				}
			}
			String url = tmp.getUrijsonProductImage().getSourceImagePath();
			final String imageUrl = StringUtil.formatUrl(url);

			// 加载图片
			BaseApplication.getInstance().displayImage(iv_photo, imageUrl,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap bit) {
							// 设置图片滤镜
							// 调节图片的长宽+位置+缩放
							resetImageSv(false);
							// If the filter is unparsable, 0 or negative, the raw bitmap is shown
							// and any pending task for the view is discarded from latestTasks.
							boolean changeStyle = false;
							if (StringUtil.nvl(tmp.getFilter()).length() > 0) {
								int filterIndex = 0;
								try {
									filterIndex = Integer.parseInt(tmp
											.getFilter());
								} catch (Exception e) {

								}
								if (filterIndex > 0) {
									changeStyle = true;
									processImageTask task = new processImageTask(iv_photo, bit,
											filterIndex);
									// Registered before execute so onPostExecute can confirm it is
									// still the latest.
									latestTasks.put(iv_photo, task);
									task.execute();
								}
							}
							if (!changeStyle) {
								latestTasks.remove(iv_photo);
								iv_photo.setImageBitmap(bit);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}
		// Sizes the frame immediately, whether or not the image load finishes.
		resetImageSv(false);
	}

	/**
	 * Stores the same filter index on every photo and redraws in edit mode with stored offsets
	 * kept; returns early when there are no photos.
	 */
	public void refreshFilter(int position) {
		if (this.page != null && this.page.getPhotos() != null
				&& this.page.getPhotos().size() > 0) {
			for (PhotoAlbumPhoto pp : this.page.getPhotos()) {
				pp.setFilter(String.valueOf(position));
			}
		} else {
			return;
		}

		fillData(this.page, true, false);
	}

	public void setImageOnClickListener(View.OnClickListener listener) {
		iv_photo.setOnClickListener(listener);
	}

	/**
	 * Only taili_1_1 sets a frame size; any other layout gets a 0 by 0 frame but still receives
	 * the scaled margins.
	 */
	public void resetImageSv(boolean isdefault) {

		int imageSvW = 0;
		int imageSvH = 0;
		int parentW = parentViewW;
		int parentH = parentViewH;
		if (rl_photo == null)
			return;
		// 设计图的宽高
		int realW = 730;
		int realH = 490;
		LayoutParams lp = (LayoutParams) rl_photo.getLayoutParams();
		LayoutParams info_lp = (LayoutParams) rl_info.getLayoutParams();

		if (layoutid == R.layout.layout_photo_album_format_taili_1_1) {
			// 样式1-1
			imageSvH = parentH * 344 / realH;
			// Example with parentW 365 and parentH 245: height is 245*344/490 = 172 and width is
			// 365*562/730 = 281.
			imageSvW = parentW * 562 / realW;

		}
		// info_lp is reapplied without changes.
		rl_info.setLayoutParams(info_lp);
		rl_info.requestLayout();

		if (isdefault) {
			iv_photo.setScaleType(ScaleType.FIT_CENTER);
		} else {
			iv_photo.setScaleType(ScaleType.MATRIX);
		}
		lp.height = imageSvH;
		lp.width = imageSvW;
		// With the same example, the left margin is 365*84/730 = 42 and the top margin is
		// 245*53/490 = 26 after truncation. The right and bottom margins are kept.
		int lp_marginleft = parentW * 84 / realW;
		int lp_margintop = parentH * 53 / realH;
		lp.setMargins(lp_marginleft, lp_margintop, lp.rightMargin,
				lp.bottomMargin);
		rl_photo.setLayoutParams(lp);
		rl_photo.requestLayout();
	}

	public AlbumCropView getIv_photo() {
		return iv_photo;
	}

	// 修改滤镜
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
			Bitmap bitmap = null;
			try {
				// On any exception the result stays null and onPostExecute leaves the view
				// unchanged.
				bitmap = BitmapFilter.changeStyle(this.sbit, this.filterIndex);
			} catch (Exception e) {
				System.gc();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The result is shown only if it is non-null and this is still the newest task for the
			// view.
			if (result != null && latestTasks.get(iv) == this) {
				super.onPostExecute(result);
				iv.setImageBitmap(result);
			}
		}

	}
}
