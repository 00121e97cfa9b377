/*
 * Subclass of FyUser that adds only a sort-column list holding ID.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
 *<br>群用户权限关系表实体类
 */

public class FyUserModel extends FyUser{

	private static final long serialVersionUID = 1L;

	public static final String[] SORT_DB_NAMES = {"ID"};

}
