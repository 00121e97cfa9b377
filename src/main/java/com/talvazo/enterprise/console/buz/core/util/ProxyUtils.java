/*
 * Collects, by reflection, the methods declared along a class's superclass chain.
 */
package com.talvazo.enterprise.console.buz.core.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具
 */
public class ProxyUtils {

	/**
	 * 类自身及各级父类（不含 Object）声明的全部方法，含非 public 的；子类的在前。
	 */
	public static Method[] getAllMethod(Class<?> clazz) {
		List<Method> lst = new ArrayList<Method>();
		// The walk stops at Object or at null, and an interface's superclass is null. Methods of
		// implemented interfaces are not collected. An overridden method appears once for each
		// class that declares it.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				lst.add(m);
			}
		}
		return lst.toArray(new Method[lst.size()]);
	}
}
