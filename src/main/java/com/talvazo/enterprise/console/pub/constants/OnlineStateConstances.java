package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 * Two online states: UP ("001", index 1) and DOWN ("002", index 2). Both are built only through
 * the protected constructor.
 */
public class OnlineStateConstances extends AbstractConstance {

	@ContanceBy
	public static final OnlineStateConstances UP = new OnlineStateConstances("001", "$onlinestate.up", 1);
	@ContanceBy
	public static final OnlineStateConstances DOWN = new OnlineStateConstances("002", "$onlinestate.down", 2);
	protected OnlineStateConstances(String id, String name, int index) {
		super(id, name, index);
	}

}
