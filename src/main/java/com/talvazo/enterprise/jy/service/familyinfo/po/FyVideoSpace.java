/*
 * Holds one row of fy_video_space keyed by fyid, id and adddate, with name, count, logourl,
 * sortdate and userid as other values. toRowKey returns a copy holding only the three key fields,
 * and getAdddateStr formats adddate through TimeUtil.getChatTime.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class FyVideoSpace extends NosqlPo {
	private static final long serialVersionUID = 1L;

	@Override
	public String[] getRowKeyNames() {
		return new String[]{"fyid","id","adddate"};
	}
	
	@Override
	public String getTablename(){
		return "fy_video_space";
	}

	//rowkey start
	private String fyid;
	private String id;
	private Long adddate;
	//rowkey end
	
	
	
	private String name;
	/**
	 * A boxed Long, so it stays null until set, whereas sortdate is a primitive long that starts
	 * at 0.
	 */
	private Long count;
	private String logourl;
	/**
	 * 最新上传时间，毫秒
	 */
	protected long sortdate;
	/**
	 * 创建的家庭成员id
	 */
	private String userid;
	
	public FyVideoSpace toRowKey(){
		// Copies fyid, id and adddate; name, count, logourl and userid stay null and sortdate
		// stays 0.
		FyVideoSpace po = new FyVideoSpace();
		po.setFyid(fyid);
		po.setId(id);
		po.setAdddate(adddate);
		return po;
	}
	
	public String getAdddateStr(){
		// Passes adddate on even when it is null.
		return TimeUtil.getChatTime(adddate);
	}
	
	public String getFyid() {
		return fyid;
	}
	public void setFyid(String fyid) {
		this.fyid = fyid;
	}
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}
	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
	
	
	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}


	public long getSortdate() {
		return sortdate;
	}

	public void setSortdate(long sortdate) {
		this.sortdate = sortdate;
	}

	public String getUserid() {
		return userid;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	
}
