/*
 * Builds the home screen's drop-down popup, whose rows come from the home_popmenu string array and
 * whose taps launch activities from the hosting fragment. Taps are matched by list position 0 to
 * 3, so the array order must match the branches, and any row past index 3 does nothing.
 * showAsDropDown, dismiss and isShowing all act on the single PopupWindow created in the
 * constructor.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.ercode.ErcodeScanActivity;
import com.nortanix.app.jiawa.act.family.FyFindActivity;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.pub.TongxunluActivity;
import com.nortanix.app.jiawa.act.user.UserfankuiActivity;

public class HomePopMenu {
	private BaseFragment context;
	private ListView listView;
	private PopupWindow popupWindow;

	public HomePopMenu(BaseFragment context) {

		this.context = context;
		View view = LayoutInflater.from(context.getActivity()).inflate(
				R.layout.home_popmenu, null);
		listView = (ListView) view.findViewById(R.id.menu_listview);
		listView.setAdapter(new HomePopMenuAdapter(context.getActivity(), context.getActivity()
				.getResources().getStringArray(R.array.home_popmenu)));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		popupWindow = new PopupWindow(view, (int) context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dismiss();
				if (position == 0) {
					Intent intent = new Intent();
					// Positions 0 and 2 both pass the current user's open group id as fyid.
					// Position 0 adds findtype 1; position 2 adds type 0 and fytype 1.
					intent.putExtra("fyid", BaseApplication.getInstance()
							.getCurrentUserPo().getOpenfyid());
					intent.putExtra("findtype", 1);
					intent.setClass(context.getFragment(), FyFindActivity.class);
					context.startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent();
					intent.setClass(context.getFragment(), ErcodeScanActivity.class);
					// Started for a result with request code 11, so the fragment must handle code
					// 11 in its result callback to receive the scan outcome.
					context.startActivityForResult(intent, 11);
				} else if (position == 2) {
					Intent intent = new Intent();
					intent.putExtra("fyid", BaseApplication.getInstance()
							.getCurrentUserPo().getOpenfyid());
					intent.putExtra("type", 0);
					intent.putExtra("fytype", 1);
					intent.setClass(context.getFragment(), TongxunluActivity.class);
					context.startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent();
					intent.setClass(context.getFragment(), UserfankuiActivity.class);
					context.startActivity(intent);
				}
			}
		});

	}

	public void showAsDropDown(View parent) {
		// Uses the same placement as FyPopMenu: 10 px across and popmenu_yoff down from the
		// anchor. Focus and outside-touch are set after showing, so update() is needed to apply
		// them to the visible window.
		popupWindow.showAsDropDown(parent, 10,
				context.getResources()
						.getDimensionPixelSize(R.dimen.popmenu_yoff));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	public void dismiss() {
		if (context != null) {
			// Calling this when the popup is hidden does nothing, so a tap handler can call it
			// without checking first.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow.setFocusable(false);
			}
		}
	}

	/**
	 * Returns false when no window exists instead of throwing.
	 */
	public boolean isShowing() {
		if (popupWindow != null) {
			return popupWindow.isShowing();
		}
		return false;
	}

}
