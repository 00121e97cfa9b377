/*
 * Extends UsInfo with per-user totals for images, videos, collections and fy groups, plus a
 * city-section id and its parent. UsInfo.toModel fills only the inherited fields, so these extras
 * start at 0 or null until a caller sets them.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

public class UsInfoModel extends UsInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * A one-element default sort list naming the primary key column, DB_ID.
	 */
	public static final String[] SORT_DB_NAMES = new String[]{UsInfoHelper.DB_ID} ;
	private long imgCount ;
	private long videoCount ;
	/**
	 * Separate from the inherited Long bwcount, because getBwCount and getBwcount differ in case
	 * and so are different properties. This one is a primitive long that defaults to 0.
	 */
	private long bwCount ;
	private int fyCount ;
	private String citySectionId ;
	
	public UsInfoModel() {
		super();
	}
	private String parentCitySectionId ;
	
	public String getParentCitySectionId() {
		return parentCitySectionId;
	}
	public void setParentCitySectionId(String parentCitySectionId) {
		this.parentCitySectionId = parentCitySectionId;
	}
	public String getCitySectionId() {
		return citySectionId;
	}
	public void setCitySectionId(String citySectionId) {
		this.citySectionId = citySectionId;
	}
	public int getFyCount() {
		return fyCount;
	}
	public void setFyCount(int fyCount) {
		this.fyCount = fyCount;
	}
	public long getBwCount() {
		return bwCount;
	}
	public void setBwCount(long bwCount) {
		this.bwCount = bwCount;
	}
	public long getImgCount() {
		return imgCount;
	}
	public void setImgCount(long imgCount) {
		this.imgCount = imgCount;
	}
	public long getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(long videoCount) {
		this.videoCount = videoCount;
	}
	
	
	
	
}
