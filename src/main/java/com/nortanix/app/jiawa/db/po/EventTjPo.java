/*
 * Serializable record of one event: ids, device and version text, phone-side and server-side start
 * and end times, an add time and a success flag, constructed with the name event_tj for
 * AbstractDbPo.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 事件统计，上传后删除
 */
public class EventTjPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 事件 **/
	private String eventid;
	private String userid;
	private String citycode;
	private String deviceinfo;
	private String devicetype;
	private String appversion;
	/** 手机端开始、结束时间 **/
	private long phonestart;
	private long phoneend;
	/** 服务端开始、结束时间 **/
	private long webstart;
	private long webend;
	/**
	 * All long fields stay 0 until set; no time unit is enforced here.
	 */
	private long adddate;
	/** 1成功 0失败 **/
	private int sucflag;

	public EventTjPo() {
		super("event_tj");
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

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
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

	public long getPhonestart() {
		return phonestart;
	}

	public void setPhonestart(long phonestart) {
		this.phonestart = phonestart;
	}

	public long getPhoneend() {
		return phoneend;
	}

	public void setPhoneend(long phoneend) {
		this.phoneend = phoneend;
	}

	public long getWebstart() {
		return webstart;
	}

	public void setWebstart(long webstart) {
		this.webstart = webstart;
	}

	public long getWebend() {
		return webend;
	}

	public void setWebend(long webend) {
		this.webend = webend;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public int getSucflag() {
		return sucflag;
	}

	public void setSucflag(int sucflag) {
		this.sucflag = sucflag;
	}

	/**
	 * getId and getkeyName must stay in step: the key name is eventid and the key value is the
	 * eventid field, so two records with the same eventid share one identity.
	 */
	@Override
	public String getId() {
		return eventid;
	}

	@Override
	public String getkeyName() {
		return "eventid";
	}

}
