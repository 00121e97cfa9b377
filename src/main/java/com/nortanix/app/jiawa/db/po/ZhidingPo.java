/*
 * Serializable record with id, type value, info text and add time, constructed with the name
 * zhiding for AbstractDbPo; it holds data only and has no logic of its own.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 置顶
 */
public class ZhidingPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String typevalue;
	private String info;
	private long adddate;

	public ZhidingPo() {
		super("zhiding");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypevalue() {
		return typevalue;
	}

	public void setTypevalue(String typevalue) {
		this.typevalue = typevalue;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

}
