/*
 * Holds one report as a row in "report_info", keyed by id and add time, with its target type,
 * state, reason and handling fields. The three to* methods project the report into companion rows:
 * ReportUser, ReportStateType and ReportState. Each projection keeps the report id and add time so
 * it points back to this row. Values are copied when the method is called, so a later change to
 * state or type does not reach a projection that was already built.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * ReportInfo.java 举报 <br />
 * 
 */
public class ReportInfo extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String id; // id
	private Long adddate; // 时间
	private String type; //学校1-3、班级4-5、用户6-7、群组8、视频9、话题10
	private String state; //举报状态（1-未处理，2-已处理,3-已发送消息）
	private String reasontype; //举报理由分类：暴力辱骂1,传播谣言2,他人他物侵权3,垃圾广告4,其他5
	private String reasoninfo; //举报理由
	private String operatorid; //操作人
	private String userid;
	private String comment; //处理或提醒
	private String jsondata;
	
	@Override
	public String[] getRowKeyNames() {
		return new String[] { "id",  "adddate" };
	}

	@Override
	public String getTablename() {
		return "report_info";
	}

	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getReasontype() {
		return reasontype;
	}

	public void setReasontype(String reasontype) {
		this.reasontype = reasontype;
	}

	public String getReasoninfo() {
		return reasoninfo;
	}

	public void setReasoninfo(String reasoninfo) {
		this.reasoninfo = reasoninfo;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getJsondata() {
		return jsondata;
	}

	public void setJsondata(String jsondata) {
		this.jsondata = jsondata;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public ReportUser toReportUser() {
		// Copies userid, type, jsondata, the id as reportid, and adddate. State, reason, operator
		// and comment are left out.
		ReportUser user = new ReportUser();
		user.setUserid(getUserid());
		user.setType(getType());
		user.setJsondata(getJsondata());
		user.setReportid(getId());
		user.setAdddate(getAdddate());
		return user;
	}
	
	public ReportStateType toReportStateType() {
		// Carries state and type together to match ReportStateType's key of state, type, adddate
		// and reportid.
		ReportStateType stateType = new ReportStateType();
		stateType.setState(getState());
		stateType.setType(getType());
		stateType.setReportid(getId());
		stateType.setAdddate(getAdddate());
		return stateType;
	}
	
	public ReportState toReportState() {
		// Copies only state, the id as reportid, and adddate. ReportState has no type field, so
		// type is not copied.
		ReportState state = new ReportState();
		state.setState(getState());
		state.setReportid(getId());
		state.setAdddate(getAdddate());
		return state;
	}
}
