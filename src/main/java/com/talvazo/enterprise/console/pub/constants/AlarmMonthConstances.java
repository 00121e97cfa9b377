/*
 * Builds the twelve month choices on demand, each with id "1" to "12", a $ALARM_MONTH_ key and an
 * index equal to the month number. getById searches the list from all(), which wraps getConstances
 * and sorts by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;
import com.talvazo.enterprise.console.core.constance.core.base.Constance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmMonthConstances extends AbstractConstance {

	protected AlarmMonthConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static Constance getById(String id) {
		List<Constance> lst = all();

		for (Constance v : lst)
			if (v.getId().equals(id))
				return v;

		return null;
	}

	/**
	 * The raw Comparator casts both sides to Constance. getConstances already returns the months
	 * in index order, so the sort leaves them as built.
	 */
	@SuppressWarnings("unchecked")
	public static List<Constance> all() {
		List<Constance> lst = new ArrayList<Constance>();

		Constance[] arr = getConstances();

		for (Constance c : arr) {
			lst.add(c);
		}

		Collections.sort(lst, new Comparator() {
			public int compare(Object a, Object b) {
				if (a == null || b == null)
					return 0;

				return ((Constance) a).getIndex() - ((Constance) b).getIndex();
			}
		});

		return lst;
	}

	@SuppressWarnings("unchecked")
	public static Constance[] getConstances() {

		List<AlarmMonthConstances> result = new ArrayList();

		// Fresh instances are made on every call, so results from two calls are equal only by id,
		// not by reference.
		for (int i = 1; i <= 12; i++) {
			result.add(new AlarmMonthConstances(String.valueOf(i),
					"$ALARM_MONTH_" + i, i));
		}

		return (Constance[]) result.toArray(new Constance[0]);
	}
}
