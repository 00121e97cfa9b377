/*
 * Holds one chat message as a row of the "im_msg" table, keyed by message id and add time. Sender
 * and receiver ids, the chat type and a JSON payload are the stored fields. The protected name,
 * logo and extra-JSON fields are extras that callers fill for display. toImIndex projects the
 * message into an ImIndex entry, getImMsgjsonBean parses the payload on demand, and isGroup
 * derives the chat kind from chattype.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.ImMsgjsonBean;

public class ImMsg extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String msgid;//消息ID msgid
	private String chattype;//会话类型 chattype(chat-单聊，其他为群聊)
	private String fromobj;//消息发送者userid
	private String toobj;//消息接收对象，userid或grpid
	private String msgjson;//消息内容，json格式，ImMsgjsonBean
	private Long adddate;//添加时间
	
 
	protected String fromobjname;
	protected String fromobjlogo;
	protected String toobjname;
	protected String toobjlogo;
	
	protected String extjson;//额外JSON串
	private String uid;
	
	@Override
	public String[] getRowKeyNames() {
		// The key has message id first and add time second; reordering these names changes which
		// field leads the key.
		return new String[]{ "msgid","adddate"};
	}

	@Override
	public String getTablename() {
		return "im_msg";
	}
	
	public String getAdddateStr() {
		// There is no null guard here, unlike the Msg* classes, so a null adddate is handed
		// straight to TimeUtil.getChatTime.
		return TimeUtil.getChatTime(adddate);
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getChattype() {
		return chattype;
	}

	public void setChattype(String chattype) {
		this.chattype = chattype;
	}

	public String getFromobj() {
		return fromobj;
	}

	public void setFromobj(String fromobj) {
		this.fromobj = fromobj;
	}

	public String getToobj() {
		return toobj;
	}

	public void setToobj(String toobj) {
		this.toobj = toobj;
	}

	public String getMsgjson() {
		return msgjson;
	}

	public void setMsgjson(String msgjson) {
		this.msgjson = msgjson;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	
	public String getFromobjname() {
		return fromobjname;
	}

	public void setFromobjname(String fromobjname) {
		this.fromobjname = fromobjname;
	}

	public String getFromobjlogo() {
		return fromobjlogo;
	}

	public void setFromobjlogo(String fromobjlogo) {
		this.fromobjlogo = fromobjlogo;
	}

	public String getToobjname() {
		return toobjname;
	}

	public void setToobjname(String toobjname) {
		this.toobjname = toobjname;
	}

	public String getToobjlogo() {
		return toobjlogo;
	}

	public void setToobjlogo(String toobjlogo) {
		this.toobjlogo = toobjlogo;
	}

	public String getExtjson() {
		return extjson;
	}

	public void setExtjson(String extjson) {
		this.extjson = extjson;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public ImIndex toImIndex() {
		// Builds an index entry that carries only the message id and add time, with addflag fixed
		// to "0". No other field of the message is copied.
		ImIndex po = new ImIndex();
		po.setMsgid(msgid);
		po.setAdddate(adddate);
		po.setAddflag("0");
		return po;
	}
	
	public ImMsgjsonBean getImMsgjsonBean() {
		// Parses msgjson only when GuiJsonUtil.isJson accepts it, so a payload that is not JSON
		// yields null instead of a parse attempt; callers must null-check the result.
		return GuiJsonUtil.isJson(msgjson)?(ImMsgjsonBean)GuiJsonUtil.jsonToJava(msgjson, ImMsgjsonBean.class):null;
	}
	
	public boolean isGroup() {
		// Any chattype other than exactly "chat" counts as a group, including null or "Chat",
		// because the literal is the receiver of equals and the comparison is case-sensitive.
		return !"chat".equals(chattype);
	}

}
