/*
 * Request and result holder for a paged news query. The request side carries the page, page size,
 * category, key and title filter, and lst receives the items returned. A new instance asks for
 * page 1 with 10 items.
 */
package com.talvazo.enterprise.jy.service.baseinfo.bean;

import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 资讯查询（分页）
 */
public class NewsInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage = 1; // 当前页，从1开始
	private int pageSize = 10; // 每页条数
	private String categoryId; // 分类
	private String pageKey;
	private String title; // 标题关键字
	/**
	 * Stays null until set.
	 */
	private List<NewsInfo> lst;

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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getPageKey() {
		return pageKey;
	}

	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewsInfo> getLst() {
		return lst;
	}

	public void setLst(List<NewsInfo> lst) {
		this.lst = lst;
	}
}
