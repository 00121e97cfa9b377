/*
 * Concrete constant built from an id, a name and an index, always with flag 0.
 */
package com.talvazo.enterprise.console.core.constance.core.base;

public class BaseConstance extends AbstractConstance{

	public BaseConstance(String id, String name, int index) {
		super(id, name, index);
	}

}
