/*
 * Declares a single CountryConstances value, CN, with id "cn", name "china" and index 1; there is
 * no method to list or look it up.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 * 国家地区
 */
public class CountryConstances extends AbstractConstance {

	protected CountryConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final CountryConstances CN = new CountryConstances("cn", "china", 1);

}
