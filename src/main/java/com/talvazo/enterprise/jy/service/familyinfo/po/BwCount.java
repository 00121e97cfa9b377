/*
 * Keeps per-user totals in the bw_count table, keyed by userid then adddate, with separate
 * counters for all items, images and videos.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwCount extends NosqlPo {

	private static final long serialVersionUID = 1L;
	private Long adddate;
	private String userid;
	private Long bwcount;//总共多少
	private Long imgcount;//照片几张
	private Long videocount;//视频几张

	@Override
	public String[] getRowKeyNames() {

		return new String[] { "userid", "adddate" };
	}

	@Override
	public String getTablename() {
		return "bw_count";
	}

	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Long getBwcount() {
		// A missing total reads as 0L, so callers can add to it without a null check. imgcount and
		// videocount have no such default and may return null.
		return bwcount==null?0L:bwcount;
	}

	public void setBwcount(Long bwcount) {
		this.bwcount = bwcount;
	}

	public Long getImgcount() {
		return imgcount;
	}

	public void setImgcount(Long imgcount) {
		this.imgcount = imgcount;
	}

	public Long getVideocount() {
		return videocount;
	}

	public void setVideocount(Long videocount) {
		this.videocount = videocount;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
}
