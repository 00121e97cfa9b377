/*
 * Maps a row of user_checkcode that stores a code for a phone number, keyed by telno then adddate,
 * with deaddate held alongside.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 小眼睛获取验证码
 绑定验证码
 修改手机号验证码
 */
public class UserCheckcode extends NosqlPo {

	private static final long serialVersionUID = 1L;
	
	private String telno;
	
	private String code;
	
	private Long deaddate;
	
	private Long adddate;
	
	/**
	 * deaddate is not part of the key, and nothing in this class compares it with the current
	 * time.
	 */
	public String[] getRowKeyNames() {
		return new String[]{"telno", "adddate"};
	}
	
	public String getTablename() {
		return "user_checkcode";
	}
	
	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getDeaddate() {
		return deaddate;
	}

	public void setDeaddate(Long deaddate) {
		this.deaddate = deaddate;
	}

	public Long getAdddate() {
		return adddate;
	}

	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	
}
