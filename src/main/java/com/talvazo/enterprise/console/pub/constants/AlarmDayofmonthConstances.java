/*
 * Builds the 31 day-of-month choices on demand instead of holding static constants. Each has id
 * "1" to "31", a $ALARM_DAYOFMONTH_ key and an index equal to the day. all() and getById both go
 * through getConstances.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;
import com.talvazo.enterprise.console.core.constance.core.base.Constance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmDayofmonthConstances extends AbstractConstance {

	protected AlarmDayofmonthConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@SuppressWarnings("unchecked")
	public static Constance[] getConstances() {

		List<AlarmDayofmonthConstances> result = new ArrayList();

		// Each call creates fresh instances, so two lookups of the same day return different
		// objects; compare them by id, not with ==.
		for (int i = 1; i <= 31; i++) {
			result.add(new AlarmDayofmonthConstances(String.valueOf(i),
					"$ALARM_DAYOFMONTH_" + i, i));
		}

		return (Constance[]) result.toArray(new Constance[0]);
	}

	public static List<Constance> all() {
		List<Constance> lst = new ArrayList<Constance>();
		Constance[] arr = getConstances();
		for (Constance c : arr) {
			lst.add(c);
		}
		Collections.sort(lst, new Comparator<Constance>() {
			public int compare(Constance a, Constance b) {
				if (a == null || b == null) {
					return 0;
                }

				return a.getIndex() - b.getIndex();
			}

        });
		return lst;
	}

	/**
	 * Ids are unpadded, so "5" matches but "05" returns null.
	 */
	public static Constance getById(String id) {
		List<Constance> lst = all();
		for (Constance v : lst) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
}
