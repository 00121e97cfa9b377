/*
 * Shows a picture that, once set as a bitmap, is scaled to cover the whole view and can be dragged
 * by finger along whichever axis overflows. Each layout runs createBasedAlbumCropView, which picks
 * the covering scale, chooses the one movable axis, clamps the stored offsets and installs a
 * MATRIX transform; touch events then shift that transform through moveWithFinger. The
 * supportMoveAble flag gates both paths: init clears it, setImageBitmap sets it, and
 * setImageResource with the image_photo_album_add drawable clears it. Callers read the scale,
 * offsets and scaled size to learn which part of the image is showing.
 */
package com.nortanix.app.jiawa.views.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nortanix.app.jiawa.R;

/**
 * 
 * 裁剪图片
 * 
 */
public class AlbumCropView extends ImageView {
	
	/**
	 * Recorded only by a layout that runs with moving enabled, so a size change made while moving
	 * is off is not seen until such a layout.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * 屏幕X坐标
	 */
	private int mDownInScreenX;
	/**
	 * 屏幕Y坐标
	 */
	private int mDownInScreenY;
	/**
	 * 屏幕X坐标
	 */
	private int mCurrentInScreenX;
	/**
	 * 屏幕Y坐标
	 */
	private int mCurrentInScreenY;
	
	/**
	 * Rebuilt from scratch on each use as the scale followed by the negated offsets, so an offset
	 * of N shifts the scaled image N view pixels left or up.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * x方向上的移动距离
	 */
	private float mTranslateX = 0;
	
	/**
	 * y方向上的移动距离
	 */
	private float mTranslateY = 0;
	
	/**
	 * 是否可以在X方向上移动
	 */
	private boolean canTranslateX;
	
	/**
	 * 是否可以在Y方向上移动
	 */
	private boolean canTranslateY;
	
	/**
	 * 放大倍数
	 */
	private float mScale;
	
	/**
	 * 上一次触摸点的坐标，用于计算手指的移动距离
	 */
	private float lastX;
	private float lastY;
	
	/**
	 * 按程序比例放大后的图像宽度
	 */
	private float afterScaleWidth;
	
	/**
	 * 按程序比例放大后的图像高度
	 */
	private float afterScaleHeight;
	
	/**
	 * Every constructor calls init(), which sets this back to false, so a new view starts with
	 * moving off.
	 */
	private boolean supportMoveAble = true;
	
	
	public AlbumCropView(Context context) {
		super(context);
		init();
	}

