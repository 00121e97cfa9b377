package com.nortanix.app.jiawa.buz;

/**
 * 常数集合
 */
public class ConstantHelper {
	/** 默认分页大小 **/
	public static final int DEFAULT_PAGE_SIZE = 10;

	/** 普通分页大小 **/
	public static final int DEFAULT_NORMAL_PAGE_SIZE = 20;
	/** 默认最大列表长度 **/
	public static final int DEFAULT_NORMAL_MAX_LIST_SIZE = 200;
	/** 用户id参数 **/
	public static final String PARAM_UID = "uid";
	/** 私信链接前缀 **/
	public static final String MENTIONS_SCHEMA = "com.talvazo.enterprise.app.url://message_private_url";
}
