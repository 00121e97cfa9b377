/*
 * Maps a row of user_heart_online holding a user, a device type, a daydate value and an adddate.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

public class UserHeartOnline extends NosqlPo {

	private static final long serialVersionUID = 1L;
	
	private String userid;
	
	private Long adddate;
	
	private Long daydate;
	
	private String devicetype;
	
	/**
	 * adddate is not in this key, so records that share daydate, userid and devicetype share one
	 * row key, with daydate leading.
	 */
	public String[] getRowKeyNames() {
		return new String[]{"daydate", "userid", "devicetype"};
	}
	
	public String getTablename() {
		return "user_heart_online";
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
	
	public Long getDaydate() {
		return daydate;
	}

	public void setDaydate(Long daydate) {
		this.daydate = daydate;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	
}
