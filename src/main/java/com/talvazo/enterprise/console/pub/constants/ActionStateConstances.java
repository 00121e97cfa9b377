/*
 * Defines six fixed action states as shared constants, each built from a three-digit string id, a
 * $-prefixed message key and an ordering index from 1 to 6. The class has no lookup helpers, so
 * callers reference the static fields directly.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class ActionStateConstances extends AbstractConstance {


	/**
	 * Fixes the serialization version so stored instances stay readable while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final ActionStateConstances NOSTATE = new ActionStateConstances(
			"001", "$action.nostate", 1);

	@ContanceBy
	public static final ActionStateConstances UNHANDLE = new ActionStateConstances(
			"002", "$action.unhandle", 2);
	@ContanceBy
	public static final ActionStateConstances HANDLEED = new ActionStateConstances(
			"003", "$action.handled", 3);
	@ContanceBy
	public static final ActionStateConstances APPLYED = new ActionStateConstances(
			"004", "$action.applyed", 4);
	@ContanceBy
	public static final ActionStateConstances UNAPPLYED = new ActionStateConstances(
			"005", "$action.unapplyed", 5);
	@ContanceBy
	public static final ActionStateConstances CANCELED = new ActionStateConstances(
			"006", "$action.canceled", 6);

	protected ActionStateConstances(String id, String name, int index) {
		super(id, name, index);
	}
}
