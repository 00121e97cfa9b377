/*
 * Maps each BgSound property name to its column name and java.sql.Types code, plus a qualified
 * name string in bg_sound. Column names are the upper-case underscore form of the property names,
 * e.g. sortIndex to SORT_INDEX.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 * 背景音乐表
 *
 */
public  interface BgSoundHelper
{     
	public static final String ID = "id";
	public static final String DB_ID = "ID";
	public static final int ID_Type = Types.VARCHAR;
	
	/** The constant NAME */
	public static final String NAME = "name";
	public static final String DB_NAME = "NAME";
	public static final int NAME_Type = Types.VARCHAR;
	
	/** The constant URL */
	public static final String URL = "url";
	public static final String DB_URL = "URL";
	public static final int URL_Type = Types.VARCHAR;
	
	/** The constant SORT_INDEX */
	public static final String SORT_INDEX = "sortIndex";
	public static final String DB_SORT_INDEX = "SORT_INDEX";
	/**
	 * The only INTEGER column; editDate is TIMESTAMP and the rest are VARCHAR.
	 */
	public static final int SORT_INDEX_Type = Types.INTEGER;
	
	/** The constant USESTATE */
	public static final String USESTATE = "usestate";
	public static final String DB_USESTATE = "USESTATE";
	public static final int USESTATE_Type = Types.VARCHAR;
	
	/** The constant EDIT_ID */
	public static final String EDIT_ID = "editId";
	public static final String DB_EDIT_ID = "EDIT_ID";
	public static final int EDIT_ID_Type = Types.VARCHAR;
	
	/** The constant EDIT_DATE */
	public static final String EDIT_DATE = "editDate";
	public static final String DB_EDIT_DATE = "EDIT_DATE";
	public static final int EDIT_DATE_Type = Types.TIMESTAMP;
	
    
    /**
     * Written without public, but every interface field is implicitly public, static and final, so
     * it is as visible as the other constants.
     */
    static final String bg_sound  = "com.talvazo.enterprise.jy.baseinfo.BgSound";

}
