/*
 * Maps each VarInfo field to its property name, column name and java.sql.Types code, plus a fully
 * qualified class name string. Every column is VARCHAR except EDIT_DATE, which is TIMESTAMP.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

public interface VarInfoHelper {
    public static final String ID = "id";
    public static final String DB_ID = "ID";
    public static final int ID_Type = Types.VARCHAR;

    /**
    * 变量值
    **/
    public static final String VALUE = "value";
    public static final String DB_VALUE = "VALUE";
    public static final int VALUE_Type = Types.VARCHAR;

    /**
    * 备注信息
    **/
    public static final String INFO = "info";
    public static final String DB_INFO = "INFO";
    public static final int INFO_Type = Types.VARCHAR;

    /**
    * 编辑者id
    **/
    public static final String EDIT_ID = "editId";
    public static final String DB_EDIT_ID = "EDIT_ID";
    public static final int EDIT_ID_Type = Types.VARCHAR;

    /**
    * 编辑日期
    **/
    public static final String EDIT_DATE = "editDate";
    /**
     * The property editDate and the column EDIT_DATE differ in case and underscore, so a lookup by
     * property name and a lookup by column name each need their own constant.
     */
    public static final String DB_EDIT_DATE = "EDIT_DATE";
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;

    /**
    *  完整的类名称字符串;
    **/
    public static final String var_info = "com.talvazo.enterprise.jy.baseinfo.VarInfo";
}
