/*
 * Defines five BwWallTypeConstances values and all(), which collects them by reflection and sorts
 * them by index. The index order differs from the id order: BW_WALL_TONGYONG_TYPE has the highest
 * id, "005", yet index 0, so it is listed first.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BwWallTypeConstances extends AbstractConstance {

	protected BwWallTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	@ContanceBy
	public static final BwWallTypeConstances BW_WALL_TONGYONG_TYPE = new BwWallTypeConstances("005","$BW_WALL_TONGYONG_TYPE",0);
	@ContanceBy
	public static final BwWallTypeConstances BW_WALL_JINIAN_TYPE = new BwWallTypeConstances("001","$BW_WALL_JINIAN_TYPE",1);
	@ContanceBy
	public static final BwWallTypeConstances BW_WALL_SHENGRI_TYPE = new BwWallTypeConstances("002","$BW_WALL_SHENGRI_TYPE",2);
	@ContanceBy
	public static final BwWallTypeConstances BW_WALL_BAOBAO_TYPE = new BwWallTypeConstances("003","$BW_WALL_BAOBAO_TYPE",3);
	@ContanceBy
	public static final BwWallTypeConstances BW_WALL_JIEHUN_TYPE = new BwWallTypeConstances("004","$BW_WALL_JIEHUN_TYPE",4);
	
	public static List<BwWallTypeConstances> all() {
		List<BwWallTypeConstances> lst =new ArrayList<BwWallTypeConstances>();
		// Reflection returns fields in an unspecified order, hence the explicit sort below.
		Field[] fs = BwWallTypeConstances.class.getDeclaredFields();
		for (Field f : fs) {
			if (f.getType().equals(BwWallTypeConstances.class)) {
				BwWallTypeConstances tmp=null;
				try {
					tmp= (BwWallTypeConstances) f.get(null);
				} catch (Exception e) {
				}
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<BwWallTypeConstances>(){
			@Override
			public int compare(BwWallTypeConstances left, BwWallTypeConstances right) {
				// Indices 0 to 4 give TONGYONG (005), JINIAN (001), SHENGRI (002), BAOBAO (003),
				// JIEHUN (004). A new constant with a duplicate index keeps its relative position
				// from the field array, because the sort is stable.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

}
