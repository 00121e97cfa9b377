/*
 * Paging holder for NosqlPo rows. The caller sets the page size, the add time to scroll on from
 * and the sort direction. lst and totalCount carry one page of results and the overall count.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * NosqlPager.java 需求分页 <br />
 * 
 */
public class NosqlPager<T extends NosqlPo> implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pageSize = 10; //页面大小
	/**
	 * A sample object of the element type, bound to NosqlPo by the type parameter; this class only
	 * stores and returns it.
	 */
	private T t; // lst对象类型
	private List lst; // lst
	private long downAdddate; // 下卷分页：滚动分页
	private boolean direction; // 排序方向
	private long totalCount = 0;
	
	public int getPageSize() {
		// Values below 1, including the 0 left by setPageSize(0), are replaced by 10 and written
		// back, so later reads also see 10.
		if(pageSize<1)
			pageSize = 10;
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public List getLst() {
		// Creates an empty list on first read when none was set, so this getter never returns
		// null.
		if (lst == null)
			lst = new ArrayList();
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
