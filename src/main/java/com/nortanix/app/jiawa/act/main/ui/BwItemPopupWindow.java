/*
 * Shows a full-screen, transparent popup centered over the parent with share, favorite and copy
 * actions for one item. The constructor shows it at once and then wires the rows. A touch on the
 * empty area closes it. Each action closes the popup and forwards the item to the BwAdapter.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;

public class BwItemPopupWindow extends PopupWindow implements View.OnClickListener{
	
	Activity activity;
	BwBase po;
	BwAdapter adapter;
	private int position;
	public BwItemPopupWindow(Activity activity, View parent, BwBase po,BwAdapter adapter, int position) {
		super(activity);
		this.activity = activity;
		this.po = po;
		this.adapter = adapter;
		this.position = position;
		View view = View.inflate(activity, R.layout.bw_item_popupwindows, null);
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		
		// Touches that reach the root view, such as those on the transparent area around the rows,
		// dismiss the popup. Returning false leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BwItemPopupWindow.this.dismiss();
				return false;
			}
			
		});
		// A colour of 0 is fully transparent. A background is still needed for outside touches to
		// dismiss the popup.
		ColorDrawable cd = new ColorDrawable(0);
		this.setBackgroundDrawable(cd);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		
		// Zero offsets with CENTER, combined with the MATCH_PARENT size, make the popup cover the
		// parent's window.
		showAtLocation(parent, Gravity.CENTER,0, 0);
		this.update();
		init(view);
	}

	private void init(View view){
		RelativeLayout rl_bw_item_share = (RelativeLayout) view.findViewById(R.id.rl_bw_item_share);
		RelativeLayout rl_bw_item_fav = (RelativeLayout) view.findViewById(R.id.rl_bw_item_fav);
		RelativeLayout rl_bw_item_copy = (RelativeLayout) view.findViewById(R.id.rl_bw_item_copy);
		TextView bw_item_fav = (TextView) view.findViewById(R.id.bw_item_fav);
		// The favorite row reads as cancel-favorite when the item is already favorited.
		if(po.getFavable()){
			bw_item_fav.setText(R.string.bw_item_cancelfav);
		}else{
			bw_item_fav.setText(R.string.bw_item_fav);
		}
		// The copy row is hidden when the content, after StringUtil.nvl, is empty, since there
		// would be nothing to copy.
		if (StringUtil.nvl(po.getContent()).length() == 0) {
			rl_bw_item_copy.setVisibility(View.GONE);
		}
		rl_bw_item_share.setOnClickListener(this);
		rl_bw_item_fav.setOnClickListener(this);
		rl_bw_item_copy.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	@Override
	public void onClick(View v) {
		// Same pattern for every row: dismiss, then call the adapter only if one was given.
		// Favorite is the only action that passes the position.
		switch (v.getId()) {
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
		case R.id.rl_bw_item_copy:
			this.dismiss();
			if (adapter != null) {
				adapter.copy(po);
			}
			break;
		
		default:
			break;
		}
		
	}
	
	

}
