/*
 * Shows a drop-down menu for BwDetailActivity. The constructor takes its entries from
 * BwDetailPopMenuMember.getByType, binds them to a ListView inside a PopupWindow and wires the
 * click handler. Each click closes the menu, then calls share, fav or deleteBw on the activity.
 */
package com.nortanix.app.jiawa.act.family.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.BwDetailActivity;
import com.nortanix.app.jiawa.act.family.adapter.BwDetailPopMenuAdapter;

import java.util.List;

public class BwDetailPopMenu { 
	private PopupWindow popupWindow;
	private ListView listView;
	BwDetailPopMenuAdapter adapter;
	private BwDetailActivity context;
	
	public BwDetailPopMenu(BwDetailActivity context, boolean myself, boolean favable, int type) {
		this.context = context; 
		
		View view = LayoutInflater.from(context).inflate(R.layout.bw_detail_pup, null);
		// A type outside 0 to 4 yields null here, and that null is handed to the adapter as is.
		List<BwDetailPopMenuMember> fymLst = BwDetailPopMenuMember.getByType(myself, favable, type);
		listView = (ListView) view.findViewById(R.id.menu_listview); 
		adapter = new BwDetailPopMenuAdapter(context, fymLst); 
		listView.setAdapter(adapter);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		popupWindow = new PopupWindow(view,  context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), WindowManager.LayoutParams.WRAP_CONTENT);
		// On older Android versions, a PopupWindow needs a background before outside touches and
		// the back key can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		fillFyMenuEvent();
	}

	public void fillFyMenuEvent(){
		OnItemClickListener popmenuItemClickListener= new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				
				BwDetailPopMenuMember po = (BwDetailPopMenuMember) adapter.getItem(position);
				// Clicked entries are told apart only by id against the shared constants. FAV and
				// FAV_CANCEL both go to fav().
				if (po.getId() == BwDetailPopMenuMember.SHARE.getId()) {
					context.share();
				} else if (po.getId() == BwDetailPopMenuMember.FAV.getId()) {
					context.fav(); 
				} else if (po.getId() == BwDetailPopMenuMember.FAV_CANCEL.getId()) {
					context.fav(); 
				} else if (po.getId() == BwDetailPopMenuMember.DELETE.getId()) {
					context.deleteBw();
				}
			}
		};
		listView.setOnItemClickListener(popmenuItemClickListener);
	}
 
	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, 10,  
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));

		// These flags are set after the menu is shown, so update() is needed to apply them to the
		// window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	public void dismiss(){
		// Dismissing also clears focusability. The next showAsDropDown sets it again.
		if (context != null) {
	        if (popupWindow.isShowing()) {
	        	popupWindow.dismiss();
	        	popupWindow.setFocusable(false);
	        }
		}
	} 
}
