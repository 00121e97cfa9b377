/*
 * Defines five activity types, with ids "001" to "005" matching indexes 1 to 5, plus all(), which
 * returns every one of them in index order. The list is rebuilt by reflection on each call, so
 * callers get a new ArrayList they can change without touching the constants.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 *
 *	活动类型
 */
public class FyActTypeConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final FyActTypeConstances CHUYOU = new FyActTypeConstances("001", "$fyacttype.chuyou", 1); //出游
	@ContanceBy
	public static final FyActTypeConstances JUCAN = new FyActTypeConstances("002", "$fyacttype.jucan", 2); //聚餐
	@ContanceBy
	public static final FyActTypeConstances KANDIANYING = new FyActTypeConstances("003", "$fyacttype.kandianying", 3); //看电影
	@ContanceBy
	public static final FyActTypeConstances KTV = new FyActTypeConstances("004", "$fyacttype.ktv", 4); //KTV
	@ContanceBy
	public static final FyActTypeConstances TUANGOU = new FyActTypeConstances("005", "$fyacttype.tuangou", 5); //团购

	protected FyActTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<FyActTypeConstances> all() {
		List<FyActTypeConstances> lst = new ArrayList<FyActTypeConstances>();
		// getDeclaredFields gives no set order, so the loop may add the five types in any
		// sequence; the sort below is what fixes the order.
		Field[] fs = FyActTypeConstances.class.getDeclaredFields();
		for(Field f:fs) {
			if (f.getType().equals(FyActTypeConstances.class)) {
				FyActTypeConstances tmp = null;
				try {
					tmp = (FyActTypeConstances)f.get(null);
				}catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<FyActTypeConstances>(){

			@Override
			public int compare(FyActTypeConstances a, FyActTypeConstances b) {
				// a and b are never null here, since only non-null values reach the list. For
				// example, KTV (4) against JUCAN (2) gives 2, so KTV sorts after JUCAN.
				if(a == null || b == null) {
					return 0;
				}
				return a.getIndex() - b.getIndex();
			}
			
		});
		return lst;
	}
}
