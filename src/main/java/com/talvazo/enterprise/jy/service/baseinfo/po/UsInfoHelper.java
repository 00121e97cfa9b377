/*
 * Gathers the names the dao layer uses for the user table. There are 24 DB_ column names and 24
 * matching java.sql.Types codes joined by suffix, plus 21 bean property names for the same
 * columns. The push columns have only a column name and a type, with no property-name constant.
 * UsInfo fields such as location or usertoken have no constant here at all.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 * UsInfo静态辅助类 .
 */
public interface UsInfoHelper {
	/** dao配置 **/
	public static final String us_info = "com.talvazo.enterprise.jy.userinfo.UsInfo" ;//dao
	
	/*数据库字段*/
	//主键 
	public final static String DB_ID   ="ID";
	//用户帐号 
	public final static String DB_PHONE_NUMBER   ="PHONE_NUMBER";
	//密码(把绝密密码通过密钥进行加密) 
	public final static String DB_PWD   ="PWD";
	//密钥(32位密钥) 
	public final static String DB_PWD_KEY   ="PWD_KEY";
	//别名 
	public final static String DB_ALIAS_NAME   ="ALIAS_NAME";
	//性别 
	public final static String DB_SEX   ="SEX";
	//推荐人用户帐号 
	public final static String DB_INTRO_PERSON_TEL   ="INTRO_PERSON_TEL";
	//绑定用户角色id 
	public final static String DB_ROLE_ID   ="ROLE_ID";
	//所在省份 
	public final static String DB_PROVINCE_ID   ="PROVINCE_ID";
	//所在市 
	public final static String DB_CITY_ID   ="CITY_ID";
	//对应百度city_code代码 
	public final static String DB_BD_CITY_CODE   ="BD_CITY_CODE";
	//注册时间 
	public final static String DB_ADD_DATE   ="ADD_DATE";
	//用户头像 
	public final static String DB_LOGO    ="LOGO";
	//用户状态 
	public final static String DB_USER_STATE   ="USER_STATE";
	//修改人id 
	public final static String DB_EDIT_ID   ="EDIT_ID";
	//修改时间 
	public final static String DB_EDIT_DATE   ="EDIT_DATE";
	//名字 
	public final static String DB_MJNAME   ="MJNAME";
	//出生日期 
	public final static String DB_BIRTHDAY   ="BIRTHDAY";
	//编辑状态时，收藏数 
	public final static String DB_BWCOUNT   ="BWCOUNT";
	//上官/空间状态时丰缘的红点数 
	public final static String DB_FYUNREADCOUNT   ="FYUNREADCOUNT";
	/**
	 * Like the three push columns below, this has a column name and a type code. Unlike them, it
	 * also has a property name, COVERLOGO, in the field group.
	 */
	public final static String DB_COVERLOGO = "COVERLOGO";
	
	public final static String DB_PUSHCHANNCELID = "PUSHCHANNCELID";
	public final static String DB_PUSHUSERID = "PUSHUSERID";
	public final static String DB_PUSHTAGS = "PUSHTAGS";
	
	/**
	 * Each code pairs with the DB_ constant of the same suffix. For example DB_PHONE_NUMBER goes
	 * with PHONE_NUMBER_Type, which is VARCHAR.
	 */
	public final static int ID_Type=Types.VARCHAR;
	public final static int PHONE_NUMBER_Type=Types.VARCHAR;
	public final static int PWD_Type=Types.VARCHAR;
	public final static int PWD_KEY_Type=Types.VARCHAR;
	public final static int ALIAS_NAME_Type=Types.VARCHAR;
	public final static int SEX_Type=Types.VARCHAR;
	public final static int INTRO_PERSON_TEL_Type=Types.VARCHAR;
	public final static int ROLE_ID_Type=Types.VARCHAR;
	public final static int PROVINCE_ID_Type=Types.VARCHAR;
	public final static int CITY_ID_Type=Types.VARCHAR;
	public final static int BD_CITY_CODE_Type=Types.VARCHAR;
	/**
	 * TIMESTAMP codes match the java.sql.Timestamp fields addDate, editDate and birthday in
	 * UsInfo.
	 */
	public final static int ADD_DATE_Type=Types.TIMESTAMP;
	public final static int LOGO_Type=Types.VARCHAR;
	public final static int USER_STATE_Type=Types.VARCHAR;
	public final static int EDIT_ID_Type=Types.VARCHAR;
	public final static int EDIT_DATE_Type=Types.TIMESTAMP;
	public final static int MJNAME_Type=Types.VARCHAR;
	public final static int BIRTHDAY_Type=Types.TIMESTAMP;
	/**
	 * BIGINT matches the Long fields bwcount and fyunreadcount in UsInfo.
	 */
	public final static int BWCOUNT_Type=Types.BIGINT;
	public final static int FYUNREADCOUNT_Type=Types.BIGINT;
	public final static int COVERLOGO_Type=Types.VARCHAR;
	/**
	 * These three are VARCHAR to match the String push fields in UsInfo.
	 */
	public final static int PUSHCHANNCELID_Type = Types.VARCHAR ;
	public final static int PUSHUSERID_Type = Types.VARCHAR ;
	public final static int PUSHTAGS_Type = Types.VARCHAR ;
	/*字段*/
	//主键 
	public final static String ID   ="id";
	/**
	 * Property names mirror the DB_ group in a different order, with COVERLOGO listed second. No
	 * constants are given for the push columns.
	 */
	public final static String COVERLOGO   ="coverlogo";
	//用户帐号 
	public final static String PHONE_NUMBER   ="phoneNumber";
	//密码(把绝密密码通过密钥进行加密) 
	public final static String PWD   ="pwd";
	//密钥(32位密钥) 
	public final static String PWD_KEY   ="pwdKey";
	//别名 
	public final static String ALIAS_NAME   ="aliasName";
	//性别 
	public final static String SEX   ="sex";
	//推荐人用户帐号 
	public final static String INTRO_PERSON_TEL   ="introPersonTel";
	//绑定用户角色id 
	public final static String ROLE_ID   ="roleId";
	//所在省份 
	public final static String PROVINCE_ID   ="provinceId";
	//所在市 
	public final static String CITY_ID   ="cityId";
	//对应百度city_code代码 
	public final static String BD_CITY_CODE   ="bdCityCode";
	//注册时间 
	public final static String ADD_DATE   ="addDate";
	//用户头像 
	public final static String LOGO   ="logo";
	//用户状态 
	public final static String USER_STATE   ="userState";
	//修改人id 
	public final static String EDIT_ID   ="editId";
	//修改时间 
	public final static String EDIT_DATE   ="editDate";
	//名字 
	public final static String MJNAME   ="mjname";
	//出生日期 
	public final static String BIRTHDAY   ="birthday";
	//编辑状态时，收藏数 
	public final static String BWCOUNT   ="bwcount";
	//上官/空间状态时丰缘的红点数 
	public final static String FYUNREADCOUNT   ="fyunreadcount";
		
}
