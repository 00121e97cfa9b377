/*
 * Names each column of the FyBase table three ways: the DB_ constant gives the column, the plain
 * constant gives the property name, and the _Type constant gives the java.sql.Types code to bind
 * it with. The table covers naming, owner, storage space, location, profile text, images, many
 * counters and a child-id list. Only the constants are shown here, with no code that reads them.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 *<br>实体常量
 */

public interface FyBaseHelper {

	int ID_Type = Types.VARCHAR;
	/**
	 * Dotted entity name string, held apart from the column constants.
	 */
	String fy_base = "com.talvazo.enterprise.jy.baseinfo.FyBase";

	String DB_ID = "ID";
	String ID = "id";
	
	String DB_TYPE = "TYPE";
	String TYPE = "type";
	int TYPE_Type = Types.VARCHAR;
	
	String DB_NAME = "NAME";
	String NAME = "name";
	int NAME_Type = Types.VARCHAR;
	
	String DB_UNIQUENAME = "UNIQUENAME";
	String UNIQUENAME = "uniquename";
	int UNIQUENAME_Type = Types.VARCHAR;
	
	String DB_USERID = "USERID";
	String USERID = "userid";
	int USERID_Type = Types.VARCHAR;
	
	/**
	 * Both space sizes are BIGINT, so they bind as 64-bit integers.
	 */
	String DB_SPACEMAXSIZE = "SPACEMAXSIZE";
	String SPACEMAXSIZE = "spacemaxsize";
	int SPACEMAXSIZE_Type = Types.BIGINT;
	
	String DB_SPACECURSIZE = "SPACECURSIZE";
	String SPACECURSIZE = "spacecursize";
	int SPACECURSIZE_Type = Types.BIGINT;
	
	String DB_ADDRESS = "ADDRESS";
	String ADDRESS = "address";
	int ADDRESS_Type = Types.VARCHAR;
	
	String DB_PROVINCE = "PROVINCE";
	String PROVINCE = "province";
	int PROVINCE_Type = Types.VARCHAR;
	
	String DB_CITY = "CITY";
	String CITY = "city";
	int CITY_Type = Types.VARCHAR;
	
	String DB_DISTRICT = "DISTRICT";
	String DISTRICT = "district";
	int DISTRICT_Type = Types.VARCHAR;
	
	String DB_LOCATION = "LOCATION";
	String LOCATION = "location";
	int LOCATION_Type = Types.VARCHAR;
	
	String DB_INTRO = "INTRO";
	String INTRO = "intro";
	int INTRO_Type = Types.VARCHAR;
	
	String DB_ADDDATE = "ADDDATE";
	String ADDDATE = "adddate";
	int ADDDATE_Type = Types.TIMESTAMP;
	
	String DB_EDIT_DATE = "EDIT_DATE";
	/**
	 * The property is editdate, all lower case, while the column is EDIT_DATE; ADDDATE has no
	 * underscore in either form.
	 */
	String EDIT_DATE = "editdate";
	int EDIT_DATE_Type = Types.TIMESTAMP;
	
	String DB_INDEXSTATE = "INDEXSTATE";
	String INDEXSTATE = "indexstate";
	int INDEXSTATE_Type = Types.VARCHAR;
	
	String DB_OPENFLAG = "OPENFLAG";
	String OPENFLAG = "openflag";
	int OPENFLAG_Type = Types.VARCHAR;
	
	String DB_IMID = "IMID";
	String IMID = "imid";
	int IMID_Type = Types.VARCHAR;
	
	String DB_LOGO = "LOGO";
	String LOGO = "logo";
	int LOGO_Type = Types.VARCHAR;
	
	String DB_ERCODELOGO = "ERCODELOGO";
	String ERCODELOGO = "ercodelogo";
	int ERCODELOGO_Type = Types.VARCHAR;
	
	/**
	 * Every counter column from here on is typed BIGINT.
	 */
	String DB_FOLLOWCOUNT = "FOLLOWCOUNT";
	String FOLLOWCOUNT = "followcount";
	int FOLLOWCOUNT_Type = Types.BIGINT;
	
	String DB_BZCOUNT = "BZCOUNT";
	String BZCOUNT = "bzcount";
	int BZCOUNT_Type = Types.BIGINT;
	
	String DB_BWCOUNT = "BWCOUNT";
	String BWCOUNT = "bwcount";
	int BWCOUNT_Type = Types.BIGINT;
	
	String DB_BWCOMMENTCOUNT = "BWCOMMENTCOUNT";
	String BWCOMMENTCOUNT = "bwcommentcount";
	int BWCOMMENTCOUNT_Type = Types.BIGINT;
	
	String DB_FANSCOUNT = "FANSCOUNT";
	String FANSCOUNT = "fanscount";
	int FANSCOUNT_Type = Types.BIGINT;
	
	String DB_FRIENDCOUNT = "FRIENDCOUNT";
	String FRIENDCOUNT = "friendcount";
	int FRIENDCOUNT_Type = Types.BIGINT;
	
	String DB_PHOTOCOUNT = "PHOTOCOUNT";
	String PHOTOCOUNT = "photocount";
	int PHOTOCOUNT_Type = Types.BIGINT;
	
	String DB_VIDEOCOUNT = "VIDEOCOUNT";
	String VIDEOCOUNT = "videocount";
	int VIDEOCOUNT_Type = Types.BIGINT;
	
	String DB_FILECOUNT = "FILECOUNT";
	String FILECOUNT = "filecount";
	int FILECOUNT_Type = Types.BIGINT;
	
	String DB_MEMBERCOUNT = "MEMBERCOUNT";
	String MEMBERCOUNT = "membercount";
	int MEMBERCOUNT_Type = Types.BIGINT;
	
	String DB_MEMBERMAXCOUNT = "MEMBERMAXCOUNT";
	String MEMBERMAXCOUNT = "membermaxcount";
	int MEMBERMAXCOUNT_Type = Types.BIGINT;
	
	String DB_CITYCODE = "CITYCODE";
	String CITYCODE = "citycode";
	int CITYCODE_Type = Types.VARCHAR;
	
	String DB_NOTICECOUNT = "NOTICECOUNT";
	String NOTICECOUNT = "noticecount";
	int NOTICECOUNT_Type = Types.BIGINT;
	
	/**
	 * CHILDIDS is the only LONGVARCHAR column; every other text column is VARCHAR.
	 */
	String DB_CHILDIDS = "CHILDIDS";
	String CHILDIDS = "childids";
	int CHILDIDS_Type = Types.LONGVARCHAR;
	
	String DB_NOFRIENDBW = "NOFRIENDBW";
	String NOFRIENDBW = "nofriendbw";
	int NOFRIENDBW_Type = Types.VARCHAR;
	
	/**
	 * GRADEVALUE is a BIGINT like the counters.
	 */
	String DB_GRADEVALUE = "GRADEVALUE";
	String GRADEVALUE = "gradevalue";
	int GRADEVALUE_Type = Types.BIGINT;
	
	

}
