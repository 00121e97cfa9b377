/*
 * Holds one album space constant, FYXIANGCE_FY (id "001", index 1). all() collects every static
 * field typed as this class by reflection and returns them sorted by index, which here is a
 * single-element list.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  相册分类。
 */
public class FyXiangCeConstances extends AbstractConstance {
    @ContanceBy
    public static final FyXiangCeConstances FYXIANGCE_FY = new FyXiangCeConstances("001", "$fyxiangce.fy",1);//粉友相册默认空间
    /**
     * The protected constructor forwards to AbstractConstance, so instances come from this class's
     * own fields, its subclasses or package code.
     */
    protected FyXiangCeConstances(String id, String name,int index) {
        super(id, name,index);
    }

    public static List<FyXiangCeConstances> all() {
        List<FyXiangCeConstances> lst = new ArrayList<FyXiangCeConstances>();
        Field[] fs = FyXiangCeConstances.class.getDeclaredFields();
        for (Field f:fs) {
            // The exact type match excludes fields of other types; if reading a field throws, tmp
            // stays null and that field is dropped.
            if (f.getType().equals(FyXiangCeConstances.class)) {
                FyXiangCeConstances tmp = null;
                try {
                    tmp = (FyXiangCeConstances)f.get(null);
                }catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        Collections.sort(lst, new Comparator<FyXiangCeConstances>() {
            @Override
            public int compare(FyXiangCeConstances a, FyXiangCeConstances b) {
                if (a == null || b == null) {
                    return 0;
                }
                return a.getIndex()-b.getIndex();
            }
        });
        return lst;
    }
}
