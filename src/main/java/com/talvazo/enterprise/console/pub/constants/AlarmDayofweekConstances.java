/*
 * Declares seven day-of-week constants with ids "1" to "7", plus a reflection-based list and an id
 * lookup over them. all() reads every static field of this type and sorts the result by index.
 * getById scans that list linearly and rebuilds it on each call.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmDayofweekConstances extends AbstractConstance {
	/**
	 * Each index here is one more than its id, so ALARM_DAYOFWEEK_1 has index 2 and
	 * ALARM_DAYOFWEEK_7 has index 8. Sorting by index still yields ids 1 through 7 in order.
	 */
	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_1 = new AlarmDayofweekConstances(
			"1", "$ALARM_DAYOFWEEK_1", 2);

	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_2 = new AlarmDayofweekConstances(
			"2", "$ALARM_DAYOFWEEK_2", 3);

	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_3 = new AlarmDayofweekConstances(
			"3", "$ALARM_DAYOFWEEK_3", 4);

	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_4 = new AlarmDayofweekConstances(
			"4", "$ALARM_DAYOFWEEK_4", 5);

	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_5 = new AlarmDayofweekConstances(
			"5", "$ALARM_DAYOFWEEK_5", 6);

	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_6 = new AlarmDayofweekConstances(
			"6", "$ALARM_DAYOFWEEK_6", 7);

	@ContanceBy
	public static final AlarmDayofweekConstances ALARM_DAYOFWEEK_7 = new AlarmDayofweekConstances(
			"7", "$ALARM_DAYOFWEEK_7", 8);

	protected AlarmDayofweekConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<AlarmDayofweekConstances> all() {
		List<AlarmDayofweekConstances> lst = new ArrayList<AlarmDayofweekConstances>();
		Field[] fs = AlarmDayofweekConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// Only fields whose declared type is exactly this class are taken; a field that throws
			// on read is dropped silently.
			if (f.getType().equals(AlarmDayofweekConstances.class)) {
				AlarmDayofweekConstances tmp = null;
				try {
					tmp = (AlarmDayofweekConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<AlarmDayofweekConstances>() {
			public int compare(AlarmDayofweekConstances a,
					AlarmDayofweekConstances b) {
				if (a == null || b == null) {
					return 0;
                }

				return a.getIndex() - b.getIndex();
			}

        });
		return lst;
	}

	/**
	 * Matches the id string exactly, so getById("8") or a null id returns null.
	 */
	public static AlarmDayofweekConstances getById(String id) {
		List<AlarmDayofweekConstances> lst = all();
		for (AlarmDayofweekConstances v : lst) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
}
