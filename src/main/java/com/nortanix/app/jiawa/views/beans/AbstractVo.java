/*
 * Serializable base for value objects. Its toString uses reflection to print the class name, then
 * each field declared on the concrete class itself (inherited ones are left out), one per line,
 * with array fields expanded element by element.
 */
package com.nortanix.app.jiawa.views.beans;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 所有vo的抽像父类
 */
public abstract class AbstractVo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 需要按展示的自定义排序
	 * @return
	 */
	public String nameBySort(){
		// Returns an empty string unless a subclass overrides it to supply its own sort text.
		return "";
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getClass().getName() + "\n");
		String s = "";
		try {
			Field[] field = this.getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				Class<?> type = field[i].getType();
				field[i].setAccessible(true);
				if (type.isArray()) {
					Object[] arr = (Object[]) field[i].get(this);
					if (arr != null) {
						int k = 0;
						for (Object o : arr) {
							buf.append("property:" + field[i].getName() + "[" + k + "]----value:" + o + "\n");
							k++;
						}
					}
				} else {
					buf.append("property:" + field[i].getName() + "----value:" + field[i].get(this) + "\n");
				}
			}
			return buf.toString();
		} catch (Exception e) {

		}
		// Any exception while reading fields discards the partial text and returns this empty
		// string instead.
		return s;
	}
}
