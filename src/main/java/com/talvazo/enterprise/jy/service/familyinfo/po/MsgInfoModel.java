/*
 * Extends MsgInfo with the sender's display name and the receiver's id and name, so that one
 * object can fill a list row. MsgReceiverBean, MsgSenderBean and MsgCollectBean all hold lists of
 * this type.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

/**
 * 消息（收件箱/发件箱/收藏箱中的一条），带收发双方的名字
 */
public class MsgInfoModel extends MsgInfo {
	private static final long serialVersionUID = 1L;
	private String senderName;
	private String receiverid;
	private String receiverName;

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiverid() {
		return receiverid;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
}
