/*
 * Turns bitmaps into rounded versions for display. Three factory methods return Universal Image
 * Loader listeners that only act when loading completes. Each one casts the target view to
 * ImageView and then sets the bitmap, either rounded or placed according to a size rule. The
 * static helpers decode app drawables or take a given bitmap and round them. Most of them share
 * one RoundImageView and a fixed radius of 20; the others call ImageUtil.getRoundedCornerBitmap.
 */
package com.nortanix.app.jiawa.tools.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BaseBitmapLoadCallBack {
	/**
	 * One RoundImageView is shared by every listener and helper in this class, so all rounding
	 * calls go through the same object.
	 */
	private static RoundImageView roundImage = new RoundImageView();
	private static final int radius = 20;
	/**
	 * Rounds the loaded bitmap with radius 20 before showing it; the start, failure and cancel
	 * callbacks are empty, so a failed load leaves the view unchanged.
	 */
	public static ImageLoadingListener handleCallBack() {
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The view must be an ImageView, or this cast throws ClassCastException.
				ImageView iv = (ImageView) view;
				Bitmap bitmap = roundImage.roundBitmap(loadedImage, radius);
				iv.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		};

	}


	/**
	 * Differs from handleCallBack only in rounding through ImageUtil.getRoundedCornerBitmap rather
	 * than the shared RoundImageView.
	 */
	public static ImageLoadingListener handleCircleCallBack() {
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(ImageUtil.getRoundedCornerBitmap(loadedImage));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		};
	}
	
	public static ImageLoadingListener handleBwImageCallBack(final int size) {
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ImageView iv = (ImageView) view;
				// Sizes 1 and above 2 set the image content, size 2 sets the background drawable
				// instead, and sizes 0 or below leave the view untouched.
				if (size > 2) {
					iv.setImageBitmap(loadedImage);
				} else if (size == 1) {
					iv.setImageBitmap(loadedImage);
				} else if (size == 2) {
					iv.setBackgroundDrawable(ImageUtil.bitmapToDrawable(loadedImage));
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		};
	}
	
	/**
	 * Decodes the fy_user_logo drawable and passes it to the Bitmap overload below, so both
	 * overloads round the same way.
	 */
	public static Bitmap getFyUserlogo(Context context){
		Resources res = context.getResources();
		 Bitmap bmp = BitmapFactory.decodeResource(res,
				 R.drawable.fy_user_logo);
		 return getFyUserlogo(bmp);
	}
	public static Bitmap getFyUserlogo(Bitmap bitmap){
		return ImageUtil.getRoundedCornerBitmap(bitmap);
	}
	
	public static Bitmap getCirclelogo(Bitmap bitmap){
		return roundImage.roundBitmap(bitmap, radius);
	}
	
	public static Bitmap getUserCirclelogo(Context context){
		Resources res = context.getResources();
		 Bitmap bmp = BitmapFactory.decodeResource(res,
				 R.drawable.fy_user_logo);
		 // The radius is half the bitmap width; for example, a 120 px wide logo is rounded with r
		 // = 60 rather than the shared 20.
		 int r = bmp.getWidth()/2;
		 return roundImage.roundBitmap(bmp, r);
	}
	
	public static Bitmap getFylogo(Context context){
		Resources res = context.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.fy_logo);
		return roundImage.roundBitmap(bmp, radius);
	}
	
	public static Bitmap getNotifylogo(Context context){
		Resources res = context.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.notice);
		return roundImage.roundBitmap(bmp, radius);
	}
	public static Bitmap getNewFriendlogo(Context context){
		Resources res = context.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.newfriend_logo);
		return roundImage.roundBitmap(bmp, radius);
	}

	
	public static Bitmap getFylogo(Bitmap bitmap){
		return roundImage.roundBitmap(bitmap, radius);
	}
	
	/**
	 * Unlike the other drawable helpers, this one returns the decoded bitmap without rounding it.
	 */
	public static Bitmap getGamelogo(Context context){
		Resources res = context.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.game_logo);
		return bmp;
	}

}
