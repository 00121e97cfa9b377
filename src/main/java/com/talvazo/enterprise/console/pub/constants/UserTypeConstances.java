/*
 * Defines five user-type values with ids "001" to "005" and indices 1 to 5 as static
 * AbstractConstance instances, with no list or lookup helper.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class UserTypeConstances extends AbstractConstance {
    private static final long serialVersionUID = 1L;
    
    @ContanceBy
    public static final UserTypeConstances OTHER_JIAZHANG = new UserTypeConstances("001", "$usertype.otherjiazhang", 1);
    @ContanceBy
    public static final UserTypeConstances XUESHENG = new UserTypeConstances("002", "$usertype.xuesheng", 2);
    @ContanceBy
    public static final UserTypeConstances LAOSHI = new UserTypeConstances("003", "$usertype.laoshi", 3);
    @ContanceBy
    public static final UserTypeConstances SHANGJIA = new UserTypeConstances("004", "$usertype.shangjia", 4);
    @ContanceBy
    public static final UserTypeConstances QITA = new UserTypeConstances("005", "$usertype.other", 5);
    
	protected UserTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
    
}
