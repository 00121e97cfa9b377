/*
 * Serializable holder for one push action id, stored and returned as set.
 */
package com.talvazo.enterprise.console.pub.tools.push;

import java.io.Serializable;

/**
 * 推送动作：actionid 取 PushActionConstances 的 id
 */
public class PushActionPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String actionid;

	public String getActionid() {
		return actionid;
	}

	public void setActionid(String actionid) {
		this.actionid = actionid;
	}
}
