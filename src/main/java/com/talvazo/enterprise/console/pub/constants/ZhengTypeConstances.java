/*
 * Lists the identity-document types as static constants, each with a three-digit code, a
 * "$zhengtype." name key and an index from 1 to 3. all() gathers them by reflection over the
 * declared fields and returns them sorted by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZhengTypeConstances extends AbstractConstance {
    /**
     * 身份证
     */
    @ContanceBy
    public final static ZhengTypeConstances SHENFENZHENG = new ZhengTypeConstances("001", "$zhengtype.shenfenzheng", 1);
    /**
     * 驾驶本
     */
    @ContanceBy
    public final static ZhengTypeConstances JIASHIBEN = new ZhengTypeConstances("002", "$zhengtype.jiashiben", 2);
    /**
     * 其他
     */
    @ContanceBy
    public final static ZhengTypeConstances QITA = new ZhengTypeConstances("003", "$zhengtype.qita", 3);

    protected ZhengTypeConstances(String id, String name, int index) {
        super(id, name, index);
    }

    /**
     * Builds a new list on every call, so a caller may change it without affecting other results.
     * The order follows getIndex(), giving SHENFENZHENG, JIASHIBEN, QITA for indexes 1, 2, 3.
     */
    public static List<ZhengTypeConstances> all() {
        List<ZhengTypeConstances> lst = new ArrayList<ZhengTypeConstances>();
        // Only fields declared in this class are scanned; inherited ones are not included.
        java.lang.reflect.Field[] fs = ZhengTypeConstances.class.getDeclaredFields();
        for (java.lang.reflect.Field f : fs) {
            if (f.getType().equals(ZhengTypeConstances.class)) {
                ZhengTypeConstances tmp = null;
                try {
                    tmp = (ZhengTypeConstances) f.get(null);
                } catch (Exception e) {
                }
                // A field whose reflective read failed leaves tmp null and is left out rather than
                // added.
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        Collections.sort(lst, new Comparator<ZhengTypeConstances>() {
            public int compare(ZhengTypeConstances a, ZhengTypeConstances b) {
                // Null entries would compare as equal, but the list never holds any because of the
                // null check above.
                return (a == null || b == null) ? 0 : ((Integer) a.getIndex()).compareTo(b.getIndex());
            }
        });
        return lst;
    }
}
