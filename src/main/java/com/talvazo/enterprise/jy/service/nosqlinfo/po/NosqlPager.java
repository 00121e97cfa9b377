/*
 * Generic page of query results for a NosqlPo subtype, carrying page size, sort direction, a
 * downAdddate value, total count, the rows and one record of type T. The getters for page size and
 * rows repair their values, so callers can read them without checks.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NosqlPager<T extends NosqlPo> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int pageSize = 10;
	
	private long downAdddate;
	
	//每页记录
	private List lst;
	
	private boolean direction;//方向  true 为降序 
	
	private long totalCount=0;
	
	private T t;

	public int getPageSize() {
		// Any size below 1, including 0 or negatives, is reset to 10 and stored, so
		// setPageSize(-5) followed by getPageSize() returns 10.
		if(pageSize< 1) {
			pageSize = 10;//每页10条
		}
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List getLst() {
		// Creates the list lazily, so getLst never returns null; setLst(null) only defers a new
		// empty list to the next read.
		if(lst==null) {
			lst = new ArrayList();
		}
		return lst;
	}

	public void setLst(List lst) {
		this.lst = lst;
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

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	
}
