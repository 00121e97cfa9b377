/*
 * Gathers the names the dao layer needs for the region table. The names fall into three groups
 * joined by suffix: column names prefixed DB_, java.sql.Types codes ending in _Type, and bean
 * property names matching the fields of Region. All are compile-time constants on an interface, so
 * callers read them directly or by implementing it.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 * Region静态辅助类 .
 */
public interface RegionHelper {
	/** dao配置 **/
	public static final String region = "com.talvazo.enterprise.jy.baseinfo.Region" ;//dao
	
	/*数据库字段*/
	//主键 
	public final static String DB_ID   ="ID";
	//父地区id 
	public final static String DB_PARENT_ID   ="PARENT_ID";
	//层级 
	public final static String DB_LEVEL_VALUE   ="LEVEL_VALUE";
	//排序值 
	public final static String DB_SORT_INDEX   ="SORT_INDEX";
	//名称 
	public final static String DB_NAME   ="NAME";
	//修改人id 
	public final static String DB_EDIT_ID   ="EDIT_ID";
	//修改时间 
	public final static String DB_EDIT_DATE   ="EDIT_DATE";
	/**
	 * Each code pairs with the DB_ column of the same suffix. For example DB_LEVEL_VALUE goes with
	 * LEVEL_VALUE_Type, Types.INTEGER, which matches Region's Integer levelValue. DB_EDIT_DATE
	 * goes with TIMESTAMP, matching java.sql.Timestamp editDate.
	 */
	public final static int ID_Type=Types.VARCHAR;
	public final static int PARENT_ID_Type=Types.VARCHAR;
	public final static int LEVEL_VALUE_Type=Types.INTEGER;
	public final static int SORT_INDEX_Type=Types.INTEGER;
	public final static int NAME_Type=Types.VARCHAR;
	public final static int EDIT_ID_Type=Types.VARCHAR;
	public final static int EDIT_DATE_Type=Types.TIMESTAMP;
	
	/*字段*/
	//主键 
	public final static String ID   ="id";
	//父地区id 
	public final static String PARENT_ID   ="parentId";
	//层级 
	public final static String LEVEL_VALUE   ="levelValue";
	//排序值 
	public final static String SORT_INDEX   ="sortIndex";
	//名称 
	public final static String NAME   ="name";
	//修改人id 
	public final static String EDIT_ID   ="editId";
	//修改时间 
	public final static String EDIT_DATE   ="editDate";
	
}
