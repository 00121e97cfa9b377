/*
 * Defines two alarm ring path types, default with id "001" and custom with id "002". It provides
 * the same reflection-based all() and linear getById lookup as the other constant classes here.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmRingPathTypeConstances extends AbstractConstance {

	/**
	 * Fixes the serialization version for instances of this constant class.
	 */
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final AlarmRingPathTypeConstances ALARM_RING_PATH_DEFAULT_TYPE = new AlarmRingPathTypeConstances(
			"001", "$ALARM_RING_PATH_DEFAULT_TYPE", 1);

	@ContanceBy
	public static final AlarmRingPathTypeConstances ALARM_RING_PATH_CUSTOM_TYPE = new AlarmRingPathTypeConstances(
			"002", "$ALARM_RING_PATH_CUSTOM_TYPE", 2);

	protected AlarmRingPathTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<AlarmRingPathTypeConstances> all() {
		List<AlarmRingPathTypeConstances> lst = new ArrayList<AlarmRingPathTypeConstances>();
		// Reflection order is not guaranteed, so the list is sorted afterwards, placing DEFAULT
		// (index 1) ahead of CUSTOM (index 2).
		Field[] fs = AlarmRingPathTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(AlarmRingPathTypeConstances.class)) {
				AlarmRingPathTypeConstances tmp = null;
				try {
					tmp = (AlarmRingPathTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<AlarmRingPathTypeConstances>() {
			public int compare(AlarmRingPathTypeConstances a,
					AlarmRingPathTypeConstances b) {
				if (a == null || b == null) {
					return 0;
                }

				return a.getIndex() - b.getIndex();
			}

		});
		return lst;
	}

	/**
	 * Rebuilds the list through all() on every call. An unknown or null id, or an unpadded one
	 * such as "1", returns null.
	 */
	public static AlarmRingPathTypeConstances getById(String id) {
		List<AlarmRingPathTypeConstances> lst = all();
		for (AlarmRingPathTypeConstances v : lst) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
}
