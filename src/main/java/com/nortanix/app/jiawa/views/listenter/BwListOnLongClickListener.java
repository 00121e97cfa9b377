/*
 * Shared long-click handler that opens a BwItemPopupWindow for a PasteText or ListRelativeLayout
 * list row tagged with a BwBase. One static instance is kept, and each getInstance call replaces
 * its activity and adapter, so all views use whichever pair was passed last.
 */
package com.nortanix.app.jiawa.views.listenter;

import android.app.Activity;
import android.view.View;

import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.act.main.ui.BwItemPopupWindow;
import com.nortanix.app.jiawa.views.ListRelativeLayout;
import com.nortanix.app.jiawa.views.PasteText;

public class BwListOnLongClickListener implements View.OnLongClickListener {

	private static BwListOnLongClickListener instance=null;
	private Activity activity=null;
	private BwAdapter adapter=null;
	private BwListOnLongClickListener(){};
	public static BwListOnLongClickListener getInstance(Activity activity,BwAdapter adapter){
		if(instance==null){
			instance=new BwListOnLongClickListener();
		}
		instance.activity=activity;
		instance.adapter=adapter;
		return instance;
	}
	@Override
	public boolean onLongClick(View view) {
		boolean result=false;
		// The cast precedes the type checks, so any view bound here needs a BwBase or null tag.
		BwBase po=(BwBase)view.getTag();
		if (view instanceof PasteText) {
			int position=((PasteText)view).getIndex();
			if(po!=null){
				@SuppressWarnings("unused")
				BwItemPopupWindow fp=new BwItemPopupWindow(activity,view,po,adapter,position);
			}
			// The long press is consumed for both view types even when the tag is null, so no
			// click follows; any other view returns false.
			result=true;
		}else if(view  instanceof ListRelativeLayout){
			int position=((ListRelativeLayout)view).getIndex();
			if(po!=null){
				@SuppressWarnings("unused")
				BwItemPopupWindow fp=new BwItemPopupWindow(activity,view,po,adapter,position);
			}
			result=true;
		}
		return result;
	}

}
