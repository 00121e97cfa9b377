/*
 * Names each column of the group-user table three ways: the DB_ column, the property name and the
 * java.sql.Types code.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 *<br>群用户权限关系表常量
 */

public interface FyUserHelper {

	int ID_Type = Types.VARCHAR;
	String fy_user = "com.talvazo.enterprise.jy.baseinfo.FyUser";

	String DB_ID = "ID";
	String ID = "id";
	
	String DB_FYID = "FYID";
	String FYID = "fyid";
	int FYID_Type = Types.VARCHAR;
	
	String DB_USERID = "USERID";
	String USERID = "userid";
	int USERID_Type = Types.VARCHAR;
	
	String DB_JSONDATA = "JSONDATA";
	String JSONDATA = "jsondata";
	/**
	 * JSONDATA and POWER hold JSON text, so both are LONGVARCHAR.
	 */
	int JSONDATA_Type = Types.LONGVARCHAR;
	
	String DB_POWER = "POWER";
	String POWER = "power";
	int POWER_Type = Types.LONGVARCHAR;
	
	String DB_ADDDATE = "ADDDATE";
	String ADDDATE = "adddate";
	int ADDDATE_Type = Types.TIMESTAMP;
	
	String DB_EDIT_DATE = "EDIT_DATE";
	/**
	 * The property is editdate while the column is EDIT_DATE.
	 */
	String EDIT_DATE = "editdate";
	int EDIT_DATE_Type = Types.TIMESTAMP;
	

}
