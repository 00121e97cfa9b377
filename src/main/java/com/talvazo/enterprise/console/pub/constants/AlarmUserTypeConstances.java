/*
 * Defines two alarm user type constants, family with id "001" and friend with id "002". all()
 * gathers them by reflection and sorts them by index, and getById scans that list.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmUserTypeConstances extends AbstractConstance {

	@ContanceBy
	public static final AlarmUserTypeConstances ALARM_FAMILY_USER_TYPE = new AlarmUserTypeConstances(
			"001", "$ALARM_FAMILY_USER_TYPE", 1);

	@ContanceBy
	public static final AlarmUserTypeConstances ALARM_FRIEND_FY_TYPE = new AlarmUserTypeConstances(
			"002", "$ALARM_FRIEND_FY_TYPE", 2);

	protected AlarmUserTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<AlarmUserTypeConstances> all() {
		List<AlarmUserTypeConstances> lst = new ArrayList<AlarmUserTypeConstances>();
		Field[] fs = AlarmUserTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// Only fields typed exactly as this class count, and a field that throws on read is
			// skipped without any log.
			if (f.getType().equals(AlarmUserTypeConstances.class)) {
				AlarmUserTypeConstances tmp = null;
				try {
					tmp = (AlarmUserTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<AlarmUserTypeConstances>() {
			public int compare(AlarmUserTypeConstances a,
					AlarmUserTypeConstances b) {
				if (a == null || b == null)
					return 0;

				return a.getIndex() - b.getIndex();
			}
		});
		return lst;
	}

	/**
	 * Returns the constant whose id equals the argument exactly, otherwise null. Because all()
	 * reads the static fields, the same shared instances come back on each call.
	 */
	public static AlarmUserTypeConstances getById(String id) {
		List<AlarmUserTypeConstances> lst = all();

		for (AlarmUserTypeConstances v : lst)
			if (v.getId().equals(id))
				return v;

		return null;
	}

}
