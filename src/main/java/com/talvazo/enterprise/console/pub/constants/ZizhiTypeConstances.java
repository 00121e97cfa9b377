/*
 * Lists the qualification types as static constants with codes "001" to "005" and name keys
 * beginning "$zizhitype.". all() collects them by reflection over the declared fields and sorts
 * them by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZizhiTypeConstances extends AbstractConstance {
    /**
     * 个体
     */
    @ContanceBy
    public final static ZizhiTypeConstances GETI = new ZizhiTypeConstances("001", "$zizhitype.geti", 1);
    /**
     * 企业
     */
    @ContanceBy
    public final static ZizhiTypeConstances QIYE = new ZizhiTypeConstances("002", "$zizhitype.qiye", 2);
    /**
     * 事业单位
     */
    @ContanceBy
    public final static ZizhiTypeConstances SHIYE = new ZizhiTypeConstances("003", "$zizhitype.shiye", 3);
    /**
     * 社会组织
     */
    @ContanceBy
    public final static ZizhiTypeConstances ORG = new ZizhiTypeConstances("004", "$zizhitype.org", 3);
    /**
     * 其他
     */
    @ContanceBy
    public final static ZizhiTypeConstances QITA = new ZizhiTypeConstances("005", "$zizhitype.qita", 4);

    /**
     * Protected, so values are only created in this package or by subclasses.
     */
    protected ZizhiTypeConstances(String id, String name, int index) {
        super(id, name, index);
    }

    /**
     * Returns a fresh list sorted ascending by getIndex(). SHIYE and ORG both have index 3 and
     * compare as equal, and Collections.sort is stable, so their relative order is whatever
     * getDeclaredFields produced, which the JDK does not fix. The result is GETI (1), QIYE (2),
     * SHIYE and ORG (3) in that order, then QITA (4).
     */
    public static List<ZizhiTypeConstances> all() {
        List<ZizhiTypeConstances> lst = new ArrayList<ZizhiTypeConstances>();
        java.lang.reflect.Field[] fs = ZizhiTypeConstances.class.getDeclaredFields();
        for (java.lang.reflect.Field f : fs) {
            // Only fields of exactly this type pass, and the constants are the only such fields
            // here.
            if (f.getType().equals(ZizhiTypeConstances.class)) {
                ZizhiTypeConstances tmp = null;
                try {
                    tmp = (ZizhiTypeConstances) f.get(null);
                } catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        // The comparator boxes each index to Integer so compareTo gives ascending order; because
        // of the null check in the loop, no null ever reaches it.
        Collections.sort(lst, new Comparator<ZizhiTypeConstances>() {
            public int compare(ZizhiTypeConstances a, ZizhiTypeConstances b) {
                return (a == null || b == null) ? 0 : ((Integer) a.getIndex()).compareTo(b.getIndex());
            }
        });
        return lst;
    }
}
