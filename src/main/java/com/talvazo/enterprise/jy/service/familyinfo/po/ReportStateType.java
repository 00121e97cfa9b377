/*
 * Index row in "report_state_type", filled by ReportInfo.toReportStateType, that records a
 * report's state and target type. The key order is state, type, add time, report id. All reports
 * of one state and type therefore sit under one prefix, and the report id last gives two reports
 * added at the same time different keys.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * ReportStateType.java 举报 <br />
 * 
 */
public class ReportStateType extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private Long adddate; // 时间
	private String type; //学校1-3、班级4-5、用户6-7、群组8、视频9、话题10
	private String state; //举报状态（1-未处理，2-已处理,3-已发送消息）
	private String reportid;

	@Override
	public String[] getRowKeyNames() {
		return new String[] { "state", "type", "adddate", "reportid" };
	}

	@Override
	public String getTablename() {
		return "report_state_type";
	}

	public String getAdddateStr() {
		// Formats adddate with TimeUtil.getChatTime and has no null check.
		return TimeUtil.getChatTime(adddate);
	}

	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
