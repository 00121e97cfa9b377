/*
 * Stored record of one event for one user, kept in table eventtj_record and keyed by eventid,
 * userid and adddate. It holds device, version and city details, a success flag, and two start/end
 * time pairs, one for the phone side and one for the web side. calcTotalInterval and
 * calcWebInterval subtract those pairs. toEventtjToday starts a per-day aggregate row for the same
 * event, device type and city.
 */
package com.talvazo.enterprise.jy.service.tjinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class EventtjRecord extends NosqlPo{

	private static final long serialVersionUID = 1L;
	private String eventid;
	private String userid;
	private String deviceinfo;
	private String devicetype;
	private String appversion;
	
	
	private Long phonestart;
	private Long phoneend;
	private Long webstart;
	private Long webend;
	
	private Long adddate;
	
	
	private Integer sucflag;
	private String citycode;
	
	
	@Override
	public String getTablename() {
		return "eventtj_record";
	}
	@Override
	public String[] getRowKeyNames() {
		// The row key fields in order: event, then user, then add date.
		return new String[]{"eventid","userid","adddate"};
	}
	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}
	
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	
	public String getAppversion() {
		return appversion;
	}
	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}
	public Long getPhonestart() {
		return phonestart;
	}
	public void setPhonestart(Long phonestart) {
		this.phonestart = phonestart;
	}
	public Long getPhoneend() {
		return phoneend;
	}
	public void setPhoneend(Long phoneend) {
		this.phoneend = phoneend;
	}
	public Long getWebstart() {
		return webstart;
	}
	public void setWebstart(Long webstart) {
		this.webstart = webstart;
	}
	public Long getWebend() {
		return webend;
	}
	public void setWebend(Long webend) {
		this.webend = webend;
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
	
	
	public Long calcTotalInterval(){
		// A null or 0 sucflag gives -1 instead of a duration; with sucflag 1, phonestart 1000 and
		// phoneend 3500 the result is 2500.
		if(sucflag==null||sucflag==0){
			return -1l;
		}
		return phoneend-phonestart;
	}
	public String getCitycode() {
		return citycode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
	public Long calcWebInterval(){
		// No success check here: webstart 200 and webend 900 give 700 whatever sucflag holds.
		return webend-webstart;
	}

	public Integer getSucflag() {
		return sucflag;
	}
	public void setSucflag(Integer sucflag) {
		this.sucflag = sucflag;
	}
	
	/**
	 * Copies only eventid, devicetype and citycode and sets tday from adddate; the new row's Long
	 * level counters and adddate stay null.
	 */
	public EventtjToday toEventtjToday(){
		EventtjToday today = new EventtjToday();
		today.setEventid(eventid);
		today.setTday(getToday());
		today.setDevicetype(devicetype);
		today.setCitycode(citycode);
		return today;
	}
	
	public Long getToday(){
		// The day value TimeUtil.getToday derives from adddate, which toEventtjToday stores as
		// tday.
		return TimeUtil.getToday(adddate);
	}
	
	
	
}
