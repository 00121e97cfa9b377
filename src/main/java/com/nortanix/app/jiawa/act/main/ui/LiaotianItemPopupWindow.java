/*
 * Full-screen popup anchored at the bottom, offering actions on one chat list row. It shows itself
 * from the constructor, wires its three rows to onClick, and passes the stored row position to
 * LiaotianAllAdapter. The zhiding row calls the adapter at once, while delete waits for a
 * ConfirmDlg confirmation. Every row dismisses the popup before acting.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.main.adapter.LiaotianAllAdapter;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;

/**
 * 聊天列表项操作弹窗（置顶、删除、取消）
 */
public class LiaotianItemPopupWindow extends PopupWindow implements
		View.OnClickListener {
	Activity activity;
	LiaotianAllAdapter adapter;
	/**
	 * The row index is captured at creation, and this stored value is what the adapter receives,
	 * even after the confirmation dialog.
	 */
	int position;

	public LiaotianItemPopupWindow(Activity activity, View parent,int position,LiaotianAllAdapter adapter) {
		super(activity);
		this.activity = activity;
		this.position=position;
		this.adapter=adapter;
		
		View view = View.inflate(activity, R.layout.liaotian_item_popupwindows,null);
		// The fade-in starts on the inflated view before it is attached, so it plays as the popup
		// appears.
		view.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.fade_in));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Showing happens inside the constructor, so constructing the object is enough to display
		// it. init runs right after on the same thread, so the listeners are set before any tap is
		// handled.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		init(view);
	}

	private void init(View view) {
		RelativeLayout rl_item_zhiding=(RelativeLayout) view.findViewById(R.id.rl_item_zhiding);
		RelativeLayout rl_item_delete=(RelativeLayout) view.findViewById(R.id.rl_item_delete);
		RelativeLayout rl_item_cancel=(RelativeLayout) view.findViewById(R.id.rl_item_cancel);
		rl_item_zhiding.setOnClickListener(this);
		rl_item_delete.setOnClickListener(this);
		rl_item_cancel.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_item_zhiding:
			dismiss();
			adapter.zhiding(position);
			break;
		case R.id.rl_item_delete:
			dismiss();
			// 删除聊天人
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
				@Override
				public void ok() {
					if(adapter!=null){
						adapter.deleteLiaotian(position);
					}
				}
				@Override
				public void cancel() {
				}
			};
			// The confirmation opens on the activity after the popup has closed; choosing cancel
			// leaves the chat list unchanged.
			ConfirmDlg.confirm(activity, R.string.confirm_delete, back);
			break;
		case R.id.rl_item_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

}
