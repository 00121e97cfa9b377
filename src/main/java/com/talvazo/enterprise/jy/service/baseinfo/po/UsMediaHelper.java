/*
 * Holds constants that map each UsMedia property to its database column and JDBC type code. Every
 * field appears as a triple: the bean property name, the upper-case column name, and a
 * java.sql.Types constant. The last constant holds a fully qualified class name string.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

public interface UsMediaHelper {
    public static final String ID = "id";
    public static final String DB_ID = "ID";
    public static final int ID_Type = Types.VARCHAR;

    public static final String USERID = "userid";
    public static final String DB_USERID = "USERID";
    public static final int USERID_Type = Types.VARCHAR;

    public static final String URL = "url";
    public static final String DB_URL = "URL";
    public static final int URL_Type = Types.VARCHAR;

    public static final String CATEGORYID = "categoryid";
    public static final String DB_CATEGORYID = "CATEGORYID";
    public static final int CATEGORYID_Type = Types.VARCHAR;

    public static final String USESTATE = "usestate";
    public static final String DB_USESTATE = "USESTATE";
    public static final int USESTATE_Type = Types.VARCHAR;

    /**
     * Property names are camelCase while column names use underscores, so sortIndex maps to
     * SORT_INDEX. This is the only INTEGER column in the set; the rest are VARCHAR apart from
     * EDIT_DATE.
     */
    public static final String SORT_INDEX = "sortIndex";
    public static final String DB_SORT_INDEX = "SORT_INDEX";
    public static final int SORT_INDEX_Type = Types.INTEGER;

    public static final String EDIT_ID = "editId";
    public static final String DB_EDIT_ID = "EDIT_ID";
    public static final int EDIT_ID_Type = Types.VARCHAR;

    public static final String EDIT_DATE = "editDate";
    public static final String DB_EDIT_DATE = "EDIT_DATE";
    /**
     * EDIT_DATE is the only TIMESTAMP column here.
     */
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;

    /**
    *  完整的类名称字符串;
    **/
    public static final String us_media = "com.talvazo.enterprise.jy.baseinfo.UsMedia";
}
