/*
 * Maps each AuthCode property name to its database column name and java.sql.Types code, plus a
 * qualified name string held in auth_code. Column names are the upper-case, underscore-separated
 * form of the property names, e.g. deadDate to DEAD_DATE.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

public  interface AuthCodeHelper
{  
    public static final String auth_code  = "com.talvazo.enterprise.jy.baseinfo.AuthCode";
	public static final String ID = "id";
	public static final String DB_ID = "ID";
	/**
	 * Only deadDate is TIMESTAMP; the other three columns are VARCHAR.
	 */
	public static final int ID_Type = Types.VARCHAR;
	
	/** The constant TEL */
	public static final String TEL = "tel";
	public static final String DB_TEL = "TEL";
	public static final int TEL_Type = Types.VARCHAR;
	
	/** The constant CODE */
	public static final String CODE = "code";
	public static final String DB_CODE = "CODE";
	public static final int CODE_Type = Types.VARCHAR;
	
	/** The constant DEAD_DATE */
	public static final String DEAD_DATE = "deadDate";
	public static final String DB_DEAD_DATE = "DEAD_DATE";
	public static final int DEAD_DATE_Type = Types.TIMESTAMP;

}
