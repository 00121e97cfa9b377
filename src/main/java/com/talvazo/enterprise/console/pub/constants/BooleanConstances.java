/*
 * Declares two BooleanConstances values with no listing method. TRUE has id "1" and index 1, while
 * FALSE has id "0" and index 2, so id and index run in opposite directions.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class BooleanConstances extends AbstractConstance {

	protected BooleanConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final BooleanConstances TRUE = new BooleanConstances("1", "TRUE", 1);
	@ContanceBy
	public static final BooleanConstances FALSE = new BooleanConstances("0", "FALSE", 2);
	

}
