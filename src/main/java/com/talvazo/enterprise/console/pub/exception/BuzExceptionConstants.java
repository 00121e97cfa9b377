/*
 * Defines business error codes as static constants, each with a four-digit numeric string id, a
 * "$"-prefixed name key and an index. all() reflects over the declared fields to collect every
 * constant. Both getById overloads call all() and return the first constant whose id matches, or
 * null. Codes that share a leading digit are declared together, and their indexes restart per
 * group, e.g. index 1 is used by 1000, 1010, 2000 and 3000, so the index alone does not identify a
 * code.
 */
package com.talvazo.enterprise.console.pub.exception;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务异常
 */
public class BuzExceptionConstants extends AbstractConstance {
    /**
     * serialVersionUID is a long, so the type filter in all() never returns it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Index 1 here is shared with USER_PHONENUMBER_NOEXISTS_CODE, USER_FAV_NEWS_EXISTS_CODE and
     * BWBASE_CONTENT_REQUIRED; look codes up by id, not by index.
     */
    @ContanceBy
    public static final BuzExceptionConstants USER_PHONENUMBER_EXISTS_CODE = new BuzExceptionConstants("1000", "$USER_PHONENUMBER_EXISTS_CODE", 1);
    /**
     * Id "1010" is declared among the 100x codes out of numeric order; lookups compare ids by
     * equality, so declaration position does not matter.
     */
    @ContanceBy
    public static final BuzExceptionConstants USER_PHONENUMBER_NOEXISTS_CODE = new BuzExceptionConstants("1010", "$USER_PHONENUMBER_NOEXISTS_CODE", 1);
    @ContanceBy
    public static final BuzExceptionConstants USER_PHONENUMBER_INVALID_CODE = new BuzExceptionConstants("1001", "$USER_PHONENUMBER_INVALID_CODE", 2);
    @ContanceBy
    public static final BuzExceptionConstants USER_CHECKCODE_ERROR_CODE = new BuzExceptionConstants("1002", "$USER_CHECKCODE_ERROR_CODE", 3);
    @ContanceBy
    public static final BuzExceptionConstants USER_FORBID_ERROR_CODE = new BuzExceptionConstants("1003", "$USER_FORBID_ERROR_CODE", 4);
    @ContanceBy
    public static final BuzExceptionConstants USER_UNINIT_ERROR_CODE = new BuzExceptionConstants("1004", "$USER_UNINIT_ERROR_CODE", 5);
    @ContanceBy
    public static final BuzExceptionConstants USER_PHONENUMBER_INVALID_PWD = new BuzExceptionConstants("1005", "$USER_PHONENUMBER_INVALID_PWD", 6);
    @ContanceBy
    public static final BuzExceptionConstants USER_LOGINED_OTHER_DEVICE = new BuzExceptionConstants("1006", "$USER_LOGINED_OTHER_DEVICE", 7);
    @ContanceBy
    public static final BuzExceptionConstants USER_LOGINED_TIMEOUT = new BuzExceptionConstants("1007", "$USER_LOGINED_TIMEOUT", 8);
    @ContanceBy
    public static final BuzExceptionConstants USER_ACTIVE_REFUSE = new BuzExceptionConstants("1008", "$USER_ACTIVE_REFUSE", 9);
    @ContanceBy
    public static final BuzExceptionConstants USER_FAV_NEWS_EXISTS_CODE = new BuzExceptionConstants("2000", "$USER_FAV_NEWS_EXISTS_CODE", 1);
    @ContanceBy
    public static final BuzExceptionConstants USER_DING_NEWS_EXISTS_CODE = new BuzExceptionConstants("2001", "$USER_DING_NEWS_EXISTS_CODE", 2);
    @ContanceBy
    public static final BuzExceptionConstants USER_CAI_NEWS_EXISTS_CODE = new BuzExceptionConstants("2002", "$USER_CAI_NEWS_EXISTS_CODE", 3);
    @ContanceBy
    public static final BuzExceptionConstants SPINFO_EXISTS_CODE = new BuzExceptionConstants("2003", "$SPINFO_EXISTS_CODE", 4);
    @ContanceBy
    public static final BuzExceptionConstants SPINFO_CHECKCODE_ERROR_CODE = new BuzExceptionConstants("2004", "$SPINFO_CHECKCODE_ERROR_CODE", 5);
    @ContanceBy
    public static final BuzExceptionConstants REPORTINFO_USER_EXISTS = new BuzExceptionConstants("2005", "$REPORTINFO_USER_EXISTS", 6);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_CONTENT_REQUIRED = new BuzExceptionConstants("3000", "$BWBASE_CONTENT_REQUIRED", 1);
    @ContanceBy
    public static final BuzExceptionConstants FYBASE_USER_OPEN_FY_EXISTS_CODE = new BuzExceptionConstants("3001", "$FYBASE_USER_OPEN_FY_EXISTS_CODE", 2);
    @ContanceBy
    public static final BuzExceptionConstants FYBASE_USER_CREATE_FY_MAX_CODE = new BuzExceptionConstants("3002", "$FYBASE_USER_CREATE_FY_MAX_CODE", 3);
    @ContanceBy
    public static final BuzExceptionConstants FYBASE_MEMBER_MORE_MAX_COUNT = new BuzExceptionConstants("3003", "$FYBASE_MEMBER_MORE_MAX_COUNT", 4);
    @ContanceBy
    public static final BuzExceptionConstants FYBASE_SPACE_MORE_MAX_SIZE = new BuzExceptionConstants("3004", "$FYBASE_SPACE_MORE_MAX_SIZE", 5);
    @ContanceBy
    public static final BuzExceptionConstants FYBASE_FRIEND_REQUEST_EXIT = new BuzExceptionConstants("3005", "$FYBASE_FRIEND_REQUEST_EXIT", 6);
    @ContanceBy
    public static final BuzExceptionConstants FYBASE_TOFRIEND_REQUEST_EXIT = new BuzExceptionConstants("3006", "$FYBASE_TOFRIEND_REQUEST_EXIT", 7);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_VOTE_ITEM_NOTFOUND = new BuzExceptionConstants("3007", "$BWBASE_VOTE_ITEM_NOTFOUND", 8);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_VOTE_EXISTS = new BuzExceptionConstants("3008", "$BWBASE_VOTE_EXISTS", 9);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_VOTE_EXPIRY = new BuzExceptionConstants("3009", "$BWBASE_VOTE_EXPIRY", 10);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_ASK_HELP_EXISTS = new BuzExceptionConstants("3010", "$BWBASE_ASK_HELP_EXISTS", 11);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_ACT_CANJIA_EXISTS = new BuzExceptionConstants("3011", "$BWBASE_ACT_CANJIA_EXISTS", 12);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_ASK_EXPIRY = new BuzExceptionConstants("3012", "$BWBASE_ASK_EXPIRY", 13);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_ACT_EXPIRY = new BuzExceptionConstants("3013", "$BWBASE_ACT_EXPIRY", 14);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_USER_FAV_EXIT = new BuzExceptionConstants("3014", "$BWBASE_USER_FAV_EXIT", 15);
    @ContanceBy
    public static final BuzExceptionConstants BWBASE_USER_PRAISE_EXIT = new BuzExceptionConstants("3015", "$BWBASE_USER_PRAISE_EXIT", 16);
    /**
     * Id 4020 with index 21, and 5000 with index 50 on the next constant, lie outside the runs
     * above; neither getById overload needs ids or indexes to be contiguous.
     */
    @ContanceBy
    public static final BuzExceptionConstants BW_ASK_SEND_INTERVAL_LIMIT = new BuzExceptionConstants("4020", "$BW_ASK_SEND_INTERVAL_LIMIT", 21);
    @ContanceBy
    public static final BuzExceptionConstants APP_VERSION_OLDED = new BuzExceptionConstants("5000", "$APP_VERSION_OLDED", 50);

