/*
 * Declares two fy types as fixed instances, FY_OPEN with id "001" and FY_PRIVATE with id "002";
 * both get index 1, so only the id tells them apart.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 *  粉友类型。
 */
public class FyTypeConstances extends AbstractConstance {
    @ContanceBy
    public static final FyTypeConstances FY_OPEN = new FyTypeConstances("001", "$fytype.open",1);//平台粉友
    @ContanceBy
    public static final FyTypeConstances FY_PRIVATE = new FyTypeConstances("002", "$fytype.private",1);//粉友群
    protected FyTypeConstances(String id, String name,int index) {
        super(id, name,index);
    }
}
