/*
 * Builds one album page that shows a single photo with its date, age and caption, and fills it
 * from a PhotoAlbumPage. The constructor inflates the layout and caches its child views. fillData
 * then shows or hides the date and caption blocks using the page's first photo, restores that
 * photo's stored offset, starts an async image load and sizes the frame through resetImageSv. When
 * the loaded photo has a positive filter index, a background task filters the bitmap, and
 * latestTasks makes sure only the newest task per view gets to set the image. refreshFilter writes
 * a new filter to every photo and reruns fillData.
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

public class AlbumTemplatePageOneView {
	PhotoAlbumPage page;
	boolean edit = false;
	int parentViewH = 0;
	Handler handler = new Handler();
	/**
	 * Maps each image view to the filter task started most recently for it. A finished task
	 * applies its bitmap only while it is still the mapped entry, so an older, slower task cannot
	 * overwrite a newer image.
	 */
	private Map<View, processImageTask> latestTasks = new HashMap<View, processImageTask>();
	AlbumTemplatePageDevActivity context;
	private View root;
	private int layoutid;
	FyfamilyusersPo userpo;
	private TextView tv_birthday;
	private TextView tv_date;
	private AlbumCropView iv_photo;
	private TextView tv_info;
	private RelativeLayout rl_photo;
	private RelativeLayout rl_date;
	private RelativeLayout rl_info;

	public AlbumTemplatePageOneView(AlbumTemplatePageDevActivity context,
			FyfamilyusersPo userpo, int layoutid, int parentViewH) {
		this.context = context;
		this.layoutid = layoutid;
		this.userpo = userpo;
		this.parentViewH = parentViewH;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the caller has to attach getRoot() to its own container.
		root = inflater.inflate(layoutid, null);

		init();
	}

	private void init() {
		tv_birthday = (TextView) root.findViewById(R.id.tv_birthday);
		tv_date = (TextView) root.findViewById(R.id.tv_date);
		tv_info = (TextView) root.findViewById(R.id.tv_info);
		iv_photo = (AlbumCropView) root.findViewById(R.id.iv_photo);
		rl_photo = (RelativeLayout) root.findViewById(R.id.rl_photo);
		rl_date = (RelativeLayout) root.findViewById(R.id.rl_date);
		rl_info = (RelativeLayout) root.findViewById(R.id.rl_info);
		// Caption clicks go to the hosting activity, which is why the constructor takes that
		// activity type rather than a plain Context.
		tv_info.setOnClickListener(context);
	}

	public static AlbumTemplatePageOneView parseOnPhoto(
			AlbumTemplatePageDevActivity context, FyfamilyusersPo userpo,
			int layoutid, int parentViewH) {
		AlbumTemplatePageOneView view = new AlbumTemplatePageOneView(context,
				userpo, layoutid, parentViewH);
		return view;
	}

	public View getRoot() {
		return root;
	}

	public void fillData(PhotoAlbumPage page, boolean edit,
			boolean templateChanged) {
		// If tv_birthday is null, the layout lacked the expected views, and the page is left
		// untouched.
		if (tv_birthday == null)
			return;
		if (page == null)
			return;
		this.page = page;
		this.edit = edit;
		List<PhotoAlbumPhoto> ps = page.getPhotos();
		// A page with no photos hides the date and caption blocks and sizes the empty frame with
		// FIT_CENTER scaling.
		if (ps == null || ps.size() == 0) {
			rl_date.setVisibility(View.INVISIBLE);
			rl_info.setVisibility(View.INVISIBLE);
			resetImageSv(true);
			return;
		}
		// Only the first photo is displayed; any later photos in the list are not read here.
		final PhotoAlbumPhoto tmp = ps.get(0);
		rl_date.setVisibility(View.VISIBLE);
		rl_info.setVisibility(View.VISIBLE);
		// 生日 年龄
		long v = tmp.getActtime();
		// An action time of 0 or 1 counts as unset and hides both the date and the age text.
		if (v > 1) {
			String date = TimeUtil.getShortDaySimple(v);
			tv_date.setText(date);
			tv_birthday.setText(TimeUtil.getAgeDay(v,
					userpo.getBirthday().longValue()));
		} else {
			tv_birthday.setVisibility(View.INVISIBLE);
			tv_date.setVisibility(View.INVISIBLE);
		}
		// The caption is visible when it has text or when editing, so in edit mode an empty
		// caption stays visible and clickable.
		if ((StringUtil.nvl(page.getText()).length() != 0 || edit) == false) {
			tv_info.setVisibility(View.INVISIBLE);
		} else {
			tv_info.setVisibility(View.VISIBLE);
		}
		tv_info.setText(StringUtil.nvl(page.getText()));

		// 加载显示之前
		if (tmp.getUrijsonProductImage() != null) {
			if (tmp.getPos() != null) {
				// After a template change the stored offset is ignored and the photo starts at
				// (0,0).
				if (templateChanged) {
					iv_photo.setmTranslate(0, 0);
				} else {
					iv_photo.setmTranslate(tmp.getPos().getX(), tmp.getPos()
							.getY());
				}
			}
			final String imageUrl = StringUtil.formatUrl(tmp
					.getUrijsonProductImage().getSourceImagePath());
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
							// If the filter string fails to parse, or is 0 or negative,
							// changeStyle stays false. The raw bitmap is then shown, and any
							// pending task for this view is dropped from latestTasks, so its later
							// result is ignored.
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
									// The task is registered before execute so that its
									// onPostExecute finds itself as the latest entry.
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
		// Sizes the frame right after the load starts, so the layout is set even if the load never
		// completes.
		resetImageSv(false);
	}

	public void setText(String text) {
		tv_info.setText(StringUtil.nvl(text));
	}

	/**
	 * Example: position 3 stores "3" on every photo; position 0 stores "0", which fillData treats
	 * as no filter. Nothing happens when the page or its photos are missing.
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
	 * Sizes the photo frame, and the date and caption blocks, from parentViewH using fixed ratios
	 * per layout. For any other layout id the frame gets height 0 and a width equal to the caption
	 * block's left plus right margin.
	 */
	public void resetImageSv(boolean isdefault) {

		int imageSvW = 0;
		int imageSvH = 0;
		int parentH = parentViewH;
		if (rl_photo == null)
			return;
		LayoutParams lp = (LayoutParams) rl_photo.getLayoutParams();
		LayoutParams date_lp = (LayoutParams) rl_date.getLayoutParams();
		LayoutParams info_lp = (LayoutParams) rl_info.getLayoutParams();
		
		
		// 日期相关
		int i, j;
		i = date_lp.height + date_lp.bottomMargin;
		// info相关
		j = info_lp.height + info_lp.topMargin;
		int top_margin;
		imageSvW = info_lp.leftMargin + info_lp.rightMargin;
		top_margin = info_lp.topMargin;

		// 模板对应的尺寸
		if (layoutid == R.layout.layout_photo_album_format_1_1) {
			// 样式1-1
			imageSvH = parentH * 400 / 730;
			// Example with parentH 365: height is 365*400/730 = 200 and width is 365*537/730 = 268
			// after integer truncation. The date and caption blocks get the same width.
			imageSvW = parentH * 537 / 730;
			// 日期相关
			date_lp.width = imageSvW;
			// info相关
			info_lp.width = imageSvW;
		} else if (layoutid == R.layout.layout_photo_album_format_1_2) {
			// 样式1-2
			imageSvH = parentH * 535 / 730;
			imageSvW = parentH * 400 / 730;
			// info相关
			info_lp.width = imageSvW;
			// j - top_margin equals the caption block's height. The frame is pushed down by that
			// amount, and the date block sits 5 dp higher; right and bottom margins become 0.
			lp.setMargins(info_lp.leftMargin, j - top_margin, 0, 0);
			date_lp.setMargins(date_lp.leftMargin, j -top_margin-AppUtil.dip2px(context, 5), 0, 0);

		} else if (layoutid == R.layout.layout_photo_album_format_1_3) {
			// 样式1-3
			imageSvH = parentH * 490 / 730;
			// Style 1-3 gives a square frame of parentH*490/730 on each side.
			imageSvW = parentH * 490 / 730;
			// info相关
			info_lp.width = imageSvW;
			lp.setMargins(info_lp.leftMargin,j-top_margin, 0, 0);
			date_lp.setMargins(date_lp.leftMargin, j-top_margin-AppUtil.dip2px(context, 5), 0, 0);

		}
		rl_date.setLayoutParams(date_lp);
		rl_date.requestLayout();
		rl_info.setLayoutParams(info_lp);
		rl_info.requestLayout();
		// FIT_CENTER is used for an empty page; MATRIX lets the view's own translation position a
		// loaded photo.
		if (isdefault) {
			iv_photo.setScaleType(ScaleType.FIT_CENTER);
		} else {
			iv_photo.setScaleType(ScaleType.MATRIX);
		}

		lp.height = imageSvH;
		lp.width = imageSvW;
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
			// Any exception from the filter yields null, which onPostExecute ignores, so the view
			// keeps its current image.
			try {
				bitmap = BitmapFilter.changeStyle(this.sbit, this.filterIndex);
			} catch (Exception e) {
				System.gc();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The result is applied only when it is non-null and this task is still the newest one
			// registered for the view.
			if (result != null && latestTasks.get(iv) == this) {
				super.onPostExecute(result);
				iv.setImageBitmap(result);
			}
		}

	}
}
