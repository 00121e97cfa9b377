/*
 * Stores a user's last reported location in "user_heart". The only row key name is userid, so each
 * user maps to one key. adddate, city, distruct and latlon are its values.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 * 用户最近一次上报的位置
 */
public class UserHeart extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String userid;
	private Long adddate;
	private String city;
	private String distruct; // 区县
	/**
	 * Both coordinates are packed into one String; callers must split and parse it themselves.
	 */
	private String latlon; // 坐标 "纬度,经度"

	@Override
	public String[] getRowKeyNames() {
		return new String[]{"userid"};
	}

	@Override
	public String getTablename() {
		return "user_heart";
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistruct() {
		return distruct;
	}

	public void setDistruct(String distruct) {
		this.distruct = distruct;
	}

	public String getLatlon() {
		return latlon;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}
}
