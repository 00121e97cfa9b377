/*
 * Carries a paged post query for one user and its result: the user id, page size, a direction flag
 * and a downAdddate value, plus the returned posts and a total count.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

public class BwBaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String userid;
	/**
	 * Defaults to 20 posts per page; totalCount starts at 0 and lst stays null until a result is
	 * set.
	 */
	private int pageSize =20;
	private boolean direction;
	
	private long downAdddate;
	private long totalCount=0; 
	private List<BwBase> lst;
	
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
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
	public List<BwBase> getLst() {
		return lst;
	}
	public void setLst(List<BwBase> lst) {
		this.lst = lst;
	}
	public long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public long getDownAdddate() {
		return downAdddate;
	}
	public void setDownAdddate(long downAdddate) {
		this.downAdddate = downAdddate;
	}
	
	
}
