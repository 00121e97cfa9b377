/*
 * Abstract base for a tab that fills a LinearLayout hosted by either a BaseActivity or a
 * BaseFragment. Subclasses implement init, refresh and destroyViews. getContext and getActivity
 * resolve whichever host was passed to the constructor.
 */
package com.nortanix.app.jiawa.act.record.tab;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;

public abstract class ChildRecordTab {
	/**
	 * The user whose records the tab shows; it is set only through setUser, so subclasses see null
	 * until that is called.
	 */
	private FyfamilyusersPo _user;
	protected BaseActivity ba;
	protected BaseFragment bf;
	protected LinearLayout root;
	public ChildRecordTab(BaseActivity _ba,LinearLayout _root) {
		this.ba=_ba;
		this.root=_root;
		
	}
	public ChildRecordTab(BaseFragment _bf,LinearLayout _root) {
		this.bf=_bf;
		this.root=_root;
		
	}
	public LinearLayout getView() {
		return root;
	}
	public abstract void init();
	/**
	 * 刷新
	 */
	public abstract void refresh();
	public FyfamilyusersPo getUser() {
		return _user;
	}
	public void setUser(FyfamilyusersPo _user) {
		this._user = _user;
	}
	public Context getContext() {
		// Tries the activity first, then the fragment's host, and falls back to the application
		// instance when neither is set.
		return (ba!=null?ba.getApplicationContext():(bf!=null?bf.getFragment().getApplicationContext():BaseApplication.getInstance().getApplicationContext()));
	}
	public Activity getActivity() {
		// Returns null when neither host was given.
		return (ba!=null?ba:(bf!=null?bf.getFragment():null));
	}
	/**
	 * 销毁对象下胸的view
	 */
	public abstract void destroyViews();
}
