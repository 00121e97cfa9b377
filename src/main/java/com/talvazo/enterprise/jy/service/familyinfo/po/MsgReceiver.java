/*
 * One inbox entry: a row in "msg_receiver" that links a receiver to a message id, with a read flag
 * and the sender. Its key starts with receiverid, then objtype and adddate. A receiver's entries
 * of one type therefore share a key prefix followed by the time, with messageid last to keep apart
 * entries added at the same time.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * MsgReceiver.java 消息接收者 <br />
 * 
 */
public class MsgReceiver extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String messageid; // 消息ID messageid
	private String receiverid; // 消息接收者 receiverid
	private Long adddate; // 时间
	private Integer isread; // 是否已读 0-否 1-是
	private String senderid;
	private String objtype; //类型msg tj

	@Override
	public String[] getRowKeyNames() {
		// Mirrors MsgSender's key with receiverid in front instead of senderid, so one message is
		// keyed from each side.
		return new String[] { "receiverid", "objtype", "adddate", "messageid" };
	}

	@Override
	public String getTablename() {
		return "msg_receiver";
	}

	public String getAdddateStr() {
		// A null adddate gives an empty string rather than a call to TimeUtil.getChatTime.
		return adddate == null ? "" : TimeUtil.getChatTime(adddate);
	}

	public String getReceiverid() {
		return receiverid;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
	
	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	public Integer getIsread() {
		return isread;
	}

	public void setIsread(Integer isread) {
		this.isread = isread;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}
	
}
