/*
 * Declares four open-range constants whose ids and indices run 1, 2, 4, 5, skipping 3. all()
 * collects them through reflection and orders them by index. The list it returns reads ALL,
 * MYSELF, MY_OPEN_FAMILY, MY_FRIENDS_FAMILY, and no constant carries id "003".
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
 * 亲情广场公开范围常量枚举
 */
public class OpenRangeConstances extends AbstractConstance {

	@ContanceBy
	public static final OpenRangeConstances ALL = new OpenRangeConstances("001", "$openrange.all", 1);
	@ContanceBy
	public static final OpenRangeConstances MYSELF = new OpenRangeConstances("002", "$openrange.myself", 2);
	/**
	 * Id and index jump from 2 to 4 here; ordering by the difference of indices is unaffected by
	 * the gap.
	 */
	@ContanceBy
	public static final OpenRangeConstances MY_OPEN_FAMILY = new OpenRangeConstances("004", "$openrange.myopenfamily", 4);
	@ContanceBy
	public static final OpenRangeConstances MY_FRIENDS_FAMILY = new OpenRangeConstances("005", "$openrange.myfriendfamily", 5);
	
	protected OpenRangeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<OpenRangeConstances> all(){
		List<OpenRangeConstances> lst = new ArrayList<OpenRangeConstances>();
		// Field order from reflection is unspecified, hence the explicit sort afterwards.
		Field[] fs = OpenRangeConstances.class.getDeclaredFields();
		for(Field f : fs) {
			if(f.getType().equals(OpenRangeConstances.class)) {
				OpenRangeConstances tmp = null;
				try {
					tmp = (OpenRangeConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<OpenRangeConstances> () {

			@Override
			public int compare(OpenRangeConstances a, OpenRangeConstances b) {
				// MYSELF (2) against MY_OPEN_FAMILY (4) gives -2, placing MYSELF first.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}

}
