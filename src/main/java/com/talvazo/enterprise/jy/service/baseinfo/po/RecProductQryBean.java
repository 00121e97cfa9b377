/*
 * Request and result holder for a paged query of recommended products. A new instance asks for
 * page 1 with 10 items, and lst receives the returned rows.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐产品查询（分页）
 */
public class RecProductQryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage = 1; // 当前页，从1开始
	private int pageSize = 10; // 每页条数
	private List<RecProduct> lst;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<RecProduct> getLst() {
		return lst;
	}

	public void setLst(List<RecProduct> lst) {
		this.lst = lst;
	}
}
