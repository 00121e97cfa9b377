/*
 * Row in table eventtj_today_record that ties one user to a level value for an event on a given
 * day; getAdddateStr formats adddate through TimeUtil.getChatTime.
 */
package com.talvazo.enterprise.jy.service.tjinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class EventtjTodayRecord extends NosqlPo{

	private static final long serialVersionUID = 1L;
	
	private Long tday;
	private String eventid;
	private Long levelv;
	private String userid;
	private Long adddate;
	
	@Override
	public String getTablename() {
		return "eventtj_today_record";
	}
	@Override
	public String[] getRowKeyNames() {
		// levelv sits in the row key after day and event and before userid and add date.
		return new String[]{"tday","eventid","levelv","userid", "adddate"};
	}
	
	public Long getTday() {
		return tday;
	}
	public void setTday(Long tday) {
		this.tday = tday;
	}
	public String getEventid() {
		return eventid;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	public Long getLevelv() {
		return levelv;
	}
	public void setLevelv(Long levelv) {
		this.levelv = levelv;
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
	
	public String getAdddateStr(){
		return TimeUtil.getChatTime(adddate);
	}
	

}
