/*
 * Carries paging state and a result list for a query over one fyid on behalf of curuserid. It is a
 * plain Serializable bean, not a NosqlPo, so it names no table or key.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

public class BwFyBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The defaults make a fresh bean ask for page 1 with 10 rows, with no known total and a
	 * downAdddate of 0.
	 */
	private int pageSize = 10;// 每页行数
	private long totalCount = 0L;// 总行数
	private long downAdddate = 0L;
	private int curPage = 1;// 从第1页开始

	private boolean direction = false;// true-上未，false-下尾

	/**
	 * 分页查询 页面大小
	 * 
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 分页查询 页面总行数
	 * 
	 * @return
	 */
	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 存放之前查询过的查询值 比如上一次查询出来的adddate。之前的向现在移动，即下向上
	 * 
	 * @return
	 */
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

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}


	private String fyid;


	/**
	 * Holds the BwBase rows for the current page. It stays null until setLst is called, because no
	 * list is created here.
	 */
	private List<BwBase> lst;
	private String curuserid;
	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public List<BwBase> getLst() {
		return lst;
	}

	public void setLst(List<BwBase> lst) {
		this.lst = lst;
	}
	
	public String getCuruserid() {
		return curuserid;
	}

	public void setCuruserid(String curuserid) {
		this.curuserid = curuserid;
	}
}
