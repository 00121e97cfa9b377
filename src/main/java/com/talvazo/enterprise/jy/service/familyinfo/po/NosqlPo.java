/*
 * Base type for the stored rows in this package. Each subclass names its table, lists the ordered
 * fields of its row key and exposes its add time through the four abstract methods. It also
 * carries query extras shared by all subclasses: a params array, a key/value map, a page size and
 * a position. combine and split work with "#"-joined strings.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * NosqlPo.java 需求主数据 <br />
 * 
 */
public abstract class NosqlPo implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final String SPLIT = "#";
	protected int pageSize;

	public void setParams(String[] params) {
		this.params = params;
	}

	public String[] getParams() {
		return params;
	}

	protected String[] params;
	protected int position;
	protected Map<String,Object> mapParams = new HashMap<String,Object>();
	

	public abstract String getTablename();
	public abstract String[] getRowKeyNames();
	public abstract Long getAdddate();
	public abstract void setAdddate(Long adddate);
	
	public String combine(String... params) {
		// With no arguments this returns an empty string; otherwise it puts "#" between values, so
		// combine("a","b","c") yields "a#b#c" and a null element is appended as "null".
		if(params.length==0)
			return "";
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for(String val:params){
			i++;
			if(i>1)
				buf.append(SPLIT);
			buf.append(val);
		}
		return buf.toString();
	}

	public String[] split(String str) {
		// Splits on the same "#" separator that combine uses, through StringUtil.split.
		return StringUtil.split(str, SPLIT);
	}

	public void addMapParameter(String key, Object val) {
		mapParams.put(key, val);
	}
	
	public void clearMapParameter(String key) {
		mapParams.remove(key);
	}
	
	public void clearMapParameters() {
		mapParams.clear();
	}
	

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
