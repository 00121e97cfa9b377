/*
 * Defines three CheckStateConstances values, INIT, PASS and UNPASS, with ids "001" to "003", and
 * all(), which lists them in index order. The list is built on every call by reading each declared
 * field of this class's own type, fetching its static value and sorting by index. Each call
 * returns a new list, so changing one caller's list does not affect another's.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CheckStateConstances extends AbstractConstance {

	protected CheckStateConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final CheckStateConstances INIT = new CheckStateConstances("001", "$checkstate.init", 1);
	@ContanceBy
	public static final CheckStateConstances PASS = new CheckStateConstances("002", "$checkstate.pass", 2);
	@ContanceBy
	public static final CheckStateConstances UNPASS = new CheckStateConstances("003", "$checkstate.unpass", 3);
	
	
	public static List<CheckStateConstances> all() {
		List<CheckStateConstances> lst =new ArrayList<CheckStateConstances>();
		Field[] fs = CheckStateConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(CheckStateConstances.class)) {
				CheckStateConstances tmp=null;
				try {
					// f.get(null) works because the fields are static, so no instance is needed.
					tmp= (CheckStateConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<CheckStateConstances>(){
			@Override
			public int compare(CheckStateConstances left, CheckStateConstances right) {
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;

		
	}

}
