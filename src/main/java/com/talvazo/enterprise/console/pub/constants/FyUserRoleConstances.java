/*
 * Defines two user roles, JIAZHANG at index 1 and HAIZI at index 2, and all(), which finds them by
 * reflection and returns them sorted by index.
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
 *  用户角色，比如家长，小孩
 */
public class FyUserRoleConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final FyUserRoleConstances JIAZHANG = new FyUserRoleConstances("001", "$fyuserrole.jiazhang", 1); //家长
	@ContanceBy
	public static final FyUserRoleConstances HAIZI = new FyUserRoleConstances("002", "$fyuserrole.haizi", 2); //孩子

	/**
	 * Passes the values straight to AbstractConstance; all() sorts on the index that getIndex()
	 * from that class returns.
	 */
	protected FyUserRoleConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<FyUserRoleConstances> all() {
		List<FyUserRoleConstances> lst = new ArrayList<FyUserRoleConstances>();
		Field[] fs = FyUserRoleConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// Only the two role fields pass this type test; serialVersionUID is a long and is
			// skipped. A read that throws leaves tmp null, so nothing is added for it.
			if (f.getType().equals(FyUserRoleConstances.class)) {
				FyUserRoleConstances tmp = null;
				try {
					tmp = (FyUserRoleConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<FyUserRoleConstances>() {

			@Override
			public int compare(FyUserRoleConstances a, FyUserRoleConstances b) {
				if (a == null || b == null) {
					return 0;
				}
				// 1 - 2 = -1, so JIAZHANG comes before HAIZI in the returned list.
				return a.getIndex() - b.getIndex();
			}

		});
		return lst;
	}
}
