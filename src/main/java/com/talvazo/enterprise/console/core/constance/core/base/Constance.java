/*
 * Read-only contract for constants: a string id, a display name, an ordering index and a display
 * flag.
 */
package com.talvazo.enterprise.console.core.constance.core.base;

public interface Constance {
	public String getId();
	
	public String getName();
	
	public int getIndex();
	
	/**在页面显示时候进行过滤*/
	public int getFlag();
}
