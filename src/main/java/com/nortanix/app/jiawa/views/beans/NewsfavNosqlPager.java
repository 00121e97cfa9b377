/*
 * Carries one page of favourite-news records: the page number, the page size and the records of
 * that page.
 */
package com.nortanix.app.jiawa.views.beans;

import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserFavnewssel;
import java.io.Serializable;
import java.util.List;

/**
 * 收藏新闻的分页
 */
public class NewsfavNosqlPager implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to page 1 with 20 records per page, and lst stays null until it is set.
	 */
	private int curPage = 1;
	private int pageSize = 20;
	private List<UserFavnewssel> lst;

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

	public List<UserFavnewssel> getLst() {
		return lst;
	}

	public void setLst(List<UserFavnewssel> lst) {
		this.lst = lst;
	}

}
