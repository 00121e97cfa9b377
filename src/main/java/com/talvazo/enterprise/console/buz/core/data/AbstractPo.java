/*
 * Base for persistent objects that holds a table name and an id array; getId returns null and
 * setId does nothing. A null or blank stored table name defers to TableUtil.getTableName.
 */
package com.talvazo.enterprise.console.buz.core.data;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.util.TableUtil;

public abstract class AbstractPo implements Po {

    protected String[] ids;

    protected String tablename;

    public AbstractPo() {
        super();
    }

    public String getTablename() {
        return tablename == null || tablename.trim().length() == 0 ? TableUtil
                .getTableName(this)
                : tablename;
    }

    public String generateTableName(String userid) {
        String table = getClass().getSimpleName();
        table = StringUtil.getTableName(table);
        // Only userids of 12 or more characters add a suffix, an underscore plus their first 12
        // characters; a null userid throws.
        if (userid.length() > 11) {
            table = table + "_" + userid.substring(0, 12);
        }
        return table.toLowerCase();
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String[] getIds() {
        return this.ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public String getId() {
        return null;
    }

    public void setId(String id) {
    }

}
