/*
 * Holds the property name, column name and java.sql.Types code for each mapped WebGame field, plus
 * a class name string. RENQI is the only INTEGER column and EDIT_DATE the only TIMESTAMP column.
 * Everything else, including the flag fields, is VARCHAR.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

public interface WebGameHelper {
    public static final String ID = "id";
    public static final String DB_ID = "ID";
    public static final int ID_Type = Types.VARCHAR;

    /**
    * 游戏名称
    **/
    public static final String NAME = "name";
    public static final String DB_NAME = "NAME";
    public static final int NAME_Type = Types.VARCHAR;

    /**
    * LOGO路径
    **/
    public static final String LOGO = "logo";
    public static final String DB_LOGO = "LOGO";
    public static final int LOGO_Type = Types.VARCHAR;

    /**
    * 人气
    **/
    public static final String RENQI = "renqi";
    public static final String DB_RENQI = "RENQI";
    public static final int RENQI_Type = Types.INTEGER;

    /**
    * 游戏类型
    **/
    public static final String GAME_TYPE = "gameType";
    /**
     * CamelCase property names map to upper-case underscored columns; for example, gameType
     * becomes GAME_TYPE, needBrowser becomes NEED_BROWSER and runUrl becomes RUN_URL.
     */
    public static final String DB_GAME_TYPE = "GAME_TYPE";
    public static final int GAME_TYPE_Type = Types.VARCHAR;

    /**
     * 游戏是否需要使用浏览器访问
     **/
    public static final String NEED_BROWSER = "needBrowser";
    public static final String DB_NEED_BROWSER = "NEED_BROWSER";
    /**
     * needBrowser is a String on WebGame, so this column is VARCHAR and its flag values are held
     * as text.
     */
    public static final int NEED_BROWSER_Type = Types.VARCHAR;
    /**
    * 游戏url
    **/
    public static final String RUN_URL = "runUrl";
    public static final String DB_RUN_URL = "RUN_URL";
    public static final int RUN_URL_Type = Types.VARCHAR;
    /**
    * 是否自研作品
    **/
    public static final String MY_SELF = "mySelf";
    public static final String DB_MY_SELF = "MY_SELF";
    public static final int MY_SELF_Type = Types.VARCHAR;

    /**
    * 是否上线 1 2
    **/
    public static final String IS_ONLINE = "isOnline";
    public static final String DB_IS_ONLINE = "IS_ONLINE";
    /**
     * IS_ONLINE and DING_VALUE are VARCHAR, matching the String fields on WebGame, so their flag
     * values are stored as strings rather than integers.
     */
    public static final int IS_ONLINE_Type = Types.VARCHAR;

    /**
    * 顶值 1 2
    **/
    public static final String DING_VALUE = "dingValue";
    public static final String DB_DING_VALUE = "DING_VALUE";
    public static final int DING_VALUE_Type = Types.VARCHAR;

    /**
    * 游戏介绍
    **/
    public static final String INFO = "info";
    public static final String DB_INFO = "INFO";
    public static final int INFO_Type = Types.VARCHAR;

    /**
    * 轮播图
    **/
    public static final String IMAGES = "images";
    /**
     * IMAGES is a plain VARCHAR column. WebGame.getImagesProductImages parses its content only
     * when GuiJsonUtil.isJson accepts it.
     */
    public static final String DB_IMAGES = "IMAGES";
    public static final int IMAGES_Type = Types.VARCHAR;

    /**
    * 编辑者ID
    **/
    public static final String EDIT_ID = "editId";
    public static final String DB_EDIT_ID = "EDIT_ID";
    public static final int EDIT_ID_Type = Types.VARCHAR;

    /**
    * 编辑日期
    **/
    public static final String EDIT_DATE = "editDate";
    public static final String DB_EDIT_DATE = "EDIT_DATE";
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;

    /**
    *  完整的类名称字符串;
    **/
    public static final String web_game = "com.talvazo.enterprise.jy.baseinfo.WebGame";
}
