/*
 * Serializable holder of one user's three counters, bwcount, videocount and imgcount; it is not a
 * NoSQL row, and the long fields start at 0, so an unset count reads as 0 rather than null.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;

public class UserBwCountBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String userid;
	
	private long bwcount;
	
	private long videocount;
	
	private long imgcount;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getBwcount() {
		return bwcount;
	}

	public void setBwcount(long bwcount) {
		this.bwcount = bwcount;
	}

	public long getVideocount() {
		return videocount;
	}

	public void setVideocount(long videocount) {
		this.videocount = videocount;
	}

	public long getImgcount() {
		return imgcount;
	}

	public void setImgcount(long imgcount) {
		this.imgcount = imgcount;
	}
	
}
