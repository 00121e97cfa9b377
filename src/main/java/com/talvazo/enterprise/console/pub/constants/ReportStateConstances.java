/*
 * Holds two report-handling states, UNHANDLED ("001", index 1) and HANDLED ("002", index 2), as
 * static AbstractConstance instances; this class has no list or id lookup helper.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class ReportStateConstances extends AbstractConstance{
    @ContanceBy
    public static final ReportStateConstances UNHANDLED = new ReportStateConstances("001", "$reportstate.unhandled", 1);
    @ContanceBy
    public static final ReportStateConstances HANDLED = new ReportStateConstances("002", "$reportstate.handled", 2);
    
	protected ReportStateConstances(String id, String name, int index) {
		super(id, name, index);
	}
    
}
