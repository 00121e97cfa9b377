/*
 * Defines seven event-level values and an all() method that gathers them by reflection over the
 * class's declared fields and returns them sorted by getIndex(). Unlike most sibling classes, the
 * ids here are single unpadded digits from "0" to "6", the indices start at 0, and there is no
 * getById.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TjEventLevelTypeConstances extends AbstractConstance {
	
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL00 = new TjEventLevelTypeConstances("0", "$tjevent_level00", 0);
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL0 = new TjEventLevelTypeConstances("1", "$tjevent_level0", 1);
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL1 = new TjEventLevelTypeConstances("2", "$tjevent_level1", 2);
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL2 = new TjEventLevelTypeConstances("3", "$tjevent_level2", 3);
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL3 = new TjEventLevelTypeConstances("4", "$tjevent_level3", 4);
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL4 = new TjEventLevelTypeConstances("5", "$tjevent_level4", 5);
	@ContanceBy
	public static final TjEventLevelTypeConstances TJEVENT_LEVEL5 = new TjEventLevelTypeConstances("6", "$tjevent_level5", 6);
    
	protected TjEventLevelTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<TjEventLevelTypeConstances> all(){
		List<TjEventLevelTypeConstances> lst = new ArrayList<TjEventLevelTypeConstances>();
		Field[] fs = TjEventLevelTypeConstances.class.getDeclaredFields();
		for(Field f : fs){
			if(f.getType().equals(TjEventLevelTypeConstances.class)){
				TjEventLevelTypeConstances tmp = null;
				try{
					tmp = (TjEventLevelTypeConstances) f.get(null);
				}catch(Exception e){
				}
				if(tmp != null){
					lst.add(tmp);
				}
			}
		}
		// Sorting sets the order because getDeclaredFields guarantees none. A new list is built on
		// every call, so a caller may modify the returned list without affecting any other caller.
		Collections.sort(lst, new Comparator<TjEventLevelTypeConstances>(){
			@Override
			public int compare(TjEventLevelTypeConstances a, TjEventLevelTypeConstances b) {
					return (a != null && b != null) ? a.getIndex() - b.getIndex() : 0;
			}
		});
		return lst;
	}
    
}
