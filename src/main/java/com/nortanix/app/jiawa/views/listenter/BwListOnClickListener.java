/*
 * Shared click handler that opens a quick popup for a tapped ListImageView whose tag is a BwBase.
 * getInstance keeps one static instance and overwrites its activity and adapter on every call, so
 * the most recent caller's values serve every view holding it.
 */
package com.nortanix.app.jiawa.views.listenter;

import android.app.Activity;
import android.view.View;

import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.act.main.ui.BwItemFastPopupWindow;
import com.nortanix.app.jiawa.views.ListImageView;

public class BwListOnClickListener implements View.OnClickListener {

	private static BwListOnClickListener instance=null;
	private Activity activity=null;
	private BwAdapter adapter=null;
	private BwListOnClickListener(){};
	public static BwListOnClickListener getInstance(Activity activity,BwAdapter adapter){
		if(instance==null){
			instance=new BwListOnClickListener();
		}
		instance.activity=activity;
		instance.adapter=adapter;
		return instance;
	}
	@Override
	public void onClick(View view) {
		// The cast runs before the type check, so every view given this listener must carry a
		// BwBase or null tag.
		BwBase po=(BwBase)view.getTag();
		if (view instanceof ListImageView) {
		int position=((ListImageView)view).getIndex();
		if(po!=null){
			@SuppressWarnings("unused")
			BwItemFastPopupWindow fp=new BwItemFastPopupWindow(activity,view,po,adapter,position);
		}
		}
	}

}
