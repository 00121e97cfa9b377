/*
 * Declares two html states, INIT ("001", index 1) and HTMLED ("002", index 2), as fixed instances
 * whose protected constructor hands id, name and index to AbstractConstance.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 *	创建html状态常量
 */
public class HtmlStateConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;
	
    @ContanceBy
    public static final HtmlStateConstances INIT = new HtmlStateConstances("001", "$htmlstate.init", 1); //未创建。
    @ContanceBy
    public static final HtmlStateConstances HTMLED = new HtmlStateConstances("002", "$htmlstate.htmled",2); //已创建。
	
	protected HtmlStateConstances(String id, String name,int index) {
		super(id, name,index);
	}
}
