/*
 * Shows a small popup of quick actions for one list item: praise, favorite, comment and share. The
 * constructor builds the popup, shows it next to the parent view and then wires it, so creating an
 * instance is enough to display it. The labels reflect the item's current state. Each click closes
 * the popup and forwards the item, and for most actions its position, to the BwAdapter.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.xutils.AppUtil;

public class BwItemFastPopupWindow extends PopupWindow implements View.OnClickListener{
	
	Activity activity;
	BwBase po;
	BwAdapter adapter;
	/**
	 * List index of the item, passed back to the adapter so it can update that row.
	 */
	private int position;
	public BwItemFastPopupWindow(Activity activity, View parent, BwBase po,BwAdapter adapter, int position) {
		super(activity);
		this.activity = activity;
		this.po = po;
		this.adapter = adapter;
		this.position = position;
		View view = View.inflate(activity, R.layout.bw_item_fast_popupwindows, null);
		
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
	    view.startAnimation(anim);
		
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup dismiss it; older
		// PopupWindow versions ignore outside touches without one.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		
		
		// Moves the left edge to the left of the anchor by 213 converted through AppUtil.dip2px,
		// so the popup opens beside the anchor rather than over it. The top stays level with the
		// anchor's top.
		int x = location[0]-AppUtil.dip2px(activity, 213);
		
		// The popup is shown before init runs, so its labels and listeners are set on a window
		// that is already visible.
		showAtLocation(parent, Gravity.NO_GRAVITY,x, location[1]);
		this.update();
		init(view);
	}

	private void init(View view){
		RelativeLayout rl_bw_item_praise = (RelativeLayout) view.findViewById(R.id.rl_bw_item_praise);
		RelativeLayout rl_bw_item_fav = (RelativeLayout) view.findViewById(R.id.rl_bw_item_fav);
		RelativeLayout rl_bw_item_comment = (RelativeLayout) view.findViewById(R.id.rl_bw_item_comment);
		RelativeLayout rl_bw_item_share = (RelativeLayout) view.findViewById(R.id.rl_bw_item_share);
		TextView bw_item_fav = (TextView) view.findViewById(R.id.bw_item_fav);
		TextView bw_item_praise = (TextView) view.findViewById(R.id.bw_item_praise);
		// When the item is already favorited, the row offers cancel instead. The praise row below
		// follows the same rule.
		if(po.getFavable()){
			bw_item_fav.setText(R.string.bw_item_cancel);
		}else{
			bw_item_fav.setText(R.string.bw_item_fav);
		}
		//已点赞
		if(po.getPraiseable()){
			bw_item_praise.setText(R.string.bw_item_cancel);
		}else{
			bw_item_praise.setText(R.string.bw_item_praise);
		}
		
		rl_bw_item_comment.setOnClickListener(this);
		rl_bw_item_praise.setOnClickListener(this);
		rl_bw_item_fav.setOnClickListener(this);
		rl_bw_item_share.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	@Override
	public void onClick(View v) {
		// Each action dismisses first and then calls the adapter only if one was given. A null
		// adapter just closes the popup. Share is the only action that does not pass the position.
		switch (v.getId()) {
		case R.id.rl_bw_item_praise:
			this.dismiss();
			if (adapter != null) {
				adapter.praise(position,po);
			}
			break;
		case R.id.rl_bw_item_comment:
			this.dismiss();
			if (adapter != null) {
				adapter.comment(position,po);
			}
			break;
		case R.id.rl_bw_item_share:
			this.dismiss();
			if (adapter != null) {
				adapter.share(po);
			}
			break;
		case R.id.rl_bw_item_fav:
			this.dismiss();
			if (adapter != null) {
				adapter.fav(position,po);
			}
			break;
		default:
			break;
		}
		
	}
	
	

}
