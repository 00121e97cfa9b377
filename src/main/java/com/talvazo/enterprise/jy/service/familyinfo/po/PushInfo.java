/*
 * Plain serializable record of one push command: the user who triggered it, the user type, the
 * command type, the user and command payload strings, and a time. Unlike the other classes here it
 * does not extend NosqlPo, so it has no table name or row key.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.Serializable;

public class PushInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private Long adddate;
	private String optuserid;
	private String usertype;
	private String cmdtype;
	private String userdata;
	private String cmddata;
	
	public String getAdddateStr() {
		// There is no null guard: adddate goes straight to TimeUtil.getChatTime, unlike the Msg*
		// classes, which return an empty string for a null date.
		return TimeUtil.getChatTime(adddate);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getCmdtype() {
		return cmdtype;
	}
	public void setCmdtype(String cmdtype) {
		this.cmdtype = cmdtype;
	}
	public String getUserdata() {
		return userdata;
	}
	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}
	public String getCmddata() {
		return cmddata;
	}
	public void setCmddata(String cmddata) {
		this.cmddata = cmddata;
	}
	public Long getAdddate() {
		return adddate;
	}
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getOptuserid() {
		return optuserid;
	}

	public void setOptuserid(String optuserid) {
		this.optuserid = optuserid;
	}
	
	
}
