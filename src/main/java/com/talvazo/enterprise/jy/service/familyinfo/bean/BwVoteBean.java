/*
 * Describes a vote attached to a post: an expiry time, an item count and the options stored as a
 * JSON string. getVoteProperties parses that string into VotePropertiesBean objects, and the
 * annotation stops the parsed list from being written back into JSON.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JSONType(ignores={"voteProperties"})//不把voteProperties这个属性加入到json里
public class BwVoteBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private Long expiryDate;
	private Integer voteItems;
	private String voteJson;
	
	public String getExpiryDateStr() {
		return TimeUtil.getChatTime(expiryDate);
	}
	public Long getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(Long expiryDate) {
		this.expiryDate = expiryDate;
	}
	public Integer getVoteItems() {
		return voteItems;
	}
	public void setVoteItems(Integer voteItems) {
		this.voteItems = voteItems;
	}
	public String getVoteJson() {
		return voteJson;
	}
	public void setVoteJson(String voteJson) {
		this.voteJson = voteJson;
	}
	
	// Falls back to a new empty list, not null, whenever GuiJsonUtil.isJson rejects voteJson, so
	// callers can loop over the result without a null check.
	public List<VotePropertiesBean> getVoteProperties(){
		return GuiJsonUtil.isJson(voteJson)? GuiJsonUtil.jsonToJavaLst(voteJson, VotePropertiesBean.class) : new ArrayList<VotePropertiesBean>();
	}

   

}
