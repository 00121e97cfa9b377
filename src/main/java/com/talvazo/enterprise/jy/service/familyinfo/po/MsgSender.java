/*
 * One outbox entry: a row in "msg_sender" that links a sender to a message id and a receiver. Its
 * key leads with senderid, then objtype and adddate. messageid comes last, which keeps distinct
 * the entries that share sender, type and time.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * MsgSender.java 消息发送者 <br />
 * 
 */
public class MsgSender extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String messageid; // 消息ID messageid
	private String senderid; // 消息发送者 senderid
	private Long adddate; // 时间
	private String receiverid;
	private String objtype; //类型msg tj

	@Override
	public String[] getRowKeyNames() {
		// Same shape as MsgReceiver's key but with the sender in front, so a sender's entries of
		// one type share a prefix.
		return new String[] { "senderid", "objtype", "adddate", "messageid" };
	}

	@Override
	public String getTablename() {
		return "msg_sender";
	}

	public String getAdddateStr() {
		// Returns an empty string for a null adddate.
		return adddate == null ? "" : TimeUtil.getChatTime(adddate);
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	

	public String getReceiverid() {
		return receiverid;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}
	
	
}
