/*
 * Records vaccine data for one user at one month-of-age column in the "vaccine_child" table. There
 * is no separate id field: getId and getkeyName both use userid. getkeyName2 names "monthv" as a
 * second column.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 疫苗儿童数据
 */
public class VaccineChildPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 用户id
	 */
	private String userid;
	/**
	 * 疫苗id
	 */
	private String vaccineids;
	/**
	 * 注射时间
	 */
	private long acttime;
	/**
	 * 添加时间
	 */
	private long adddate;
	/**
	 * 警报标识
	 */
	private Integer alarm;
	/**表头 月龄标识**/
	private int monthv;

	/**
	 * 要保存的表名,如用户表 user
	 */
	public VaccineChildPo() {
		super("vaccine_child");
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVaccineids() {
		return vaccineids;
	}

	public void setVaccineids(String vaccineids) {
		this.vaccineids = vaccineids;
	}

	public long getActtime() {
		return acttime;
	}

	public void setActtime(long acttime) {
		this.acttime = acttime;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	/**
	 * Boxed Integer, so an unset alarm is null; assigning it to an int throws
	 * NullPointerException.
	 */
	public Integer getAlarm() {
		return alarm;
	}

	public void setAlarm(Integer alarm) {
		this.alarm = alarm;
	}
	@Override
	public String getId() {
		// Several rows for the same user report the same id; only monthv tells them apart.
		return userid;
	}
	@Override
	public String getkeyName() {
		return "userid";
	}
	public String getkeyName2() {
		return "monthv";
	}

	public int getMonthv() {
		return monthv;
	}

	public void setMonthv(int monthv) {
		this.monthv = monthv;
	}
}
