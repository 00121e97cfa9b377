/*
 * A Serializable wrapper around a list of ImMsg chat records; lst stays null until it is set.
 */
package com.talvazo.enterprise.jy.service.indexinfo.po;

import com.talvazo.enterprise.jy.service.familyinfo.po.ImMsg;
import java.io.Serializable;
import java.util.List;

/**
 * 聊天记录列表
 */
public class ImMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ImMsg> lst;

	public List<ImMsg> getLst() {
		return lst;
	}

	public void setLst(List<ImMsg> lst) {
		this.lst = lst;
	}
}
