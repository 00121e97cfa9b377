/*
 * Defines index object types keyed by two-letter ids such as "fb" and "ui", and all(), which
 * collects them by reflection and sorts them by index. The indexes are 1, 3, 6, 7 and 8, so the
 * order comes from the index and not from the id text.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexObjTypeConstances extends AbstractConstance {

    @ContanceBy
    public static final IndexObjTypeConstances FYBASE = new IndexObjTypeConstances("fb", "$indexobjtype.fybase",1); //粉友

    @ContanceBy
    public static final IndexObjTypeConstances BADWORD = new IndexObjTypeConstances("bw", "$indexobjtype.badword",3); //敏感词

    @ContanceBy
    public static final IndexObjTypeConstances USERINFO = new IndexObjTypeConstances("ui", "$indexobjtype.userinfo",6); //用户信息

    @ContanceBy
    public static final IndexObjTypeConstances IMMSGCHAT = new IndexObjTypeConstances("ic", "$indexobjtype.immsgchat",7); //单人聊天

    @ContanceBy
    public static final IndexObjTypeConstances IMMSGGROUP = new IndexObjTypeConstances("ig", "$indexobjtype.immsggroup",8); //多人聊天

    /**
     * Forwards id, name and index unchanged to AbstractConstance.
     */
    protected IndexObjTypeConstances(String id, String name,int index) {
        super(id, name,index);
    }

    public static List<IndexObjTypeConstances> all() {
        List<IndexObjTypeConstances> lst = new ArrayList<IndexObjTypeConstances>();
        // Every static field typed exactly as this class is read, so a new type only needs a new
        // field to appear in the result.
        Field[] fs = IndexObjTypeConstances.class.getDeclaredFields();
        for (Field f:fs) {
            if (f.getType().equals(IndexObjTypeConstances.class)) {
                IndexObjTypeConstances tmp = null;
                try {
                    tmp = (IndexObjTypeConstances)f.get(null);
                }catch (Exception e) {
                }
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        Collections.sort(lst, new Comparator<IndexObjTypeConstances>() {
            @Override
            public int compare(IndexObjTypeConstances a, IndexObjTypeConstances b) {
                if (a == null || b == null) {
                    return 0;
                }
                // For example, USERINFO (6) against IMMSGCHAT (7) gives -1, so the result is
                // FYBASE, BADWORD, USERINFO, IMMSGCHAT, IMMSGGROUP.
                return a.getIndex()-b.getIndex();
            }
        });
        return lst;
    }
}
