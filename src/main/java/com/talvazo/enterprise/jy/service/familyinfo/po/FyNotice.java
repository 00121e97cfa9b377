/*
 * A family notice in the "fy_notice" table, holding only the two row key fields, fyid then
 * adddate, and the NosqlPo overrides for them.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

/**
 * 家园公告
 */
public class FyNotice extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String fyid;
	private Long adddate;

	@Override
	public String[] getRowKeyNames() {
		return new String[]{"fyid","adddate"};
	}

	@Override
	public String getTablename() {
		return "fy_notice";
	}

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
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
