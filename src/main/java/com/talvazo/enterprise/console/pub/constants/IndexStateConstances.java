/*
 * Declares three index states as fixed instances: INIT ("001", index 1), PASS ("002", index 2) and
 * DEL ("003", index 3). Each is built by a protected constructor that passes these values to
 * AbstractConstance.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

/**
 *	创建index 状态常量
 */
public class IndexStateConstances extends AbstractConstance {
    @ContanceBy
    public static final IndexStateConstances INIT = new IndexStateConstances("001", "$indexstate.init", 1); //未同步。
    @ContanceBy
    public static final IndexStateConstances PASS = new IndexStateConstances("002", "$indexstate.pass",2); //已同步。
    @ContanceBy
    public static final IndexStateConstances DEL = new IndexStateConstances("003", "$indexstate.del",3); //已删除。

    protected IndexStateConstances(String id, String name,int index) {
        super(id, name,index);
    }
}
