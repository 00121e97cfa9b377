/*
 * Defines three user states, USED, UNUSED and INIT, with ids "001" to "003" and indices 1 to 3.
 * Its all() collects every static field of this type by reflection and returns them sorted by
 * getIndex(). This class offers no id lookup.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserStateConstances extends AbstractConstance {
    @ContanceBy
    public static final UserStateConstances USED = new UserStateConstances("001", "$userstate.used", 1);
    @ContanceBy
    public static final UserStateConstances UNUSED = new UserStateConstances("002", "$userstate.unused", 2);
    @ContanceBy
    public static final UserStateConstances INIT = new UserStateConstances("003", "$userstate.init", 3);
    
	protected UserStateConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<UserStateConstances> all(){
		List<UserStateConstances> lst = new ArrayList<UserStateConstances>();
		Field[] fs = UserStateConstances.class.getDeclaredFields();
		for(Field f : fs){
			if(f.getType().equals(UserStateConstances.class)){
				UserStateConstances tmp = null;
				// All three fields are static, so get(null) reads them; any exception leaves tmp
				// null, and that field is skipped rather than failing the whole call.
				try{
					tmp = (UserStateConstances) f.get(null);
				}catch(Exception e){
				}
				if(tmp != null){
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<UserStateConstances>(){
			@Override
			public int compare(UserStateConstances a, UserStateConstances b) {
					return (a != null && b != null) ? a.getIndex() - b.getIndex() : 0;
			}
		});
		return lst;
	}
}
