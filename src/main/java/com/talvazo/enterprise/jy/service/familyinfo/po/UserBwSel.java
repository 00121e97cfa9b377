/*
 * Maps a row of user_bw_sel that ties a user to a bwid, keyed by userid, adddate and bwid in that
 * order.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class UserBwSel extends NosqlPo {

	private static final long serialVersionUID = 1L;
	
	private String userid;
	
	private Long adddate;
	
	private String bwid;
	
	public String[] getRowKeyNames() {
		return new String[]{"userid", "adddate", "bwid"};
	}
	
	public String getTablename() {
		return "user_bw_sel";
	}
	
	public String getAdddateStr() {
		// adddate goes to TimeUtil.getChatTime unchecked, so a null or zero value reaches that
		// call as is.
		return TimeUtil.getChatTime(adddate);//用于聊天
	}

	public String getBwid() {
		return bwid;
	}

	public void setBwid(String bwid) {
		this.bwid = bwid;
	}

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
	
}
