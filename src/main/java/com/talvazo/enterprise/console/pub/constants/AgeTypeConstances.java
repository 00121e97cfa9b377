/*
 * Defines five age-band constants and maps a birthday to one of them. all() gathers the constants
 * by reflection and sorts them by index. getByAge turns the birthday into an age with
 * TimeUtil.getAge and picks the band by thresholds.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AgeTypeConstances extends AbstractConstance {
	@ContanceBy
	public static final AgeTypeConstances ET = new AgeTypeConstances("001",
			"$agetype.et", 1);

	@ContanceBy
	public static final AgeTypeConstances SN = new AgeTypeConstances("002",
			"$agetype.sn", 2);

	@ContanceBy
	public static final AgeTypeConstances QN = new AgeTypeConstances("003",
			"$agetype.qn", 3);

	@ContanceBy
	public static final AgeTypeConstances ZN = new AgeTypeConstances("004",
			"$agetype.zn", 4);

	@ContanceBy
	public static final AgeTypeConstances LN = new AgeTypeConstances("005",
			"$agetype.ln", 5);

	protected AgeTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<AgeTypeConstances> all() {
		List<AgeTypeConstances> lst = new ArrayList<AgeTypeConstances>();
		// getDeclaredFields gives no guaranteed order, so the constants are sorted by index
		// afterwards. A field that cannot be read is skipped silently.
		Field[] fs = AgeTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(AgeTypeConstances.class)) {
				AgeTypeConstances tmp = null;
				try {
					tmp = (AgeTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
        Collections.sort(lst, new Comparator<AgeTypeConstances>() {
			@Override
            public int compare(AgeTypeConstances a, AgeTypeConstances b) {
				if (a == null || b == null) {
					return 0;
                }

				return a.getIndex() - b.getIndex();
			}

        });
		return lst;
	}

	public static AgeTypeConstances getByAge(long birthday) {
		int age = TimeUtil.getAge(birthday);
		// Under 8 gives ET, 8 to 15 gives SN, 16 to 31 gives QN, 32 to 59 gives ZN, and 60 or
		// above gives LN. For example, an age of 31 yields QN and 32 yields ZN.
		return (age < 8) ? ET : (age < 16) ? SN : (age < 32) ? QN
				: (age < 60) ? ZN : LN;
	}
}
