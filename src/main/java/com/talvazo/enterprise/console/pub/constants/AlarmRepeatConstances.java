/*
 * Defines five alarm repeat modes as constants, with ids "001" to "005" and indexes 1 to 5, and
 * looks them up by reflection. all() collects each static field of this exact type, sorts them by
 * index and returns a new list per call. getById searches that list.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmRepeatConstances extends AbstractConstance {

	@ContanceBy
	public static final AlarmRepeatConstances ALARM_REPEAT_NONE = new AlarmRepeatConstances(
			"001", "$ALARM_REPEAT_NONE", 1);

	@ContanceBy
	public static final AlarmRepeatConstances ALARM_REPEAT_DAY = new AlarmRepeatConstances(
			"002", "$ALARM_REPEAT_DAY", 2);

	@ContanceBy
	public static final AlarmRepeatConstances ALARM_REPEAT_WEEK = new AlarmRepeatConstances(
			"003", "$ALARM_REPEAT_WEEK", 3);

	@ContanceBy
	public static final AlarmRepeatConstances ALARM_REPEAT_MONTH = new AlarmRepeatConstances(
			"004", "$ALARM_REPEAT_MONTH", 4);

	@ContanceBy
	public static final AlarmRepeatConstances ALARM_REPEAT_YEAR = new AlarmRepeatConstances(
			"005", "$ALARM_REPEAT_YEAR", 5);

	protected AlarmRepeatConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<AlarmRepeatConstances> all() {
		List<AlarmRepeatConstances> lst = new ArrayList<AlarmRepeatConstances>();
		Field[] fs = AlarmRepeatConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// The declared-type check keeps other static fields out of the list. A read failure
			// leaves tmp null, and that field is skipped.
			if (f.getType().equals(AlarmRepeatConstances.class)) {
				AlarmRepeatConstances tmp = null;
				try {
					tmp = (AlarmRepeatConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<AlarmRepeatConstances>() {
			public int compare(AlarmRepeatConstances a, AlarmRepeatConstances b) {
				if (a == null || b == null) {
					return 0;
                }

				// Indexes are small positive ints, so the subtraction cannot overflow. For
				// example, NONE (1) against WEEK (3) gives -2, which puts NONE first.
				return a.getIndex() - b.getIndex();
			}

        });
		return lst;
	}

	/**
	 * Ids are zero-padded and compared with equals, so "002" finds ALARM_REPEAT_DAY but "2"
	 * returns null.
	 */
	public static AlarmRepeatConstances getById(String id) {
		List<AlarmRepeatConstances> lst = all();
		for (AlarmRepeatConstances v : lst) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
}
