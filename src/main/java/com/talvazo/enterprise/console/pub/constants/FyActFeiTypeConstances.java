/*
 * Defines three activity fee types, with ids "001" to "003" and indexes 1 to 3, and all(), which
 * collects them by reflection and sorts them by index.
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
 *	活动费用类型
 */
public class FyActFeiTypeConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final FyActFeiTypeConstances MIANFEI = new FyActFeiTypeConstances("001", "$fyactfeitype.mianfei", 1); //免费
	@ContanceBy
	public static final FyActFeiTypeConstances AA = new FyActFeiTypeConstances("002", "$fyactfeitype.aa", 2); //aa制
	@ContanceBy
	public static final FyActFeiTypeConstances YOURENQING = new FyActFeiTypeConstances("003", "$fyactfeitype.yourenqing", 3); //邀请你

	/**
	 * Passes the values to AbstractConstance unchanged; a new fee type has to be a static field of
	 * exactly this type for all() to find it.
	 */
	protected FyActFeiTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<FyActFeiTypeConstances> all() {
		List<FyActFeiTypeConstances> lst = new ArrayList<FyActFeiTypeConstances>();
		Field[] fs = FyActFeiTypeConstances.class.getDeclaredFields();
		for(Field f:fs) {
			// Only fields whose declared type is exactly FyActFeiTypeConstances pass, which skips
			// serialVersionUID; f.get(null) works because the fields are static.
			if (f.getType().equals(FyActFeiTypeConstances.class)) {
				FyActFeiTypeConstances tmp = null;
				try {
					tmp = (FyActFeiTypeConstances)f.get(null);
				}catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<FyActFeiTypeConstances>(){

			@Override
			public int compare(FyActFeiTypeConstances a, FyActFeiTypeConstances b) {
				if(a == null || b == null) {
					return 0;
				}
				// Subtracting the indexes gives a negative, zero or positive result; with indexes
				// 1 to 3 the list comes back as MIANFEI, AA, YOURENQING.
				return a.getIndex() - b.getIndex();
			}
			
		});
		return lst;
	}
}
