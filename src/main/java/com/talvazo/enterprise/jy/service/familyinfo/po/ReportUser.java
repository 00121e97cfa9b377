/*
 * A user's report record in the "report_user" table, with the row key names userid, adddate and
 * reportid. type holds the kind of reported object and jsondata a string payload. The class gives
 * neither field a format or any checks.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

/**
 * 用户的举报记录
 */
public class ReportUser extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String userid;
	private Long adddate;
	private String reportid;
	private String type; // 举报对象类型，同 ReportInfo.type
	/**
	 * Kept as an opaque String; nothing here parses or validates it.
	 */
	private String jsondata;

	@Override
	public String[] getRowKeyNames() {
		// reportid comes last, after userid and adddate.
		return new String[]{"userid","adddate","reportid"};
	}

	@Override
	public String getTablename() {
		return "report_user";
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJsondata() {
		return jsondata;
	}

	public void setJsondata(String jsondata) {
		this.jsondata = jsondata;
	}
}
