/*
 * Defines four AuthTypeConstances values and lists them in index order. Unlike the three-argument
 * constants, each one passes an extra integer flag to the parent constructor. AUTHTYPE_ANSWER and
 * AUTHTYPE_ANSWER_CHECK carry 1, while AUTHTYPE_ALL and AUTHTYPE_NONE carry 0. all() collects the
 * values by reflection and sorts them.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**认证方式
 */
public class AuthTypeConstances extends AbstractConstance {

	private static final long serialVersionUID = 1L;

	protected AuthTypeConstances(String id, String name, int index, int flag) {
		super(id, name, index, flag);
	}

	@ContanceBy
	public static final AuthTypeConstances AUTHTYPE_ALL= new AuthTypeConstances("001", "$authtype_all", 1, 0);
	@ContanceBy
	public static final AuthTypeConstances AUTHTYPE_ANSWER= new AuthTypeConstances("002", "$authtype_answer", 2, 1);
	@ContanceBy
	public static final AuthTypeConstances AUTHTYPE_ANSWER_CHECK= new AuthTypeConstances("003", "$authtype_answer_check", 3, 1);
	@ContanceBy
	public static final AuthTypeConstances AUTHTYPE_NONE= new AuthTypeConstances("004", "$authtype_none", 4, 0);
	
	
	public static List<AuthTypeConstances> all() {
		List<AuthTypeConstances> lst =new ArrayList<AuthTypeConstances>();
		// serialVersionUID is also returned here, but its long type fails the check below, so only
		// the four constants are collected.
		Field[] fs = AuthTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(AuthTypeConstances.class)) {
				AuthTypeConstances tmp=null;
				try {
					tmp= (AuthTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<AuthTypeConstances>(){
			@Override
			public int compare(AuthTypeConstances left, AuthTypeConstances right) {
				// Sorts ascending by index, giving ids "001" through "004" in turn.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}


}
