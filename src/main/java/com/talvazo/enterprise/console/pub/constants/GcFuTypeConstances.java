/*
 * Holds one achievement type, CJ_2016 with id "001" and index 1, and all(), which lists the static
 * fields of this type found by reflection, sorted by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GcFuTypeConstances extends AbstractConstance {
    @ContanceBy
    public static final GcFuTypeConstances CJ_2016 = new GcFuTypeConstances("001", "$gcfu.cj_2016",1);//平台成就
    /**
     * Forwards the three values to AbstractConstance unchanged.
     */
    protected GcFuTypeConstances(String id, String name,int index) {
        super(id, name,index);
    }

    public static List<GcFuTypeConstances> all() {
        List<GcFuTypeConstances> lst = new ArrayList<GcFuTypeConstances>();
        Field[] fs = GcFuTypeConstances.class.getDeclaredFields();
        for (Field f:fs) {
            // Only fields declared with exactly this type are read; a failed read leaves tmp null,
            // so nothing is added for it.
            if (f.getType().equals(GcFuTypeConstances.class)) {
                GcFuTypeConstances tmp = null;
                try {
                    tmp = (GcFuTypeConstances)f.get(null);
                }catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        Collections.sort(lst, new Comparator<GcFuTypeConstances>() {
            @Override
            public int compare(GcFuTypeConstances a, GcFuTypeConstances b) {
                if (a == null || b == null) {
                    return 0;
                }
                // With the single constant, the returned list holds just CJ_2016; more constants
                // would be ordered by ascending index.
                return a.getIndex()-b.getIndex();
            }
        });
        return lst;
    }
}
