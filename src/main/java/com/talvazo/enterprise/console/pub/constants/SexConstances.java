/*
 * Defines the two user-sex values, MALE ("001", index 1) and FEMALE ("002", index 2), as static
 * AbstractConstance instances; this class has no list or id lookup helper.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 *用户性别
 */
public class SexConstances extends AbstractConstance {
    @ContanceBy
    public static final SexConstances MALE = new SexConstances("001", "$sex.male", 1);
    @ContanceBy
    public static final SexConstances FEMALE = new SexConstances("002", "$sex.female", 2);
    
	protected SexConstances(String id, String name, int index) {
		super(id, name, index);
	}
    
}
