/*
 * Wraps a PopupWindow that holds a ListView of the given strings and appears as a drop-down under
 * an anchor view. The caller attaches an item listener, calls showAsDropDown, and calls dismiss to
 * close it.
 */
package com.nortanix.app.jiawa.act.alarm.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortanix.app.jiawa.R;

public class AlarmRepeatPopMenu {

	private PopupWindow popupWindow;
	private ListView listView;
	private Context context; 
	
	public AlarmRepeatPopMenu(Context context, String[] items) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.home_popmenu, null);
		
		listView = (ListView) view.findViewById(R.id.menu_listview);
		AlarmRepeatPopMenuAdapter adapter = new AlarmRepeatPopMenuAdapter(context,items);
		listView.setAdapter(adapter);
		
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width comes from the popmenu_width dimension and the height wraps the list.
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
	
	public void showAsDropDown(View view) {
		popupWindow.showAsDropDown(view, 0, 0);

		// Focus and outside touch are set after the window is shown, so update() is needed to
		// apply them to the window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	public void dismiss() {
		if(context!=null){
			// The window is only dismissed while it is showing, so repeated calls do nothing.
			// Focus is cleared once it closes.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow.setFocusable(false);
			}
		}
	}
	
}
