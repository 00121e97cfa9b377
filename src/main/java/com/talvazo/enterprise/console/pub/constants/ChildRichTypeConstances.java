/*
 * Holds one ChildRichTypeConstances value, RICH_IMG_TYPE, and all(), which scans the declared
 * fields by reflection and returns the values of this type in index order.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**亲子内容的富媒体类型
 */
public class ChildRichTypeConstances extends AbstractConstance {

	private static final long serialVersionUID = 1L;

	protected ChildRichTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}


	@ContanceBy
	public static final ChildRichTypeConstances RICH_IMG_TYPE = new ChildRichTypeConstances("001","$childrichtype.img",1);
	
	public static List<ChildRichTypeConstances> all() {
		List<ChildRichTypeConstances> lst =new ArrayList<ChildRichTypeConstances>();
		// serialVersionUID is among the returned fields but is excluded by the type test, so the
		// result holds just RICH_IMG_TYPE.
		Field[] fs = ChildRichTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(ChildRichTypeConstances.class)) {
				ChildRichTypeConstances tmp=null;
				try {
					tmp= (ChildRichTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<ChildRichTypeConstances>(){
			@Override
			public int compare(ChildRichTypeConstances left, ChildRichTypeConstances right) {
				// When more constants are added, their index values alone decide the list order.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

}
