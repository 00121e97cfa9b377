/*
 * Per-day aggregate row in table eventtj_today for one event, split by day, device type and city,
 * as EventtjRecord.toEventtjToday builds it. It carries seven nullable Long counters (level0,
 * level00, and level1 to level5) and a separate primitive level. getAdddateStr and getTdayStr
 * format the stored timestamps through TimeUtil.getChatTime.
 */
package com.talvazo.enterprise.jy.service.tjinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class EventtjToday extends NosqlPo{

	private static final long serialVersionUID = 1L;
	private Long tday;
	private String eventid;
	private Long level0;
	private Long level00;
	private Long level1;
	private Long level2;
	private Long level3;
	private Long level4;
	private Long level5;
	private Long adddate;
	private String devicetype;
	private String citycode;
	
	/**
	 * Primitive, so it reads 0 until set, while the Long counters start null.
	 */
	protected long level;
	
	@Override
	public String getTablename() {
		return "eventtj_today";
	}
	@Override
	public String[] getRowKeyNames() {
		// Row key order: day, event, device type, city, then add date.
		return new String[]{"tday","eventid","devicetype","citycode", "adddate"};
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
	public Long getLevel0() {
		return level0;
	}
	public void setLevel0(Long level0) {
		this.level0 = level0;
	}
	public Long getLevel1() {
		return level1;
	}
	public void setLevel1(Long level1) {
		this.level1 = level1;
	}
	public Long getLevel2() {
		return level2;
	}
	public void setLevel2(Long level2) {
		this.level2 = level2;
	}
	public Long getLevel3() {
		return level3;
	}
	public void setLevel3(Long level3) {
		this.level3 = level3;
	}
	public Long getLevel4() {
		return level4;
	}
	public void setLevel4(Long level4) {
		this.level4 = level4;
	}
	public Long getLevel5() {
		return level5;
	}
	public void setLevel5(Long level5) {
		this.level5 = level5;
	}
	public Long getAdddate() {
		return adddate;
	}
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	public String getCitycode() {
		return citycode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getAdddateStr(){
		return TimeUtil.getChatTime(adddate);
	}
	public long getLevel() {
		return level;
	}
	public void setLevel(long level) {
		this.level = level;
	}
	public Long getLevel00() {
		return level00;
	}
	public void setLevel00(Long level00) {
		this.level00 = level00;
	}
	public String getTdayStr(){
		// Formats tday with the same formatter as adddate.
		return TimeUtil.getChatTime(tday);
	}
}
