/*
 * Defines two ErcodeTypeConstances values, person and family, plus a String prefix constant and
 * all(), which returns the constants sorted by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ErcodeTypeConstances extends AbstractConstance {
	
	/**
	 * Because this is a String field, the type check in all() skips it and it never appears in the
	 * constant list.
	 */
	public	static final String $_open_app_url_prefix$ ="jiatingbao://bes.app/openwith?";

	protected ErcodeTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final ErcodeTypeConstances person = new ErcodeTypeConstances("001", "$checkstate.person", 1);
	@ContanceBy
	public static final ErcodeTypeConstances family= new ErcodeTypeConstances("002", "$checkstate.family", 2);
	
	
	public static List<ErcodeTypeConstances> all() {
		List<ErcodeTypeConstances> lst =new ArrayList<ErcodeTypeConstances>();
		Field[] fs = ErcodeTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(ErcodeTypeConstances.class)) {
				ErcodeTypeConstances tmp=null;
				try {
					tmp= (ErcodeTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				// A field whose read fails is dropped rather than stopping the scan.
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<ErcodeTypeConstances>(){
			@Override
			public int compare(ErcodeTypeConstances left, ErcodeTypeConstances right) {
				// person (index 1) is listed before family (index 2).
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;

		
	}

}
