/*
 * Lists the property name, column name and java.sql.Types code for each UserFriendfySet field,
 * plus a fully qualified class name string. STATE1 and STATE2 are INTEGER, ADDDATE and EDIT_DATE
 * are TIMESTAMP, and the rest are VARCHAR.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

public interface UserFriendfySetHelper {
    public static final String ID = "id";
    public static final String DB_ID = "ID";
    public static final int ID_Type = Types.VARCHAR;

    /**
    * 用户ID
    **/
    public static final String USERID = "userid";
    public static final String DB_USERID = "USERID";
    public static final int USERID_Type = Types.VARCHAR;

    /**
    * 朋友ID
    **/
    public static final String FYID = "fyid";
    public static final String DB_FYID = "FYID";
    public static final int FYID_Type = Types.VARCHAR;

    /**
    * 1分享给用户看、2分享给朋友看
    **/
    public static final String STATE1 = "state1";
    /**
     * The property strings equal the UserFriendfySet field names, and the column names are their
     * upper-case forms; for example, fyid maps to FYID and state1 maps to STATE1.
     */
    public static final String DB_STATE1 = "STATE1";
    public static final int STATE1_Type = Types.INTEGER;

    /**
    * 1朋友能看到用户、2仅我能看到
    **/
    public static final String STATE2 = "state2";
    public static final String DB_STATE2 = "STATE2";
    public static final int STATE2_Type = Types.INTEGER;

    /**
    * 增加日期
    **/
    public static final String ADDDATE = "adddate";
    public static final String DB_ADDDATE = "ADDDATE";
    public static final int ADDDATE_Type = Types.TIMESTAMP;

    /**
    * 修改日期
    **/
    public static final String EDIT_DATE = "editDate";
    /**
     * editDate is the only camelCase property here, so it maps to the underscored EDIT_DATE
     * column. adddate maps to ADDDATE with no underscore.
     */
    public static final String DB_EDIT_DATE = "EDIT_DATE";
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;

    /**
    *  完整的类名称字符串;
    **/
    public static final String user_friendfy_set = "com.talvazo.enterprise.jy.baseinfo.UserFriendfySet";
}
