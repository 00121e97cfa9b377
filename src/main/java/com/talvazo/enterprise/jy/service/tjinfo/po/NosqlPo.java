/*
 * Abstract base for stored rows: each subclass names its table, the fields of its row key and its
 * adddate accessors. It also joins keys with "#" in combine, splits them in split, and keeps a
 * per-instance parameter map and a page size that starts at 0.
 */
package com.talvazo.enterprise.jy.service.tjinfo.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class NosqlPo implements Serializable{

	public final static String SPLIT="#";
	private static final long serialVersionUID = 1L;
	protected String[] params;
	protected int pageSize;
	protected Map<String,Object> mapParams = new HashMap<String,Object>();

	public NosqlPo(){
		
	}

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}
	
	public abstract String getTablename();
	public abstract String[] getRowKeyNames();
	public abstract Long getAdddate();
	public abstract void setAdddate(Long adddate);
	

	
	

	
	public String combine(String... params){
		// No arguments gives "". Otherwise values are joined with SPLIT, so combine("a","b","c")
		// returns "a#b#c", and a null element is appended as "null".
		if(params.length==0){
			return "";
		}
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for(String s: params){
			i++;
			// The counter leaves out the separator only before the first element.
			if(i>1){
				buf.append(SPLIT);
			}
			buf.append(s);
		}
		return buf.toString();
	}
	public String[] split(String spKey){
		return StringUtil.split(spKey, SPLIT);
	}
	
	public void addMapParameter(String key,Object value){
		// HashMap rules apply: putting an existing key replaces its value.
		mapParams.put(key, value);
	}
	
	public void clearMapParameter(String key){
		mapParams.remove(key);
	}
	public void clearMapParameters(){
		mapParams.clear();
	}
	
	
	
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
