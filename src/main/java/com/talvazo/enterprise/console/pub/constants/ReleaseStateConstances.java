/*
 * Holds two release-state values, INIT ("001", index 1) and RELEASED ("002", index 2), as static
 * AbstractConstance instances with no lookup helpers of their own; the protected constructor
 * limits creation to this class and its subclasses.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class ReleaseStateConstances extends AbstractConstance{
    @ContanceBy
    public static final ReleaseStateConstances INIT = new ReleaseStateConstances("001", "$releasestate.init", 1);
    @ContanceBy
    public static final ReleaseStateConstances RELEASED = new ReleaseStateConstances("002", "$releasestate.released", 2);
    
	protected ReleaseStateConstances(String id, String name, int index) {
		super(id, name, index);
	}
    
}
