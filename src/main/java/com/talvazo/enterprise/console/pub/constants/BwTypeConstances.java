/*
 * Holds a single BwTypeConstances value, BW_RIJI_TYPE, and an all() method that still performs the
 * full reflective scan and sort. Its result is a one-element list unless more fields of this type
 * are added.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BwTypeConstances extends  AbstractConstance {

	private static final long serialVersionUID = 1L;

	protected BwTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	

	@ContanceBy
	public static final BwTypeConstances BW_RIJI_TYPE = new BwTypeConstances("001","$bwtype.riji",1);
	
	public static List<BwTypeConstances> all() {
		List<BwTypeConstances> lst =new ArrayList<BwTypeConstances>();
		Field[] fs = BwTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// The long serialVersionUID field fails this test and is never cast.
			if (f.getType().equals(BwTypeConstances.class)) {
				BwTypeConstances tmp=null;
				try {
					tmp= (BwTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<BwTypeConstances>(){
			@Override
			public int compare(BwTypeConstances left, BwTypeConstances right) {
				// With one element the comparator is never called; the sort matters only once a
				// second constant exists.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

}
