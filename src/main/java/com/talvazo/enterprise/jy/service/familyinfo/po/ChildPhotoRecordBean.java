/*
 * Paging holder for child photo records keyed by time rather than page number. A base time and a
 * load direction choose which records to fetch, userid names the child, and lst receives the
 * results.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

/**
 * 孩子照片记录（分页）
 */
public class ChildPhotoRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pageSize = 10; // 每页条数
	/**
	 * A primitive long, so it reads 0 when never set.
	 */
	private long downAdddate; // 历史基准时间
	/**
	 * A primitive boolean, so it reads false unless set.
	 */
	private boolean direction; // 加载方向
	private String userid; // 孩子的userid
	private List<ChildPhotoRecord> lst;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getDownAdddate() {
		return downAdddate;
	}

	public void setDownAdddate(long downAdddate) {
		this.downAdddate = downAdddate;
	}

	public boolean isDirection() {
		return direction;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<ChildPhotoRecord> getLst() {
		return lst;
	}

	public void setLst(List<ChildPhotoRecord> lst) {
		this.lst = lst;
	}
}
