package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 * Two open states: PASS ("001", index 1) and UNPASS ("002", index 2). Instances come only from the
 * protected constructor.
 */
public class OpenStateConstances extends AbstractConstance {

	@ContanceBy
	public static final OpenStateConstances PASS = new OpenStateConstances("001", "$openstate.pass", 1);
	@ContanceBy
	public static final OpenStateConstances UNPASS = new OpenStateConstances("002", "$openstate.unpass", 2);
	protected OpenStateConstances(String id, String name, int index) {
		super(id, name, index);
	}

}
