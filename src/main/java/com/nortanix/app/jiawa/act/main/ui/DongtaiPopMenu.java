/*
 * Wraps a PopupWindow holding a ListView whose entries come from a string-array resource. The
 * caller sets an item click listener and then calls showAsDropDown under an anchor view. dismiss
 * closes the popup only while it is showing.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortanix.app.jiawa.R;

public class DongtaiPopMenu {
	private Context context;

	private ListView listView;
	private PopupWindow popupWindow;

	public DongtaiPopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.home_popmenu, null);
		listView = (ListView) view.findViewById(R.id.menu_listview);
		// The list entries are the names from R.array.sp_popmenu_name, shown through
		// HomePopMenuAdapter.
		listView.setAdapter(new HomePopMenuAdapter(context, context.getResources().getStringArray(R.array.sp_popmenu_name)));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		popupWindow = new PopupWindow(view,  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The width comes from the popmenu_width dimension and the height wraps the list.
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

	public void showAsDropDown(View v) {
		// Offsets the popup 10 pixels right of the anchor and down by the popmenu_yoff dimension.
		// Focus and outside touch are set after showing, so update() is needed to apply them to
		// the window already on screen.
		popupWindow.showAsDropDown(v, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		// Calling dismiss is a no-op unless the popup is showing. Focus is turned off after
		// closing, and the next showAsDropDown turns it back on.
		if (context != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
		}
	}
}
