/*
 * Holds a family search request and its page of FyBase results. The search is either by keyword or
 * nearby by lat, lon and citycode, scoped by the current userid and a family type. curPage and
 * pageSize select the page, notcontainSelffyidAble asks to leave out the user's own family, and
 * lst carries the rows. It holds no logic, so which fields a search uses is decided by its caller.
 */
package com.talvazo.enterprise.jy.service.indexinfo.po;

import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import java.io.Serializable;
import java.util.List;

/**
 * 家庭搜索（分页）：关键字或附近
 */
public class FyBaseQueryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage = 1; // 当前页，从1开始
	private int pageSize = 10; // 每页条数
	private String userid; // 当前用户
	private String type; // 家庭类型
	private String keyword;
	/**
	 * lat and lon are primitive doubles, so an unset coordinate reads as 0.0 and cannot be told
	 * apart from a real zero.
	 */
	private double lat;
	private double lon;
	private String citycode;
	/**
	 * A primitive boolean that defaults to false, so the user's own family is included unless this
	 * is set.
	 */
	private boolean notcontainSelffyidAble; // 不含自己的家庭
	private List<FyBase> lst;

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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public boolean isNotcontainSelffyidAble() {
		return notcontainSelffyidAble;
	}

	public void setNotcontainSelffyidAble(boolean notcontainSelffyidAble) {
		this.notcontainSelffyidAble = notcontainSelffyidAble;
	}

	public List<FyBase> getLst() {
		return lst;
	}

	public void setLst(List<FyBase> lst) {
		this.lst = lst;
	}
}
