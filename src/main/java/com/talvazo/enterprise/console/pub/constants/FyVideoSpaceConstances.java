/*
 * Holds a single video space constant, FYVIDEOSPACE_FY with id "001" and index 1. all() gathers
 * the instances of this class from its static fields by reflection and sorts them by index, so
 * with one constant the result is a one-element list.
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
 * 视频分类
 */
public class FyVideoSpaceConstances extends AbstractConstance {
    @ContanceBy
    public static final FyVideoSpaceConstances FYVIDEOSPACE_FY = new FyVideoSpaceConstances("001", "$fyvideospace.fy", 1);//粉友视频默认空间
    protected FyVideoSpaceConstances(String id, String name, int index) {
        super(id, name, index);
    }

    public static List<FyVideoSpaceConstances> all() {
        List<FyVideoSpaceConstances> lst = new ArrayList<FyVideoSpaceConstances>();
        // Any later static field declared with this exact type is picked up here without further
        // changes; fields of other types are ignored.
        Field[] fs = FyVideoSpaceConstances.class.getDeclaredFields();
        for (Field f:fs) {
            if (f.getType().equals(FyVideoSpaceConstances.class)) {
                FyVideoSpaceConstances tmp = null;
                try {
                    tmp = (FyVideoSpaceConstances)f.get(null);
                }catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        Collections.sort(lst, new Comparator<FyVideoSpaceConstances>() {
            @Override
            public int compare(FyVideoSpaceConstances a, FyVideoSpaceConstances b) {
                // The null branch returns 0 and leaves the order as it is, but the values added by
                // the loop above are never null.
                if (a == null || b == null) {
                    return 0;
                }
                return a.getIndex()-b.getIndex();
            }
        });
        return lst;
    }
}
