/*
 * Maps a row of user_record keyed by userid then adddate, with no other fields, so each record is
 * just a user and an adddate.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 * 用户上传记录表
 */
public class UserRecord extends NosqlPo {

	private static final long serialVersionUID = 1L;
	
	//用户id
	private String userid;
	
	//添加日期，唯一
	private Long adddate;
	
	public String[] getRowKeyNames() {
		return new String[]{"userid", "adddate"};
	}
	
	public String getTablename() {
		return "user_record";
	}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Long getAdddate() {
		return adddate;
	}

	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	
}
