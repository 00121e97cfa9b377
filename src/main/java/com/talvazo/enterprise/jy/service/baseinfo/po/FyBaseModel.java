/*
 * Subclass of FyBase that adds only a sort-column list holding ID.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
 *<br>实体类
 */

public class FyBaseModel extends FyBase{

	private static final long serialVersionUID = 1L;

	public static final String[] SORT_DB_NAMES = {"ID"};

}
