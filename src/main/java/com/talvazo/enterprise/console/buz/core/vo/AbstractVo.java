/*
 * Serializable base for view objects, giving page-size defaults and the same reflective field dump
 * as AbstractBean; DyPager uses DEFAULT_PAGE_SIZE as its starting and fallback page size.
 */
package com.talvazo.enterprise.console.buz.core.vo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public abstract class AbstractVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**默认每页显示10条*/
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**操作时导出的每页显示条数*/
	public static final int DEFAULT_PAGE_SIZE_HANDLE = 1000;
	
	/**
	 * Returns the empty string here, and subclasses can override it.
	 */
	public String nameBySort(){
		return "";
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getClass().getName() + "\n");
		String s = "";
		try {
			// Only fields declared by the runtime subclass are listed, and any exception yields an
			// empty string instead of a partial dump.
			Field[] field = getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				Class<?> type = field[i].getType();
				field[i].setAccessible(true);
				
				if (type.isArray()) {
					int index = 0;
					Object arr = field[i].get(this);
					if (arr != null) {
						for (int j = 0; j < Array.getLength(arr); j++) {
							buf.append("property:" + field[i].getName() + "[" + index++ + "]----value:" + Array.get(arr, j) + "\n");
						}
					}
				} else {
					buf.append("property:" + field[i].getName() + "----value:"
							+ field[i].get(this) + "\n");
				}
				
			}
			s = buf.toString();
		} catch (Exception e) {
		}
		return s;
	}

}
