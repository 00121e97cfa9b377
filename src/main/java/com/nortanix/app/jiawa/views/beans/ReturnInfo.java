/*
 * Reply envelope of a success flag and a message, with setters that return this so calls can be
 * chained. The message is stored as given and passed through Escape.unescape each time it is read.
 * webstart, webend and errorstate are independent extra fields with plain accessors.
 */
package com.nortanix.app.jiawa.views.beans;

import com.nortanix.app.jiawa.xutils.Escape;

@SuppressWarnings("serial")
public class ReturnInfo extends AbstractVo {

	private static final long serialVersionUID = 1L;
	private boolean success = true;	
	private String msg = "";

	public boolean isSuccess() {
		return success;
	}

	public ReturnInfo setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public String getMsg() {
		return Escape.unescape(msg); //取非保存时的编码
	}

	public ReturnInfo setMsg(String msg) {
		this.msg=msg;
		return this;
	}

	public ReturnInfo(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	/**
	 * Defaults to success with an empty message.
	 */
	public ReturnInfo() {
		this.success = true;
		this.msg = "";
	}
	private long webstart;
	private long webend;
	private String errorstate;
	public long getWebstart() {return webstart;}

	public void setWebstart(long webstart) {this.webstart = webstart;}

	public long getWebend() {return webend;}

	public void setWebend(long webend) {this.webend = webend;}

	public String getErrorstate() {
		return errorstate;
	}

	public void setErrorstate(String errorstate) {
		this.errorstate = errorstate;
	}
}
