/*
 * Defines two ContentTypeConstances values, TEXT with id "001" and YUYIN with id "002", and all(),
 * which finds them by reflection and returns them sorted by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContentTypeConstances extends AbstractConstance {

	protected ContentTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final ContentTypeConstances TEXT = new ContentTypeConstances("001","$contenttype.text",1);
	@ContanceBy
	public static final ContentTypeConstances YUYIN = new ContentTypeConstances("002","$contenttype.yuyin",2);
	
	public static List<ContentTypeConstances> all() {
		List<ContentTypeConstances> lst =new ArrayList<ContentTypeConstances>();
		Field[] fs = ContentTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// The match is on exact declared type: only fields declared as this class are taken,
			// so a field declared with a subclass type would not be collected.
			if (f.getType().equals(ContentTypeConstances.class)) {
				ContentTypeConstances tmp=null;
				try {
					tmp= (ContentTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				// A field whose read throws leaves tmp null and is not added, and the scan goes on
				// to the next field.
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<ContentTypeConstances>(){
			@Override
			public int compare(ContentTypeConstances left, ContentTypeConstances right) {
				// TEXT (index 1) comes before YUYIN (index 2) in the returned list.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

}
