/*
 * Holds one row of im_index keyed by msgid and adddate, with addflag as the one non-key value.
 * getAdddateStr passes adddate to TimeUtil.getChatTime even when it is null.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 
 *用于处理（非xmpp）缓存的未读记录
 *
 */
public class ImIndex extends NosqlPo {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String[] getRowKeyNames() {
		// msgid comes first and adddate second; addflag is not part of the key.
		return new String[]{"msgid","adddate"};
	}
	
	@Override
	public String getTablename(){
		return "im_index";
	}
	
	private String msgid;
	private String addflag;
	private Long adddate;
	
	public String getAdddateStr(){
		return TimeUtil.getChatTime(adddate);
	}
	
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getAddflag() {
		return addflag;
	}
	public void setAddflag(String addflag) {
		this.addflag = addflag;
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
