/*
 * Declares ANDROID and IOS constants and an all() method. all() collects every static field typed
 * exactly as this class through reflection and returns them in ascending getIndex() order.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MobileTypeConstances extends AbstractConstance {
	
	@ContanceBy
	public static final MobileTypeConstances ANDROID = new MobileTypeConstances("001", "android", 1);
	@ContanceBy
	public static final MobileTypeConstances IOS = new MobileTypeConstances("002", "ios", 2);
	protected MobileTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<MobileTypeConstances> all(){
		List<MobileTypeConstances> lst = new ArrayList<MobileTypeConstances>();
		// Declared fields come back in no fixed order, so the sort below is what makes the result
		// predictable.
		Field[] fs = MobileTypeConstances.class.getDeclaredFields();
		for(Field f : fs) {
			if(f.getType().equals(MobileTypeConstances.class)) {
				MobileTypeConstances tmp = null;
				try {
					// A null target is enough for static fields; if the read throws, tmp stays
					// null and nothing is added.
					tmp = (MobileTypeConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<MobileTypeConstances> () {
			@Override
			public int compare(MobileTypeConstances a, MobileTypeConstances b) {
				// ANDROID (1) against IOS (2) gives 1 - 2 = -1, so ANDROID comes first.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}
	
}
