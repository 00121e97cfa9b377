/*
 * Declares two message-object-type constants and two reflection-based helpers. all() builds a list
 * of every static field of this exact type, sorted by index. getById() walks that list to find a
 * constant by its id string. Because getById() calls all() each time, every lookup repeats the
 * reflection scan and the sort.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgObjectTypeConstances extends AbstractConstance {

	@ContanceBy
	public static final MsgObjectTypeConstances MSGOBJECTTYPE_USER = new MsgObjectTypeConstances("001", "$msgobjecttype.user", 1);
	@ContanceBy
	public static final MsgObjectTypeConstances MSGOBJECTTYPE_FY = new MsgObjectTypeConstances("002", "$msgobjecttype.fy", 2);
	protected MsgObjectTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<MsgObjectTypeConstances> all(){
		List<MsgObjectTypeConstances> lst = new ArrayList<MsgObjectTypeConstances>();
		Field[] fs = MsgObjectTypeConstances.class.getDeclaredFields();
		for(Field f : fs) {
			// Only fields declared with exactly this type are picked up; other field types are
			// passed over.
			if(f.getType().equals(MsgObjectTypeConstances.class)) {
				MsgObjectTypeConstances tmp = null;
				try {
					tmp = (MsgObjectTypeConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<MsgObjectTypeConstances> () {

			@Override
			public int compare(MsgObjectTypeConstances a, MsgObjectTypeConstances b) {
				// MSGOBJECTTYPE_USER (1) against MSGOBJECTTYPE_FY (2) yields -1, keeping USER
				// ahead.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}

	/**
	 * Returns the first constant whose id equals the argument, e.g. "002" yields MSGOBJECTTYPE_FY.
	 * An id that matches none, such as "003", falls through to null, so callers must check the
	 * result.
	 */
	public static MsgObjectTypeConstances getById(String id) {
		List<MsgObjectTypeConstances> lst = all();
		for(MsgObjectTypeConstances v : lst) {
			if(v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
}
