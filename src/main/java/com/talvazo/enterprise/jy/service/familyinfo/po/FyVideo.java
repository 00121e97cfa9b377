/*
 * A family video record in the "fy_video" table, with the row key names fyid, spaceid, adddate and
 * userid. Besides the key it keeps the video name and url, a cover image url in logourl, and the
 * uploader's username and userlogo for display. getAdddateStr formats adddate the same way FyFile
 * does.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 家园视频
 */
public class FyVideo extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String fyid;
	private String spaceid; // 视频空间id
	private Long adddate;
	private String userid;
	private String name;
	private String url;
	private String logourl; // 封面图
	private String username;
	private String userlogo;

	@Override
	public String[] getRowKeyNames() {
		// Unlike FyFile, spaceid sits second, ahead of adddate, in the key name order.
		return new String[]{"fyid","spaceid","adddate","userid"};
	}

	@Override
	public String getTablename() {
		return "fy_video";
	}

	public String getAdddateStr() {
		// Display text from TimeUtil.getChatTime; adddate itself is left unchanged.
		return TimeUtil.getChatTime(adddate);
	}

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public String getSpaceid() {
		return spaceid;
	}

	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}
}
