/*
 * Defines relation types as fixed instances and offers all() to list them ordered by index. The
 * ids are zero-padded forms of the index, with gaps: indexes run 1, 2, 3, 5, 6, 15, 16, so nothing
 * uses 4 or 7 to 14. all() reads the static fields by reflection, keeps those typed as this class,
 * and sorts them.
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
 * 家庭关系类型
 */
public class FriendFamilyTypeConstances extends AbstractConstance {
    @ContanceBy
    public static final FriendFamilyTypeConstances QINQI = new FriendFamilyTypeConstances("001", "$friendfamily.qinqi", 1);//亲戚
    @ContanceBy
    public static final FriendFamilyTypeConstances TONGSHI = new FriendFamilyTypeConstances("002", "$friendfamily.tongshi", 2);//同事
    @ContanceBy
    public static final FriendFamilyTypeConstances TONGXUE = new FriendFamilyTypeConstances("003", "$friendfamily.tongxue", 3);//同学
    @ContanceBy
    public static final FriendFamilyTypeConstances LINJU = new FriendFamilyTypeConstances("005", "$friendfamily.linju", 5);//邻居 
    @ContanceBy
    public static final FriendFamilyTypeConstances JIAZHANG = new FriendFamilyTypeConstances("006", "$friendfamily.jiazhang", 6);//家长
    /**
     * DEF and QITA sit at 15 and 16, so all() lists them after every other type.
     */
    @ContanceBy
    public static final FriendFamilyTypeConstances DEF = new FriendFamilyTypeConstances("015", "$friendfamily.def", 15);//未分类默认
    @ContanceBy
    public static final FriendFamilyTypeConstances QITA = new FriendFamilyTypeConstances("016", "$friendfamily.qita", 16);//其他
    protected FriendFamilyTypeConstances(String id, String name, int index) {
        super(id, name, index);
    }

    public static List<FriendFamilyTypeConstances> all() {
        List<FriendFamilyTypeConstances> lst = new ArrayList<FriendFamilyTypeConstances>();
        // Fields are filtered by their exact declared type; a field whose read throws leaves tmp
        // null and is not added.
        Field[] fs = FriendFamilyTypeConstances.class.getDeclaredFields();
        for (Field f:fs) {
            if (f.getType().equals(FriendFamilyTypeConstances.class)) {
                FriendFamilyTypeConstances tmp = null;
                try {
                    tmp = (FriendFamilyTypeConstances)f.get(null);
                }catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        Collections.sort(lst, new Comparator<FriendFamilyTypeConstances>() {
            @Override
            public int compare(FriendFamilyTypeConstances a, FriendFamilyTypeConstances b) {
                // The list holds no nulls because of the check on tmp, so this branch does not
                // fire. Otherwise the difference of indexes gives ascending order: LINJU (5) minus
                // JIAZHANG (6) is -1, so LINJU comes first.
                if (a == null || b == null) {
                    return 0;
                }
                return a.getIndex()-b.getIndex();
            }
        });
        return lst;
    }
}
