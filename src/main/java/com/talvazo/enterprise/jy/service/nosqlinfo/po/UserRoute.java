/*
 * One point of a user's route in "user_route", with the row key names userid then adddate, so a
 * user has one key per adddate. address and latlon describe the place.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 * 用户轨迹点
 */
public class UserRoute extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String userid;
	private Long adddate;
	private String address;
	/**
	 * A single String rather than two numbers; this class does not parse it.
	 */
	private String latlon; // 坐标 "纬度,经度"

	@Override
	public String[] getRowKeyNames() {
		return new String[]{"userid","adddate"};
	}

	@Override
	public String getTablename() {
		return "user_route";
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatlon() {
		return latlon;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}
}
