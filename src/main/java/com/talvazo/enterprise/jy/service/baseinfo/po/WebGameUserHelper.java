/*
 * Maps each WebGameUser field to its property name, column name and java.sql.Types code. userid
 * and gameid are VARCHAR, and editDate is TIMESTAMP and maps to EDIT_DATE.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

public interface WebGameUserHelper {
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
    * 游戏ID
    **/
    public static final String GAMEID = "gameid";
    /**
     * The property strings equal the WebGameUser field names, and the columns are their upper-case
     * forms; for example, gameid maps to GAMEID.
     */
    public static final String DB_GAMEID = "GAMEID";
    public static final int GAMEID_Type = Types.VARCHAR;

    /**
    * 编辑日期
    **/
    public static final String EDIT_DATE = "editDate";
    public static final String DB_EDIT_DATE = "EDIT_DATE";
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;

    /**
    *  完整的类名称字符串;
    **/
    public static final String web_game_user = "com.talvazo.enterprise.jy.baseinfo.WebGameUser";
}
