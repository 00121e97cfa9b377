/*
 * Model subclass of FeedbackMsg that adds only a sort-column list holding ID.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

/**
 *<br>意见反馈实体类
 */

public class FeedbackMsgModel extends FeedbackMsg{

	private static final long serialVersionUID = 1L;

	public static final String[] SORT_DB_NAMES = {"ID"};

}
