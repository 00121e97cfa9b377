/*
 * Abstract base for the tabs of QuanFragment. It keeps the owning fragment and the root container
 * that each tab inflates its layout into during init, and declares refresh for reloading the tab's
 * content.
 */
package com.nortanix.app.jiawa.act.main.fragment.quan;

import android.widget.LinearLayout;

import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.nortanix.app.jiawa.act.main.fragment.QuanFragment;

public abstract class QuanTab {
	protected  QuanFragment fragment;
	protected LinearLayout root;
	public PushActionPo pushActionPo = null;
	public QuanTab(QuanFragment fragment, LinearLayout root) {
		this.fragment = fragment;
		this.root = root;
	}
	
	public LinearLayout getView(){
		return root;
	}
	public QuanFragment getFragment(){
		return fragment;
	}
	public abstract void init();
	
	public abstract void refresh();
	
	
}
