/*
 * Declares two handling states, HANDLED ("001", index 1) and UN_HANDLED ("002", index 2), as fixed
 * instances built through a protected constructor that passes its values to AbstractConstance.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 *	处理状态常量
 */
public class HandleStateConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final HandleStateConstances HANDLED = new HandleStateConstances("001", "$handlestate.handled", 1); //已处理
	@ContanceBy
	public static final HandleStateConstances UN_HANDLED = new HandleStateConstances("002", "$handlestate.unhandled", 2); //未处理

	protected HandleStateConstances(String id, String name, int index) {
		super(id, name, index);
	}
}
