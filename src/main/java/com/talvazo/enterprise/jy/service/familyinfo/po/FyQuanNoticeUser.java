/*
 * Holds one row of fy_quan_notice_user keyed by userid, adddate and noticeid, with read_state as
 * its only other value. getAdddateStr formats adddate through TimeUtil.getChatTime.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class FyQuanNoticeUser extends NosqlPo {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String[] getRowKeyNames() {
		// Lists all three key fields in the order userid, adddate, noticeid; read_state is not
		// part of the key.
		return new String[]{"userid","adddate","noticeid"};
	}
	
	@Override
	public String getTablename(){
		return "fy_quan_notice_user";
	}
	
	//rowkey start

	/**
	 * user_fy_id，家庭中的用户（管理员等）
	 */
	private String userid;
	private Long adddate;
	private String noticeid;
	
	//rowkey end

	private String read_state;
	
	public String getAdddateStr(){
		return TimeUtil.getChatTime(adddate);
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getRead_state() {
		return read_state;
	}

	public void setRead_state(String read_state) {
		this.read_state = read_state;
	}

	
}
