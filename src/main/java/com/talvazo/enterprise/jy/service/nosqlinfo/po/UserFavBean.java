/*
 * Serializable page of UserFav entries for one user, with page size, sort direction, downAdddate
 * and total count; it is not itself a NoSQL row.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

import java.io.Serializable;
import java.util.List;

public class UserFavBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts at 20 and, unlike NosqlPager, is returned unchanged, so 0 or negative values pass
	 * through.
	 */
	private int pageSize = 20;
	
	private boolean direction;//方向  true 为降序 
	
	private String userid;

	private long totalCount=0;
	
	private long downAdddate;
	
	//每页记录
	private List<UserFav> lst;
	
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

	public List<UserFav> getLst() {
		// Returns null until setLst is called; there is no lazy empty list here.
		return lst;
	}

	public void setLst(List<UserFav> lst) {
		this.lst = lst;
	}
	
}
