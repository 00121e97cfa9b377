/*
 * Defines the favourite types as fixed instances, each with a string id, a name key and an int
 * index. all() gathers them by reflection into a new list ordered by index.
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
 * 收藏类型
 */
public class FavTypeConstances extends AbstractConstance {
    private static final long serialVersionUID = 1L;

    @ContanceBy
    public static final FavTypeConstances URL = new FavTypeConstances("001", "$favtype.url", 1); // url
    @ContanceBy
    public static final FavTypeConstances TEXT = new FavTypeConstances("002", "$favtype.text", 2); //text 文本

    /**
     * Protected, so only this class, its subclasses and the package can create instances; each
     * call passes its three values unchanged to the AbstractConstance constructor.
     */
    protected FavTypeConstances(String id, String name, int index) {
        super(id, name, index);
    }

    public static List<FavTypeConstances> all() {
        List<FavTypeConstances> lst = new ArrayList<FavTypeConstances>();
        // Reflection returns every declared field, including serialVersionUID, and the type check
        // below keeps only URL and TEXT. The sort is what sets the order, because
        // getDeclaredFields returns fields in no fixed order.
        Field[] fs = FavTypeConstances.class.getDeclaredFields();
        for (Field f : fs) {
            if (f.getType().equals(FavTypeConstances.class)) {
                FavTypeConstances tmp = null;
                try {
                    tmp = (FavTypeConstances) f.get(null);
                } catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        // Sorts ascending by index, so the result is URL (1) then TEXT (2).
        Collections.sort(lst, new Comparator<FavTypeConstances>() {
            @Override
            public int compare(FavTypeConstances a, FavTypeConstances b) {
                if (a == null || b == null) {
                    return 0;
                }
                return a.getIndex() - b.getIndex();
            }
        });
        return lst;
    }
}
