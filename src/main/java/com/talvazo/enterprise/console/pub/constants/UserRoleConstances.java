/*
 * Defines two user roles, NORMAL ("001", index 1) and SHANGJIA ("002", index 2). Its all() finds
 * them by scanning the declared fields for this class's type and returns them in ascending
 * getIndex() order.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserRoleConstances extends AbstractConstance {
    @ContanceBy
    public static final UserRoleConstances NORMAL = new UserRoleConstances("001", "$userrole.normal", 1);
    @ContanceBy
    public static final UserRoleConstances SHANGJIA = new UserRoleConstances("002", "$userrole.shangjia", 2);
    
	protected UserRoleConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<UserRoleConstances> all(){
		List<UserRoleConstances> lst = new ArrayList<UserRoleConstances>();
		Field[] fs = UserRoleConstances.class.getDeclaredFields();
		for(Field f : fs){
			if(f.getType().equals(UserRoleConstances.class)){
				UserRoleConstances tmp = null;
				try{
					tmp = (UserRoleConstances) f.get(null);
				}catch(Exception e){
				}
				if(tmp != null){
					lst.add(tmp);
				}
			}
		}
		// Sorting is needed because reflection returns fields in an unspecified order; the null
		// guard in the comparator never takes effect here, since only non-null values were added.
		Collections.sort(lst, new Comparator<UserRoleConstances>(){
			@Override
			public int compare(UserRoleConstances a, UserRoleConstances b) {
					return (a != null && b != null) ? a.getIndex() - b.getIndex() : 0;
			}
		});
		return lst;
	}
    
}
