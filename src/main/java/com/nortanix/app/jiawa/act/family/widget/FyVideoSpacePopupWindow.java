/*
 * A bottom pop-up for one FyVideoSpace, with cancel, zhiding, rename and remove rows that call
 * back into FyVideoSpaceActivity. The constructor shows the window, then init wires the rows and
 * sets the title. Each click closes the pop-up and, if po is not null, calls the matching activity
 * method.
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
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.FyVideoSpaceConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.nfpv.FyVideoSpaceActivity;
import com.nortanix.app.jiawa.act.family.nfpv.adapter.FyVideoSpaceAdapter;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

public class FyVideoSpacePopupWindow extends PopupWindow implements
		OnClickListener {
	
	
	FyVideoSpaceActivity activity ;
	FyVideoSpace po;
	FyVideoSpaceAdapter adapter ;
	
	public FyVideoSpacePopupWindow(FyVideoSpaceActivity activity, View parent, FyVideoSpace po, FyVideoSpaceAdapter adapter) {
		super(activity);
		this.activity=activity;
		this.po=po;
		this.adapter=adapter;
		
		// Uses the same layout as FyXiangCePopupWindow. init needs rl_cancel, rl_zhiding,
		// rl_rename, rl_remove and tv_title in it.
		View view = View.inflate(activity, R.layout.fy_xiangce_popupwindows, null);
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
	 * Listeners are wired before the title check, so all four rows work even when po is null.
	 */
	private void init (View view){
		RelativeLayout rl_cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
		RelativeLayout rl_zhiding = (RelativeLayout) view.findViewById(R.id.rl_zhiding);
		RelativeLayout rl_rename = (RelativeLayout) view.findViewById(R.id.rl_rename);
		RelativeLayout rl_remove = (RelativeLayout) view.findViewById(R.id.rl_remove);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		rl_cancel.setOnClickListener(this);
		rl_zhiding.setOnClickListener(this);
		rl_rename.setOnClickListener(this);
		rl_remove.setOnClickListener(this);
		
		if(po!=null){
			// Only the space whose id equals FYVIDEOSPACE_FY's id has its name passed through
			// StringBundleUtil.bundle, and every other name is shown as stored. Unlike the album
			// pop-up, no row is hidden for this entry.
			if(po.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())){
				tv_title.setText(StringBundleUtil.bundle(activity, po.getName()));
			}else{
				tv_title.setText(po.getName());
			}
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	

	@Override
	public void onClick(View v) {
		// Each action case closes the pop-up first and makes its call only when po is not null. A
		// pop-up built with no record therefore only dismisses, whichever row is tapped.
		switch (v.getId()) {
		case R.id.rl_cancel:
			dismiss();
			break;
		case R.id.rl_zhiding:
			dismiss();
			if(po!=null){
				activity.zhiding(po);
			}
			break;
		case R.id.rl_rename:
			dismiss();
			if(po!=null){
				activity.mod_name(po);
			}
			break;
		case R.id.rl_remove:
			dismiss();
			if(po!=null){
				// del_videospace receives the same record the pop-up was built with. The adapter
				// passed to the constructor takes no part in these calls.
				activity.del_videospace(po);
			}
			break;
		default:
			break;
		}
	}

}
