/*
 * Builds one album page with up to two photos, each with a date and an age label, plus a caption,
 * from an inflated layout whose id picks one of three sizing schemes. fillData chooses what to
 * show from the page's photo count and hands each photo to fillImageData, which sets the labels,
 * restores the crop offset and starts an image load. When the load completes, the bitmap is either
 * shown as is or passed through a background filter task. resetImageSv sizes every container from
 * parentViewH and relies on the views bound in init. latestTasks is shared between the load
 * callbacks and the filter tasks so that only the newest result per view is drawn.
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
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.photos.AlbumTemplatePageDevActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.AlbumCropView;
import com.nortanix.app.jiawa.views.imagefilter.BitmapFilter;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有图片的布局
 * 
 */
public class AlbumTemplatePageTwoView {

	private TextView tv_info, tv_birthday, tv_date, tv_birthday_2, tv_date_2;
	/**
	 * Also receives caption clicks, so it must implement View.OnClickListener.
	 */
	AlbumTemplatePageDevActivity context;
	private AlbumCropView iv_photo, iv_photo2;
	private View root;
	/**
	 * Selects both the layout that is inflated and the branch of resetImageSv that sizes it.
	 */
	private int layoutid;
	private RelativeLayout rl_photo, rl_date, rl_date_1, rl_date_2, rl_info;
	FyfamilyusersPo userpo;
	/**
	 * Set by each fillData call; fillImageData and setText read it to keep an empty caption
	 * visible while editing.
	 */
	boolean edit = false;
	/**
	 * Kept so refreshFilter can rewrite and redisplay the same page.
	 */
	PhotoAlbumPage page;
	/**
	 * Host height in pixels; every size in resetImageSv is scaled from it.
	 */
	int parentViewH = 0;
	Handler handler = new Handler();
	/**
	 * Newest filter task per image view; a task whose entry was replaced or removed discards its
	 * result, so a slow earlier filter cannot overwrite a newer image.
	 */
	private Map<View, processImageTask> latestTasks = new HashMap<View, processImageTask>();

