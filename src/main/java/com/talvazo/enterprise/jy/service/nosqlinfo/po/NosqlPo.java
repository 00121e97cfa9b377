/*
 * Base for the NoSQL row objects: each subclass names its table, the fields forming its row key
 * and its adddate. It also carries a params array, a page size and a map of named parameters, and
 * joins or splits strings around the # separator.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class NosqlPo implements Serializable {

	public static final String SPLIT = "#";
	
	private static final long serialVersionUID = 1L;
	
	protected String[] params;
	
	/**
	 * Defaults to 0; unlike NosqlPager, no fallback value is applied here.
	 */
	protected int pageSize;
	
	/**
	 这是唯一值
	 */
	public abstract Long getAdddate();
	
	public abstract void setAdddate(Long adddate);
	
	public abstract String[] getRowKeyNames();
	
	public abstract String getTablename();
	
	/**
	 用于SQL执行操作
	 */
	protected Map<String, Object> mapParams = new HashMap<String, Object>();

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}
	
	/**
	 用分隔符#把各段拼接起来
	 */
	public String combine(String... ss) {
		// No segments yields an empty string rather than null.
		if( ss.length==0 ) {
			return "";
		}
		StringBuffer bufStr = new StringBuffer();
		int i = 0;
		// The separator goes before every segment but the first, e.g. ("u1", "20", "n9") gives
		// "u1#20#n9"; a null segment is appended as the text "null".
		for (String str : ss) {
			i = i + 1;
			if( i>1 ) {
				bufStr.append(SPLIT);
			}
			bufStr.append(str);
		}
		return bufStr.toString();
	}

	public String[] split(String str) {
		return StringUtil.split(str, SPLIT);
	}

	/**
	 * Putting a key that is already present replaces its previous value, as with any HashMap.
	 */
	public void addMapParameter(String key, Object value) {
		mapParams.put(key, value);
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
	
}
