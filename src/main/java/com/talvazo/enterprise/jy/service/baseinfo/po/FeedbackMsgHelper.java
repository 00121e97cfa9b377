/*
 * Names each feedback-table column three ways: the DB_ column name, the bean property name and the
 * java.sql.Types code used for it.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.sql.Types;

/**
 *<br>意见反馈常量
 */

public interface FeedbackMsgHelper {

	int ID_Type = Types.VARCHAR;
	String feedback_msg = "com.talvazo.enterprise.jy.baseinfo.FeedbackMsg";

	String DB_ID = "ID";
	String ID = "id";
	
	String DB_NAME = "NAME";
	String NAME = "name";
	int NAME_Type = Types.VARCHAR;
	
	String DB_EMAIL = "EMAIL";
	String EMAIL = "email";
	int EMAIL_Type = Types.VARCHAR;
	
	String DB_TEL = "TEL";
	String TEL = "tel";
	int TEL_Type = Types.VARCHAR;
	
	String DB_CONTENT = "CONTENT";
	String CONTENT = "content";
	/**
	 * CONTENT and HAND_CONTENT are the only LONGVARCHAR columns; the other text columns are
	 * VARCHAR.
	 */
	int CONTENT_Type = Types.LONGVARCHAR;
	
	String DB_HAND_STATE = "HAND_STATE";
	String HAND_STATE = "handState";
	int HAND_STATE_Type = Types.VARCHAR;
	
	String DB_HAND_CONTENT = "HAND_CONTENT";
	String HAND_CONTENT = "handContent";
	int HAND_CONTENT_Type = Types.LONGVARCHAR;
	
	String DB_EDIT_ID = "EDIT_ID";
	String EDIT_ID = "editId";
	int EDIT_ID_Type = Types.VARCHAR;
	
	String DB_EDIT_DATE = "EDIT_DATE";
	String EDIT_DATE = "editDate";
	int EDIT_DATE_Type = Types.TIMESTAMP;
	
	String DB_ADD_DATE = "ADD_DATE";
	String ADD_DATE = "addDate";
	int ADD_DATE_Type = Types.TIMESTAMP;
	

}
