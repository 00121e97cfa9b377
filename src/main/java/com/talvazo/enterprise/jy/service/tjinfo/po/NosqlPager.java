/*
 * Holds a page request and its result for NosqlPo rows: page size, a downAdddate value, a
 * direction flag, the total count, the result list and one typed row t.
 */
package com.talvazo.enterprise.jy.service.tjinfo.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NosqlPager<T extends NosqlPo> implements Serializable{


	private static final long serialVersionUID = 1L;
	private int pageSize=10;
	private long downAdddate;
	private boolean direction;
	private long totalCount = 0;
	
	/**
	 * A raw list, so its elements are not checked against T.
	 */
	@SuppressWarnings("unchecked")
	private List lst;

	public int getPageSize() {
		// Repairs the value on read: after setPageSize(0), this returns 10 and also stores 10.
		if(pageSize<1){
			pageSize = 10;
		}
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@SuppressWarnings("unchecked")
	public List getLst() {
		// Created lazily, so callers never get null, even after setLst(null).
		if(lst==null){
			lst = new ArrayList();
		}
		return lst;
	}

	@SuppressWarnings("unchecked")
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
	private T t;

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
