/*
 * Records one saved ("collected") message as a row of the "msg_collect" table. The row key
 * combines the collect id, object type, message id and add time, in that order, so rows with the
 * same collect id and type share a prefix ahead of the message id. The only computed member is
 * getAdddateStr, which turns the stored time into display text.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * MsgCollect.java 消息收藏 <br />
 * 
 */
public class MsgCollect extends NosqlPo {
    private static final long serialVersionUID = 1L;
    private Long adddate; // 添加时间
    private String collectid; // 收藏id
    private String messageid; // 消息id
    private String objtype; // 类型msg,tj
    private String otherid; // 可以是userid，可以是grpid
    private Integer issender;// 1-sendder,2-receiver,3-both

    @Override
    public String[] getRowKeyNames() {
        // objtype sits between collectid and messageid, so the same message saved under type msg
        // and under type tj gives two distinct keys.
        return new String[] { "collectid", "objtype", "messageid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "msg_collect";
    }

    public String getAdddateStr() {
        // A null adddate gives an empty string instead of a call to TimeUtil.getChatTime.
        return adddate == null ? "" : TimeUtil.getChatTime(adddate);
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getCollectid() {
        return collectid;
    }

    public void setCollectid(String collectid) {
        this.collectid = collectid;
    }

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }

    public Integer getIssender() {
        return issender;
    }

    public void setIssender(Integer issender) {
        this.issender = issender;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    @Override
    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

}
