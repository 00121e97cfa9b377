/*
 * Holds one message body as a row of the "msg_info" table, keyed by message id and add time: its
 * name, text, sender, type and counters. MsgSender and MsgReceiver hold per-party rows that carry
 * the same messageid to link back to it. collectcount and receivercount are stored totals set by
 * callers; nothing in this class updates them. receiverIds holds the recipients as one processed
 * string, and getAdddateStr renders the time for display.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * MsgInfo.java 消息  <br />
 * 
 */
public class MsgInfo extends NosqlPo {
    private static final long serialVersionUID = 1L;
    private String messageid;//消息ID messageid
    private String messagename;//消息名称 
    private String messageinfo;//消息内容
    private Long adddate;// 时间
    private String type;//(1-系统消息 2-普通消息)
    private Long collectcount;//收藏量
    private Long receivercount;//接收量
    protected String objtype; //类型msg tj
    private Integer issenderdel; //是否删除 0-否 1-是
    protected String senderid;
    
    protected String receiverIds; //处理后的收件人

    @Override
    public String[] getRowKeyNames() {
        // Only messageid and adddate form the key. senderid, type, objtype and the counters are
        // plain fields, not key parts.
        return new String[] { "messageid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "msg_info";
    }

    public String getAdddateStr() {
        // A null adddate returns an empty string instead of calling TimeUtil.getChatTime.
        return adddate == null ? "" : TimeUtil.getChatTime(adddate);
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
    

    public String getMessagename() {
        return messagename;
    }

    public void setMessagename(String messagename) {
        this.messagename = messagename;
    }

    public String getMessageinfo() {
        return messageinfo;
    }

    public void setMessageinfo(String messageinfo) {
        this.messageinfo = messageinfo;
    }
    
    public Integer getIssenderdel() {
		return issenderdel;
	}

	public void setIssenderdel(Integer issenderdel) {
		this.issenderdel = issenderdel;
	}

	public Long getReceivercount() {
		return receivercount;
	}

	public void setReceivercount(Long receivercount) {
		this.receivercount = receivercount;
	}

	@Override
	public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

	public Long getCollectcount() {
		return collectcount;
	}

	public void setCollectcount(Long collectcount) {
		this.collectcount = collectcount;
	}

	/**
	 * receiverIds is a single string, and its separator is whatever the setter's caller used;
	 * nothing in this class splits it.
	 */
	public String getReceiverIds() {
		return receiverIds;
	}

	public void setReceiverIds(String receiverIds) {
		this.receiverIds = receiverIds;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}
	
	
	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

}
