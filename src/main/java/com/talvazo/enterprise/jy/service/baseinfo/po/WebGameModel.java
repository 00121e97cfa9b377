/*
 * Subclass of WebGame whose only addition is a sort array holding the ID column.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

public class WebGameModel extends WebGame {
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;

    public static final String[] SORT_DB_NAMES = new String[]{WebGameHelper.DB_ID};
}
