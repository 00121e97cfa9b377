/*
 * Index row in "report_state" for one report's state, built by ReportInfo.toReportState. Its key
 * leads with state, then add time, then report id. Rows that share a state share a key prefix, and
 * the report id separates reports added at the same time.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * ReportState.java 举报 <br />
 * 
 */
public class ReportState extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private Long adddate; // 时间
	private String state; //举报状态（1-未处理，2-已处理,3-已发送消息）
	private String reportid;

	@Override
	public String[] getRowKeyNames() {
		return new String[] { "state",  "adddate", "reportid" };
	}

	@Override
	public String getTablename() {
		return "report_state";
	}

	public String getAdddateStr() {
		// Formats adddate with TimeUtil.getChatTime without a null check.
		return TimeUtil.getChatTime(adddate);
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

}