	public AlbumTemplatePageTwoView(AlbumTemplatePageDevActivity context,
			FyfamilyusersPo userpo, int layoutid, int parentViewH) {
		this.context = context;
		this.layoutid = layoutid;
		this.userpo = userpo;
		this.parentViewH = parentViewH;
		// Inflated without a parent, so the caller must attach getRoot() itself.
		root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutid, null);
		init();
	}

	private void init() {
		tv_birthday = (TextView) root.findViewById(R.id.tv_birthday);
		tv_birthday_2 = (TextView) root.findViewById(R.id.tv_birthday_2);
		tv_date = (TextView) root.findViewById(R.id.tv_date);
		tv_date_2 = (TextView) root.findViewById(R.id.tv_date_2);
		tv_info = (TextView) root.findViewById(R.id.tv_info);
		iv_photo = (AlbumCropView) root.findViewById(R.id.iv_photo);
		iv_photo2 = (AlbumCropView) root.findViewById(R.id.iv_photo2);
		// Caption taps go to the hosting activity; see the edit rule in fillImageData.
		tv_info.setOnClickListener(context);
		rl_photo = (RelativeLayout) root.findViewById(R.id.rl_photo);
		rl_date = (RelativeLayout) root.findViewById(R.id.rl_date);
		rl_date_1 = (RelativeLayout) root.findViewById(R.id.rl_date_1);
		rl_date_2 = (RelativeLayout) root.findViewById(R.id.rl_date_2);
		rl_info = (RelativeLayout) root.findViewById(R.id.rl_info);
	}

	/**
	 * Wraps the constructor; the returned object is already inflated and bound.
	 */
	public static AlbumTemplatePageTwoView parseOnPhoto(
			AlbumTemplatePageDevActivity context, FyfamilyusersPo userpo,
			int layoutid, int parentViewH) {
		AlbumTemplatePageTwoView view = new AlbumTemplatePageTwoView(context,
				userpo, layoutid, parentViewH);
		return view;
	}

	public View getRoot() {
		return root;
	}

	/**
	 * A null page, or a layout without tv_birthday, leaves the views untouched. templateChanged is
	 * forwarded so fillImageData can discard saved crop offsets.
	 */
	public void fillData(PhotoAlbumPage page, boolean edit,
			boolean templateChanged) {
		if (tv_birthday == null || page == null)
			return;
		this.page = page;
		this.edit = edit;
		List<PhotoAlbumPhoto> ps = page.getPhotos();
		// No photos: the date and caption panels are hidden and both slots fall back to
		// FIT_CENTER.
		if (ps == null || ps.size() == 0) {
			rl_date.setVisibility(View.INVISIBLE);
			rl_info.setVisibility(View.INVISIBLE);
			resetImageSv(true);
		} else {
			rl_date.setVisibility(View.VISIBLE);
			rl_info.setVisibility(View.VISIBLE);
			// One photo shows only the first date panel and two show both; with three or more
			// photos the panels are visible but neither slot is filled.
			if (ps.size() == 1) {
				rl_date_1.setVisibility(View.VISIBLE);
				rl_date_2.setVisibility(View.INVISIBLE);
				PhotoAlbumPhoto tmp = ps.get(0);
				fillImageData(tmp, 1, templateChanged);
			} else if (ps.size() == 2) {
				rl_date_1.setVisibility(View.VISIBLE);
				rl_date_2.setVisibility(View.VISIBLE);
				PhotoAlbumPhoto tmp = ps.get(0);
				PhotoAlbumPhoto tmp_2 = ps.get(1);
				fillImageData(tmp, 1, templateChanged);
				fillImageData(tmp_2, 2, templateChanged);
			}
		}
	}

	/**
	 * Fills one slot: photo_index 1 uses iv_photo and the first date labels, and any other value
	 * uses the second slot.
	 */
	private void fillImageData(PhotoAlbumPhoto tmp, int photo_index,
			boolean templateChanged) {
		long v = tmp.getActtime();
		AlbumCropView view_p;
		if (photo_index == 1) {
			view_p = iv_photo;
			// An act time above 1 counts as set and is shown as a short date plus the age relative
			// to the user's birthday; otherwise that slot's labels are hidden.
			if (v > 1) {
				String date = TimeUtil.getShortDaySimple(v);
				tv_date.setText(date);
				tv_birthday.setText(TimeUtil.getAgeDay(v, userpo.getBirthday()
						.longValue()));
			} else {
				tv_birthday.setVisibility(View.INVISIBLE);
				tv_date.setVisibility(View.INVISIBLE);
			}
		} else {
			view_p = iv_photo2;
			if (v > 1) {
				String date = TimeUtil.getShortDaySimple(v);
				tv_date_2.setText(date);
				tv_birthday_2.setText(TimeUtil.getAgeDay(v, userpo.getBirthday()
						.longValue()));
			} else {
				tv_birthday_2.setVisibility(View.INVISIBLE);
				tv_date_2.setVisibility(View.INVISIBLE);
			}
		}
		// An empty caption is hidden only outside edit mode.
		if (StringUtil.nvl(page.getText()).length() == 0 && !edit) {
			tv_info.setVisibility(View.INVISIBLE);
		} else {
			tv_info.setVisibility(View.VISIBLE);
		}
		tv_info.setText(StringUtil.nvl(page.getText()));
		// Without a product image, no offset is set and no load starts; only the resize below
		// runs.
		if (tmp.getUrijsonProductImage() != null) {
			if (tmp.getPos() != null) {
				// After a template switch the saved offset is dropped and the photo starts at 0,0;
				// otherwise the stored x/y are restored. A null pos keeps the view's current
				// offset.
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
							// Switches both slots to MATRIX scaling before any bitmap is set.
							resetImageSv(false);
							boolean flag = false;
							// The filter is a numeric string. For example, "3" starts a background
							// filter with index 3, while "0", a negative number or an unparsable
							// value shows the raw bitmap.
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
									// Registered before execute, so that onPostExecute can
									// recognise itself as the newest task for this view.
									latestTasks.put(view, task);
									task.execute();
								}
							}
							if (!flag) {
								// Clears any pending filter task for this view so that its later
								// result is ignored and the unfiltered bitmap stays.
								latestTasks.remove(view);
								view.setImageBitmap(bit);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		// Runs even when no image is loaded, so the slots still switch to MATRIX scaling.
		resetImageSv(false);
	}

	/**
	 * Uses the same visibility rule as fillImageData, with the edit flag from the last fillData
	 * call.
	 */
	public void setText(String text) {
		tv_info.setVisibility(StringUtil.nvl(text).length() == 0 && !edit
				? View.INVISIBLE : View.VISIBLE);
		tv_info.setText(StringUtil.nvl(text));
	}

	/**
	 * Writes the index into every photo of the current page and refills the page in edit mode with
	 * saved offsets kept, which reloads and refilters each image; position 0 shows them
	 * unfiltered.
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
	 * isdefault true gives FIT_CENTER, used when the page has no photos, and false gives MATRIX.
	 * All sizes use integer division of parentViewH, so they truncate.
	 */
	public void resetImageSv(boolean isdefault) {
		int imageSvW = 0, imageSvH = 0;
		int parentH = parentViewH;
		if (rl_photo != null) {
			LayoutParams lp = (LayoutParams) rl_photo.getLayoutParams();
			LayoutParams date_lp = (LayoutParams) rl_date.getLayoutParams();
			LayoutParams date_1_lp = (LayoutParams) rl_date_1.getLayoutParams();
			LayoutParams date_2_lp = (LayoutParams) rl_date_2.getLayoutParams();
			LayoutParams info_lp = (LayoutParams) rl_info.getLayoutParams();
			LayoutParams photo_lp = (LayoutParams) iv_photo.getLayoutParams();
			LayoutParams photo2_lp = (LayoutParams) iv_photo2
					.getLayoutParams();

			// Two equal photos side by side. With parentH 730 the photos are 305×409, the date
			// rows 110 high and the container 620×409. With parentH 1000 the date height truncates
			// to 150.
			if (layoutid == R.layout.layout_photo_album_format_2_1) {
				// 标签1
				int dateH = parentH * 110 / 730;
				imageSvH = parentH * 409 / 730;
				imageSvW = parentH - parentH * 110 / 730;

				photo_lp.width = parentH * 305 / 730;
				photo_lp.height = imageSvH;

				photo2_lp.width = photo_lp.width;
				photo2_lp.height = photo_lp.height;

				date_1_lp.width = photo_lp.width;
				date_1_lp.height = dateH;
				date_2_lp.width = photo2_lp.width;
				date_2_lp.height = dateH;

				date_lp.width = parentH * 620 / 720
						- AppUtil.dip2px(context, 5);
				date_lp.height = dateH;
				info_lp.width = date_lp.width + AppUtil.dip2px(context, 5);
			} else if (layoutid == R.layout.layout_photo_album_format_2_2) {
				// 标签2
				imageSvH = parentH * 240 * 2 / 730 + AppUtil.dip2px(context, 10);
				// Photos are stacked, each 240/730 of parentH tall, and the container holds both
				// plus 10dp. At parentH 730 that is 472 wide and 480px plus 10dp high, with
				// margins of 95 left and 100 top.
				imageSvW = parentH * 472 / 730;
				lp.setMargins(parentH * 95 / 730, parentH * 100 / 730, 0, 0);
				date_lp.setMargins(date_lp.leftMargin, parentH * 100 / 730
						- AppUtil.dip2px(context, 3), 0, 0);

				photo_lp.width = imageSvW;
				photo_lp.height = parentH * 240 / 730;
				photo2_lp.width = photo_lp.width;
				photo2_lp.height = photo_lp.height;
				date_1_lp.height = photo_lp.height;
				date_2_lp.height = photo2_lp.height;

				info_lp.width = imageSvW;
				info_lp.setMargins(parentH * 95 / 730, info_lp.topMargin, 0, 0);
			} else if (layoutid == R.layout.layout_photo_album_format_2_3) {
				// 标签3
				imageSvH = parentH * 355 / 730;
				// An unequal pair side by side, with widths 400 and 188 per 730 plus a 10dp gap.
				// At parentH 730 the container is 598px plus 10dp wide and 355 high.
				imageSvW = parentH * 400 / 730 + parentH * 188 / 730
						+ AppUtil.dip2px(context, 10);
				photo_lp.width = parentH * 400 / 730;
				photo_lp.height = imageSvH;
				photo2_lp.width = parentH * 188 / 730;
				photo2_lp.height = photo_lp.height;

				int dateH = parentH * 158 / 730;
				date_1_lp.width = photo_lp.width;
				date_2_lp.width = photo2_lp.width;
				date_lp.height = dateH;

				date_lp.width = imageSvW;
				info_lp.width = imageSvW;
			}

			// The params were edited in place; setting them back and requesting layout applies the
			// new sizes. With an unmatched layout id, imageSvW and imageSvH stay 0, so rl_photo
			// becomes 0×0.
			rl_date.setLayoutParams(date_lp);
			rl_date.requestLayout();
			rl_info.setLayoutParams(info_lp);
			rl_info.requestLayout();

			lp.height = imageSvH;
			lp.width = imageSvW;
			rl_photo.setLayoutParams(lp);
			rl_photo.requestLayout();
			iv_photo.setLayoutParams(photo_lp);
			iv_photo2.setLayoutParams(photo2_lp);
			iv_photo.requestLayout();
			iv_photo2.requestLayout();
			rl_date_1.setLayoutParams(date_1_lp);
			rl_date_2.setLayoutParams(date_2_lp);
			rl_date_1.requestLayout();
			rl_date_2.requestLayout();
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
	 * Runs BitmapFilter off the UI thread and draws the result only while it is still the newest
	 * task registered for its view.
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
				// A failed filter returns null, so the view keeps whatever it was showing.
				System.gc();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A superseded task or a null result draws nothing.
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
