/*
 * Integer notification ids: a base value of 100, then separate ids 101, 102, 104 and 105 so that
 * each message kind gets its own id.
 */
package com.nortanix.app.jiawa.tools.bean;

public class NotifyIdConstants {
	
	/**
	 * 推送消息初始的NotifyId
	 */
	public static final int PUSH_MESSAGE_NF_ID = 100;
	
	/**
	 * 圈子
	 */
	public static final int PUSH_MESSAGE_NF_BW_ID = 101;
	/**
	 * alarm
	 */
	public static final int PUSH_MESSAGE_NF_ALARM_ID = 102;
	/**
	 * 幅友
	 */
	public static final int PUSH_MESSAGE_NF_FY_ID = 104;
	/**
	 * IM
	 */
	public static final int PUSH_MESSAGE_IM_ID = 105;

}
