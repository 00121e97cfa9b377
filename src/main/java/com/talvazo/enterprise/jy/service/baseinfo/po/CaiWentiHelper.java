/*
 * Maps each CaiWenti property name to its column name and java.sql.Types code, plus a qualified
 * name string in cai_wenti. Column names are the upper-case underscore form of the property names,
 * e.g. queLogo to QUE_LOGO and isOnline to IS_ONLINE.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 * 问题与答案表
 *
 */
public  interface CaiWentiHelper
{     
	public static final String ID = "id";
	public static final String DB_ID = "ID";
	public static final int ID_Type = Types.VARCHAR;
	
	/** The constant TYPE_ID */
	public static final String TYPE_ID = "typeId";
	public static final String DB_TYPE_ID = "TYPE_ID";
	public static final int TYPE_ID_Type = Types.VARCHAR;
	
	/** The constant IS_ONLINE */
	public static final String IS_ONLINE = "isOnline";
	public static final String DB_IS_ONLINE = "IS_ONLINE";
	/**
	 * isOnline is declared VARCHAR, in line with the String field, not as a boolean column.
	 */
	public static final int IS_ONLINE_Type = Types.VARCHAR;
	
	/** The constant QUE */
	public static final String QUE = "que";
	public static final String DB_QUE = "QUE";
	public static final int QUE_Type = Types.VARCHAR;
	
	/** The constant ANW */
	public static final String ANW = "anw";
	public static final String DB_ANW = "ANW";
	public static final int ANW_Type = Types.VARCHAR;
	
	/** The constant SORT_INDEX */
	public static final String SORT_INDEX = "sortIndex";
	public static final String DB_SORT_INDEX = "SORT_INDEX";
	/**
	 * sortIndex is the one INTEGER column; addDate and editDate are TIMESTAMP and every other
	 * column is VARCHAR.
	 */
	public static final int SORT_INDEX_Type = Types.INTEGER;
	
	/** The constant QUE_LOGO */
	public static final String QUE_LOGO = "queLogo";
	public static final String DB_QUE_LOGO = "QUE_LOGO";
	public static final int QUE_LOGO_Type = Types.VARCHAR;
	
	/** The constant ANW_LOGO */
	public static final String ANW_LOGO = "anwLogo";
	public static final String DB_ANW_LOGO = "ANW_LOGO";
	public static final int ANW_LOGO_Type = Types.VARCHAR;
	
	/** The constant ADD_ID */
	public static final String ADD_ID = "addId";
	public static final String DB_ADD_ID = "ADD_ID";
	/**
	 * The add fields (ADD_ID, ADD_DATE) and edit fields (EDIT_ID, EDIT_DATE) follow the same
	 * id-then-timestamp pairing as BgSound's edit columns.
	 */
	public static final int ADD_ID_Type = Types.VARCHAR;
	
	/** The constant ADD_DATE */
	public static final String ADD_DATE = "addDate";
	public static final String DB_ADD_DATE = "ADD_DATE";
	public static final int ADD_DATE_Type = Types.TIMESTAMP;
	
	/** The constant EDIT_ID */
	public static final String EDIT_ID = "editId";
	public static final String DB_EDIT_ID = "EDIT_ID";
	public static final int EDIT_ID_Type = Types.VARCHAR;
	
	/** The constant EDIT_DATE */
	public static final String EDIT_DATE = "editDate";
	public static final String DB_EDIT_DATE = "EDIT_DATE";
	public static final int EDIT_DATE_Type = Types.TIMESTAMP;
	
    
    /**
     * Lacks the public modifier, but interface fields are implicitly public static final, so it is
     * reachable like the rest.
     */
    static final String cai_wenti  = "com.talvazo.enterprise.jy.baseinfo.CaiWenti";

}
