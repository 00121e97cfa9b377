/*
 * A file record of a family space, stored through NosqlPo in the "fy_file" table. Its row key
 * names are fyid, adddate and userid. name, url, username and userlogo are plain fields.
 * getAdddateStr turns adddate into display text.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 家园文件
 */
public class FyFile extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String fyid;
	private Long adddate;
	private String userid;
	private String name; // 文件名
	private String url;
	private String username;
	private String userlogo;

	@Override
	public String[] getRowKeyNames() {
		// The order is part of the contract: fyid, then adddate, then userid; reordering changes
		// what the base class receives.
		return new String[]{"fyid","adddate","userid"};
	}

	@Override
	public String getTablename() {
		return "fy_file";
	}

	public String getAdddateStr() {
		// Delegates to TimeUtil.getChatTime; the stored adddate stays the raw Long.
		return TimeUtil.getChatTime(adddate);
	}

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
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
