/*
 * A full-screen pop-up shown at the bottom, with modify-time, delete and cancel rows for one
 * ChildPhotoRecord, usable from two activities. Each constructor stores its own activity and
 * leaves the other field null, shows the window at once and then wires the rows. onClick closes
 * the pop-up and forwards the record to whichever activity is set.
 */
package com.nortanix.app.jiawa.act.family.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.photos.ChildPhotosActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildSystemPhotosShowActivity;

import java.util.List;

/**
 * 从屏幕底部弹出 相册
 * 对于Photo的操作
 */
public class ChildPhotosPopupWindow extends PopupWindow implements
		OnClickListener {

	/**
	 * Only the field matching the constructor used is set. onClick tries cpact first, then cspact.
	 */
	ChildPhotosActivity cpact;
	ChildSystemPhotosShowActivity cspact ;

	ChildPhotoRecord po;
	/**
	 * Passed on only to modifyPhotoTimeDialog. deleteConfirm receives just the record.
	 */
	int position;
	List<String> imageUrls;

	public ChildPhotosPopupWindow(ChildPhotosActivity activity, View parent,
			ChildPhotoRecord po, int position) {
		super(activity);
		this.cpact = activity;
		this.po = po;
		this.position = position;

		View view = View.inflate(activity,
				R.layout.child_photos_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.fade_in));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The window is shown before init runs. Both steps finish inside the constructor, so a
		// caller gets a window that is already visible with its rows wired.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		init(view);
		
	}

	public ChildPhotosPopupWindow(ChildSystemPhotosShowActivity activity, View parent,
			ChildPhotoRecord po,List<String> imageUrls, int position) {
		super(activity);
		this.cspact = activity;
		this.po = po;
		this.position = position;
		this.imageUrls = imageUrls;

		View view = View.inflate(activity,
				R.layout.child_photos_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.fade_in));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		init(view);
	}
	/**
	 * Sends all three rows to this class's onClick. The layout must contain rl_modify_time,
	 * rl_delete and rl_cancel, because a missing id gives null here and the listener call then
	 * fails.
	 */
	private void init(View view) {


		RelativeLayout rl_modify_time = (RelativeLayout) view
				.findViewById(R.id.rl_modify_time);
		RelativeLayout rl_delete = (RelativeLayout) view
				.findViewById(R.id.rl_delete);
		RelativeLayout rl_cancel = (RelativeLayout) view
				.findViewById(R.id.rl_cancel);

		rl_modify_time.setOnClickListener(this);
		rl_delete.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_modify_time:
			// The pop-up closes before the activity opens its dialog. A null record only closes
			// it.
			dismiss();
			if (po != null) {
				if(cpact!=null){
					cpact.modifyPhotoTimeDialog(po, position);
				}else if(cspact!=null){
					cspact.modifyPhotoTimeDialog(po, position);
				}
			}
			break;

		case R.id.rl_delete:
			// Delete follows the same order: close the pop-up, then hand the record to the
			// activity's deleteConfirm.
			dismiss();
			if (po != null) {
				if(cpact!=null){
					cpact.deleteConfirm(po);
				}else if(cspact!=null){
					cspact.deleteConfirm(po);
				}
			}
			break;

		case R.id.rl_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

}
