/*
 * Holds one row of fy_quan_notice keyed by id and adddate. Each user_fy_id field has a
 * from_user_fy_id twin, giving id, type, name and logo for two parties, alongside notice_type,
 * push_state, action_state, msg and read_state. generateId builds an id string from user_fy_id and
 * adddate but does not store it. A caller that wants that string as the key must set both fields
 * first and then pass the result to setId.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 家庭圈消息表
 *
 */
public class FyQuanNotice extends NosqlPo {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String[] getRowKeyNames() {
		// id comes before adddate in the key. Only these two fields are listed, so the party
		// fields and states are plain values.
		return new String[]{"id","adddate"};
	}
	
	@Override
	public String getTablename(){
		return "fy_quan_notice";
	}

//	rowkey ---start
	private Long adddate;
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
//	rowkey ---end
	
	
	private String user_fy_id;
	private String from_user_fy_id;
	private String user_fy_id_type;
	private String from_user_fy_id_type;
	private String from_user_fy_id_name;
	private String from_user_fy_id_logo;
	private String user_fy_id_name;
	private String user_fy_id_logo;
	private String notice_type;
	private String push_state;
	private String action_state;
	private String msg;
	/**
	 * Protected, unlike the other non-key fields.
	 */
	protected String read_state;
	
	public String getUser_fy_id() {
		return user_fy_id;
	}
	public void setUser_fy_id(String user_fy_id) {
		this.user_fy_id = user_fy_id;
	}
	public String getFrom_user_fy_id() {
		return from_user_fy_id;
	}
	public void setFrom_user_fy_id(String from_user_fy_id) {
		this.from_user_fy_id = from_user_fy_id;
	}
	

	public String getUser_fy_id_type() {
		return user_fy_id_type;
	}
	public void setUser_fy_id_type(String user_fy_id_type) {
		this.user_fy_id_type = user_fy_id_type;
	}
	public String getFrom_user_fy_id_type() {
		return from_user_fy_id_type;
	}
	public void setFrom_user_fy_id_type(String from_user_fy_id_type) {
		this.from_user_fy_id_type = from_user_fy_id_type;
	}
	public String getFrom_user_fy_id_name() {
		return from_user_fy_id_name;
	}
	public void setFrom_user_fy_id_name(String from_user_fy_id_name) {
		this.from_user_fy_id_name = from_user_fy_id_name;
	}
	public String getFrom_user_fy_id_logo() {
		return from_user_fy_id_logo;
	}
	public void setFrom_user_fy_id_logo(String from_user_fy_id_logo) {
		this.from_user_fy_id_logo = from_user_fy_id_logo;
	}
	public String getUser_fy_id_name() {
		return user_fy_id_name;
	}
	public void setUser_fy_id_name(String user_fy_id_name) {
		this.user_fy_id_name = user_fy_id_name;
	}
	public String getUser_fy_id_logo() {
		return user_fy_id_logo;
	}
	public void setUser_fy_id_logo(String user_fy_id_logo) {
		this.user_fy_id_logo = user_fy_id_logo;
	}
	
	
	public String getNotice_type() {
		return notice_type;
	}
	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}
	public String getPush_state() {
		return push_state;
	}
	public void setPush_state(String push_state) {
		this.push_state = push_state;
	}
	public String getAction_state() {
		return action_state;
	}
	public void setAction_state(String action_state) {
		this.action_state = action_state;
	}
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public Long getAdddate() {
		return adddate;
	}
	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	public String getAdddateStr(){
		// Passes adddate to TimeUtil.getChatTime even when it is null.
		return TimeUtil.getChatTime(adddate);
	}
	
	public String getRead_state() {
		return read_state;
	}
	public void setRead_state(String read_state) {
		this.read_state = read_state;
	}
	public String generateId() {
		// Java string concatenation turns null into "null". For example, user_fy_id "a1" with
		// adddate 1700 gives "a1_1700", and with both unset gives "null_null". The id field itself
		// is neither read nor changed.
		return user_fy_id + "_" + adddate;
	}
	
	

	
}