	public AlbumCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlbumCropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		this.setScaleType(ScaleType.FIT_CENTER);
		this.supportMoveAble = false;
	}
	
	/**
	 * 布局后按当前图片重新计算缩放和平移
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		createBasedAlbumCropView();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 判断是否是移动。
		boolean f;
		if(this.isSupportMoveAble() == false){
			f = super.onTouchEvent(event);
		}else{
			moveWithFinger(event);
			// A gesture that has travelled more than 5 px is consumed here, so ImageView's own
			// handling, such as a click on release, no longer sees it. The down event still
			// reaches super, because the down and current points are equal then.
			if(this.isMoved()){
				f = true;
			}else{
				f = super.onTouchEvent(event);
			}
		}
		return f;
	}
	
	/**
	 * 判断是否是移动。用于屏蔽在移动时触发抬起事件
	 */
	private boolean isMoved(){
		// Each axis is tested on its own rather than as a distance; for example, a down at
		// (100,200) and a current point at (104,207) counts as moved because 7 > 5.
		if (Math.abs(mDownInScreenX - mCurrentInScreenX) > 5 || Math.abs(mDownInScreenY - mCurrentInScreenY) > 5) {
			return true;
		}
		return false;
	}
	
	
	
	public float getScale() {
		return mScale;
	}
	
	public float getTranslateX() {
		return mTranslateX;
	}

	public float getTranslateY() {
		return mTranslateY;
	}
	
	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	/**
	 * 计算处于图片平移模式下的关于图片移动的操作，即手指拖着图片在屏幕上移动的操作
	 * @param event
	 */
	private void moveWithFinger(MotionEvent event){
		mCurrentInScreenX = (int) event.getRawX();
		mCurrentInScreenY = (int) event.getRawY();
		// Events other than down and move leave the offsets as they are but still rebuild the
		// matrix below.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录下手指的初始坐标
			lastX = event.getX();
			lastY = event.getY();
			mDownInScreenX = (int) event.getRawX();
			mDownInScreenY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 记录下手指的移动轨迹，实现图片平移功能
			if(canTranslateX){
				float currentMotionX = event.getX();
				float motionX = currentMotionX - lastX;
				//左图片左越界判断、右图片右越界判断
				if (mTranslateX - motionX > afterScaleWidth - getWidth()) {
					mTranslateX = afterScaleWidth - getWidth();
				} else if (mTranslateX - motionX < 0) {
					mTranslateX = 0;
				} else {
					mTranslateX -= motionX;
				}
				lastX = currentMotionX;
				mTranslateY = 0;
			}else if(canTranslateY){
				float currentMotionY = event.getY();
				float motionY = currentMotionY - lastY;
				//上图片上越界判断、下图片下越界判断
				if (mTranslateY - motionY > afterScaleHeight - getHeight()) {
					mTranslateY = afterScaleHeight - getHeight();
				} else if (mTranslateY - motionY < 0) {
					mTranslateY = 0;
				} else {
					mTranslateY -= motionY;
				}
				lastY = currentMotionY;
				mTranslateX = 0;
			}else{
				mTranslateX = 0;
				mTranslateY = 0;
			}
			break;
		}
		mMatrix.reset();
		mMatrix.setScale(mScale, mScale);
		mMatrix.postTranslate(-mTranslateX, -mTranslateY);
		setImageMatrix(mMatrix);
	}
	
	/**
	 * Only stores the offsets. The image moves when the next layout clamps and applies them, or
	 * when the next touch rebuilds the matrix.
	 */
	public void setmTranslate(float mTranslateX, float mTranslateY) {
		this.mTranslateX = mTranslateX;
		this.mTranslateY = mTranslateY;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.supportMoveAble = true;
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Only this placeholder turns moving off; any other resource leaves the flag as it was.
		if(resId == R.drawable.image_photo_album_add){
			this.setScaleType(ScaleType.FIT_CENTER);
			this.supportMoveAble = false;
		}
	}
	
	/**
	 * 该方法在onLayout事件中使用，用于等比例的放大图像，使短边刚好填充，并按当前平移距离设置图像位置。
	 */
	private void createBasedAlbumCropView() {
		if(isSupportMoveAble()){
			Drawable mDrawable = getDrawable();
			// Padding is cleared because the offsets and limits below are measured against the
			// full view width and height.
			this.setPadding(0, 0, 0, 0);
			viewWidth = getWidth();
			viewHeight = getHeight();
			if (mDrawable != null) {
				this.setImageDrawable(mDrawable);
				// 原图的宽高
				int drawableWidth = mDrawable.getIntrinsicWidth();
				int drawableHeight = mDrawable.getIntrinsicHeight();
				
				// 计算viewWidth、viewHeight与原图宽高的缩放比，取大的作为最终缩放比，使短边刚好填充
				float scaleW = viewWidth / (float) drawableWidth;
				float scaleH = viewHeight / (float) drawableHeight;
				// 以宽为准缩放，高度超出，则允许Y方向的移动
				if (scaleW > scaleH) {
					mScale = scaleW;
					canTranslateX = false;
					canTranslateY = true;
				} else if (scaleW < scaleH) {// 以高为准缩放，宽度超出，则允许X方向的移动
					mScale = scaleH;
					canTranslateX = true;
					canTranslateY = false;
				} else {// 缩放比相同，则宽、高刚好跟ImageView提供的空间相同，此时不允许移动
					mScale = scaleW;
					canTranslateX = false;
					canTranslateY = false;
				}
				afterScaleWidth = drawableWidth * mScale;
				afterScaleHeight = drawableHeight * mScale;
				// 平移距离限制在当前图片可移动的范围内
				mTranslateX = canTranslateX ? Math.max(0, Math.min(mTranslateX, afterScaleWidth - viewWidth)) : 0;
				mTranslateY = canTranslateY ? Math.max(0, Math.min(mTranslateY, afterScaleHeight - viewHeight)) : 0;
				this.setScaleType(ScaleType.MATRIX);
				mMatrix.reset();
				mMatrix.setScale(mScale, mScale);
				mMatrix.postTranslate(-mTranslateX, -mTranslateY);
				setImageMatrix(mMatrix);
			}
		}
	}
	
	public float getmTranslateX() {
		return mTranslateX;
	}

	public float getmTranslateY() {
		return mTranslateY;
	}

	public boolean isSupportMoveAble() {
		return supportMoveAble;
	}

	public void setSupportMoveAble(boolean supportMoveAble) {
		this.supportMoveAble = supportMoveAble;
	}

	public float getAfterScaleWidth() {
		return afterScaleWidth;
	}

	public float getAfterScaleHeight() {
		return afterScaleHeight;
	}
	
}