    /**
     * Protected, so values are only created in this package or by subclasses.
     */
    protected BuzExceptionConstants(String id, String name, int index) {
        super(id, name, index);
    }

    /**
     * Returns a new, unsorted list of the constants in getDeclaredFields order, which the JDK
     * leaves unspecified; unlike the all() methods of the type constants, this one does not sort
     * by index.
     */
    public static List<BuzExceptionConstants> all() {
        List<BuzExceptionConstants> lst = new ArrayList<BuzExceptionConstants>();
        java.lang.reflect.Field[] fs = BuzExceptionConstants.class.getDeclaredFields();
        for (java.lang.reflect.Field f : fs) {
            // The type filter admits only the error-code constants and skips serialVersionUID.
            if (f.getType().equals(BuzExceptionConstants.class)) {
                BuzExceptionConstants tmp = null;
                try {
                    tmp = (BuzExceptionConstants) f.get(null);
                } catch (Exception e) {
                }
                // A field whose reflective read failed leaves tmp null and is skipped.
                if (tmp != null) {
                    lst.add(tmp);
                }
            }
        }
        return lst;
    }

    /**
     * Runs a linear search over a freshly built all() list on every call. Returns the first
     * constant whose getId() equals id, e.g. getById("3008") gives BWBASE_VOTE_EXISTS, and null
     * for an unknown code such as "9999".
     */
    public static BuzExceptionConstants getById(String id) {
        BuzExceptionConstants ret = null;
        List<BuzExceptionConstants> lst = all();
        for (BuzExceptionConstants v : lst) {
            if (v.getId().equals(id)) {
                ret = v;
                break;
            }
        }
        return ret;
    }

    /**
     * Converts the int to its decimal string before comparing, so getById(1002) finds
     * USER_CHECKCODE_ERROR_CODE. Every id here is four digits with no leading zero, so each one
     * can be reached this way; 0 or a negative number becomes a string that matches nothing and
     * returns null.
     */
    public static BuzExceptionConstants getById(int id) {
        BuzExceptionConstants ret = null;
        List<BuzExceptionConstants> lst = all();
        for (BuzExceptionConstants v : lst) {
            if (v.getId().equals(String.valueOf(id))) {
                ret = v;
                break;
            }
        }
        return ret;
    }
}
