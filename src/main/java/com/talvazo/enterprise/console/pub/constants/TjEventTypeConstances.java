/*
 * Defines five event-type values with three-digit ids "001" to "005" and matching indices 1 to 5.
 * It also provides an all() that collects them by reflection and sorts them by getIndex(). Each
 * call rebuilds and re-sorts a fresh list, so the results are independent lists, but the scan cost
 * is paid every time.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TjEventTypeConstances extends AbstractConstance {
	@ContanceBy
	public static final TjEventTypeConstances TJEVENT_BW_LIST = new TjEventTypeConstances("001", "$tjevent_bw_list", 1);
	@ContanceBy
	public static final TjEventTypeConstances TJEVENT_BW_ADD = new TjEventTypeConstances("002", "$tjevent_bw_add", 2);
	@ContanceBy
	public static final TjEventTypeConstances TJEVENT_CHILDRECORD_ADD = new TjEventTypeConstances("003", "$tjevent_childrecord_add", 3);
	@ContanceBy
	public static final TjEventTypeConstances TJEVENT_CHILDRECORD_LIST = new TjEventTypeConstances("004", "$tjevent_childrecord_list", 4);
	@ContanceBy
	public static final TjEventTypeConstances TJEVENT_CHILDRECORD_PHOTO_UPLOAD = new TjEventTypeConstances("005", "$tjevent_childrecord_photo_upload", 5);
    
	protected TjEventTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<TjEventTypeConstances> all(){
		List<TjEventTypeConstances> lst = new ArrayList<TjEventTypeConstances>();
		Field[] fs = TjEventTypeConstances.class.getDeclaredFields();
		for(Field f : fs){
			// Matching on the exact declared type keeps out fields of other types; a field whose
			// static read throws is caught, stays null and is left out of the result.
			if(f.getType().equals(TjEventTypeConstances.class)){
				TjEventTypeConstances tmp = null;
				try{
					tmp = (TjEventTypeConstances) f.get(null);
				}catch(Exception e){
				}
				if(tmp != null){
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<TjEventTypeConstances>(){
			@Override
			public int compare(TjEventTypeConstances a, TjEventTypeConstances b) {
					return (a != null && b != null) ? a.getIndex() - b.getIndex() : 0;
			}
		});
		return lst;
	}
    
}
