/*
 * Defines thirteen CaiTypeConstances values whose string ids are the decimal numbers "1" to "13",
 * equal to their indices, plus all() and getById. all() reflects over the declared fields, keeps
 * those of this type and sorts them by index. getById calls all() and walks the sorted list until
 * an id matches. Nothing is cached, so each lookup repeats the reflective scan.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CaiTypeConstances extends AbstractConstance {

	protected CaiTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final CaiTypeConstances RICHANGYONGJU= new CaiTypeConstances("1","$CAITYPE_RICHANGYONGJU",1);
	@ContanceBy
	public static final CaiTypeConstances DONGWU= new CaiTypeConstances("2","$CAITYPE_DONGWU",2);
	@ContanceBy
	public static final CaiTypeConstances ZHIWU= new CaiTypeConstances("3","$CAITYPE_ZHIWU",3);
	@ContanceBy
	public static final CaiTypeConstances CANJU= new CaiTypeConstances("4","$CAITYPE_CANJU",4);
	@ContanceBy
	public static final CaiTypeConstances JIAJU= new CaiTypeConstances("5","$CAITYPE_JIAJU",5);
	@ContanceBy
	public static final CaiTypeConstances SHENGHUOYONGPIN= new CaiTypeConstances("6","$CAITYPE_SHENGHUOYONGPIN",6);
	@ContanceBy
	public static final CaiTypeConstances SHUIGUO= new CaiTypeConstances("7","$CAITYPE_SHUIGUO",7);
	@ContanceBy
	public static final CaiTypeConstances KUNCHONG= new CaiTypeConstances("8","$CAITYPE_KUNCHONG",8);
	@ContanceBy
	public static final CaiTypeConstances ZIRANXIANXIANG= new CaiTypeConstances("9","$CAITYPE_ZIRANXIANXIANG",9);
	@ContanceBy
	public static final CaiTypeConstances RENTIXIGUAN= new CaiTypeConstances("10","$CAITYPE_RENTIXIGUAN",10);
	@ContanceBy
	public static final CaiTypeConstances WUPIN= new CaiTypeConstances("11","$CAITYPE_WUPIN",11);
	@ContanceBy
	public static final CaiTypeConstances TIYUQICAI= new CaiTypeConstances("12","$CAITYPE_TIYUQICAI",12);
	@ContanceBy
	public static final CaiTypeConstances YOULESHESHI= new CaiTypeConstances("13","$CAITYPE_YOULESHESHI",13);
	
	public static List<CaiTypeConstances> all() {
		List<CaiTypeConstances> lst =new ArrayList<CaiTypeConstances>();
		Field[] fs = CaiTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(CaiTypeConstances.class)) {
				CaiTypeConstances tmp=null;
				try {
					tmp= (CaiTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				// A field that cannot be read leaves tmp null and is skipped rather than added.
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<CaiTypeConstances>(){
			@Override
			public int compare(CaiTypeConstances left, CaiTypeConstances right) {
				// Sorting by the integer index keeps numeric order: as text "10" would come before
				// "2", but index 10 sorts after 2.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

	/**
	 * Returns the constant whose id equals the argument exactly, so "7" gives SHUIGUO. An id of
	 * "07", a null id or an id beyond "13" matches nothing and yields null.
	 */
	public	static CaiTypeConstances getById(String id){
		List<CaiTypeConstances> lst =CaiTypeConstances.all();
		CaiTypeConstances v=null;
		for(Iterator<CaiTypeConstances> iterator = lst.iterator();iterator.hasNext();){
			v=iterator.next();
			if(v.getId().equals(id)){
				return v;
			}
		}
		return null;
	}
}
