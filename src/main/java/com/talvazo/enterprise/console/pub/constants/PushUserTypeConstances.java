/*
 * Declares two push-user-type constants, USER and FY. all() lists every static field of this exact
 * type, sorted by index, and getById() searches that list by id string.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PushUserTypeConstances extends AbstractConstance {
	
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final PushUserTypeConstances USER = new PushUserTypeConstances("001", "$pushusertype.user", 1); // 表示习惯端
	
	@ContanceBy
	public static final PushUserTypeConstances FY = new PushUserTypeConstances("002", "$pushusertype.fy", 2); // 表示粉丝所在的穿戴设备
	
	protected PushUserTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<PushUserTypeConstances> all(){
		List<PushUserTypeConstances> lst = new ArrayList<PushUserTypeConstances>();
		// Field order from reflection is unspecified, which the sort below corrects.
		Field[] fs = PushUserTypeConstances.class.getDeclaredFields();
		for(Field f : fs) {
			if(f.getType().equals(PushUserTypeConstances.class)) {
				PushUserTypeConstances tmp = null;
				try {
					// A null target suffices for static fields; if the read fails, tmp stays null
					// and nothing is added.
					tmp = (PushUserTypeConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<PushUserTypeConstances> () {

			@Override
			public int compare(PushUserTypeConstances a, PushUserTypeConstances b) {
				// USER (1) against FY (2) gives -1, so USER leads.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}
	
	/**
	 * "001" returns USER and "002" returns FY; any other id falls through to null after a full
	 * reflection scan.
	 */
	public static PushUserTypeConstances getById(String id) {
		List<PushUserTypeConstances> lst = all();
		for(PushUserTypeConstances v : lst) {
			if(v.getId().equals(id)) {
				return v;
			}
		}
		return null;
		
	}
	
}
