/*
 * Declares one FaqTypeConstances value, TJ, with id "1", name "TJ" and index 1, and no method to
 * list or look it up.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**问题类型
 */
public class FaqTypeConstances extends AbstractConstance {

	protected FaqTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final FaqTypeConstances TJ = new FaqTypeConstances("1", "TJ", 1);

}
