/*
 * A bottom pop-up for one FyXiangCe album, with cancel, zhiding, rename and remove rows that call
 * back into FyXiangCeActivity. The constructor shows the window, then init wires the rows, sets
 * the title and may hide rows. Each click closes the pop-up and, if po is not null, calls the
 * matching activity method.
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

import com.talvazo.enterprise.console.pub.constants.FyXiangCeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.nfpv.FyXiangCeActivity;
import com.nortanix.app.jiawa.act.family.nfpv.adapter.FyXiangCeAdapter;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

public class FyXiangCePopupWindow extends PopupWindow implements
		OnClickListener {
	
	
	FyXiangCeActivity activity ;
	FyXiangCe po;
	FyXiangCeAdapter adapter ;
	
	public FyXiangCePopupWindow(FyXiangCeActivity activity, View parent, FyXiangCe po, FyXiangCeAdapter adapter) {
		super(activity);
		this.activity=activity;
		this.po=po;
		this.adapter=adapter;
		
		// Uses the same layout as FyVideoSpacePopupWindow. init needs rl_cancel, rl_zhiding,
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
	 * All four rows are wired before any row is hidden. Hiding a row with GONE keeps its listener
	 * but removes it from view and layout.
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
			// The match is by name, not id. An album named like FYXIANGCE_FY gets the bundled
			// title and loses its rename and remove rows, so of the wired rows only cancel and
			// zhiding can be clicked for it.
			if(po.getName().equals(FyXiangCeConstances.FYXIANGCE_FY.getName())){
				tv_title.setText(StringBundleUtil.bundle(activity, po.getName()));
				rl_rename.setVisibility(View.GONE);
				rl_remove.setVisibility(View.GONE);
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
		// Each action case closes first and skips the call when po is null, so a pop-up with no
		// record only dismisses.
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
				// The remove case is reachable only for albums whose rows were not hidden in init,
				// so del_xiangce is never offered for the FYXIANGCE_FY album.
				activity.del_xiangce(po);
			}
			break;
		default:
			break;
		}
	}

}
