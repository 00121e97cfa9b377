/*
 * Defines three BwRichTypeConstances values and returns them sorted by index from all(). The
 * method reads every declared field, keeps those typed as this class, fetches each static value
 * and sorts the result. Adding a constant therefore needs only a new static final field of this
 * type.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BwRichTypeConstances extends  AbstractConstance {

	private static final long serialVersionUID = 1L;

	protected BwRichTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	

	@ContanceBy
	public static final BwRichTypeConstances BW_RICH_IMG_TYPE = new BwRichTypeConstances("001","$bwrichtype.img",1);
	@ContanceBy
	public static final BwRichTypeConstances BW_RICH_VIDEO_TYPE = new BwRichTypeConstances("002","$bwrichtype.video",2);
	@ContanceBy
	public static final BwRichTypeConstances BW_RICH_TXT_TYPE = new BwRichTypeConstances("003","$bwrichtype.txt",3);
	
	public static List<BwRichTypeConstances> all() {
		List<BwRichTypeConstances> lst =new ArrayList<BwRichTypeConstances>();
		// serialVersionUID also comes back here and is dropped by the type check.
		Field[] fs = BwRichTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(BwRichTypeConstances.class)) {
				BwRichTypeConstances tmp=null;
				try {
					tmp= (BwRichTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<BwRichTypeConstances>(){
			@Override
			public int compare(BwRichTypeConstances left, BwRichTypeConstances right) {
				// Indices 1, 2 and 3 yield the order img, video, txt.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

}
