/*
 * Names each column of the popular-city table three ways: the DB_ constant gives the column, the
 * plain constant gives the bean property, and the _Type constant gives its java.sql.Types code.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 *<br>城市热门常量
 */

public interface CityOnlineHelper {

	int ID_Type = Types.VARCHAR;
	/**
	 * Dotted entity name string; its path lacks the service segment found in CityOnline's own
	 * package.
	 */
	String city_online = "com.talvazo.enterprise.jy.baseinfo.CityOnline";

	String DB_ID = "ID";
	String ID = "id";
	
	String DB_PROVINCE_ID = "PROVINCE_ID";
	String PROVINCE_ID = "provinceId";
	int PROVINCE_ID_Type = Types.VARCHAR;
	
	String DB_CITY_ID = "CITY_ID";
	String CITY_ID = "cityId";
	int CITY_ID_Type = Types.VARCHAR;
	
	String DB_CITY_NAME = "CITY_NAME";
	String CITY_NAME = "cityName";
	int CITY_NAME_Type = Types.VARCHAR;
	
	String DB_BD_CITY_CODE = "BD_CITY_CODE";
	String BD_CITY_CODE = "bdCityCode";
	int BD_CITY_CODE_Type = Types.VARCHAR;
	
	String DB_FIRST_CHAR = "FIRST_CHAR";
	String FIRST_CHAR = "firstChar";
	/**
	 * FIRST_CHAR and IS_HOT are the only CHAR columns here; the other text columns are VARCHAR.
	 */
	int FIRST_CHAR_Type = Types.CHAR;
	
	String DB_IS_HOT = "IS_HOT";
	String IS_HOT = "isHot";
	int IS_HOT_Type = Types.CHAR;
	
	String DB_OPEN_STATE = "OPEN_STATE";
	String OPEN_STATE = "openState";
	int OPEN_STATE_Type = Types.VARCHAR;
	
	String DB_EDIT_ID = "EDIT_ID";
	String EDIT_ID = "editId";
	int EDIT_ID_Type = Types.VARCHAR;
	
	String DB_EDIT_DATE = "EDIT_DATE";
	String EDIT_DATE = "editDate";
	int EDIT_DATE_Type = Types.TIMESTAMP;
	
	String DB_PINYIN = "PINYIN";
	String PINYIN = "pinyin";
	int PINYIN_Type = Types.VARCHAR;
	

}
