/*
 * Persistent-object contract: a string id, an id array and a parameter array.
 */
package com.talvazo.enterprise.console.buz.core.data;

public interface Po {
	
	public String getId();
	
	public void setId(String id);

	public String[] getIds();

	public void setIds(String[] ids);

	public String[] getParams();

	public void setParams(String[] params);

}
