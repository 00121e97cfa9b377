/*
 * Defines twelve game types, with ids "1" to "12" and indexes 1 to 12, and offers all() for the
 * ordered list and getById() for lookup by id. getById() calls all() each time, so every lookup
 * repeats the reflection scan and the sort before walking the list.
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

/**
 * 游戏 类型常量。
 */
public class GameTypeConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;
	
	@ContanceBy
	public static final GameTypeConstances YIZHI = new GameTypeConstances("1", "$GAMETYPE_YIZHI",1);
	@ContanceBy
	public static final GameTypeConstances DONGZUO = new GameTypeConstances("2", "$GAMETYPE_DONGZUO",2);
	@ContanceBy
	public static final GameTypeConstances SHEJI = new GameTypeConstances("3", "$GAMETYPE_SHEJI",3);
	@ContanceBy
	public static final GameTypeConstances XIUXIAN = new GameTypeConstances("4", "$GAMETYPE_XIUXIAN",4);
	@ContanceBy
	public static final GameTypeConstances MINJIE = new GameTypeConstances("5", "$GAMETYPE_MINJIE",5);
	@ContanceBy
	public static final GameTypeConstances QIPAI = new GameTypeConstances("6", "$GAMETYPE_QIPAI",6);
	@ContanceBy
	public static final GameTypeConstances JINGYING = new GameTypeConstances("7", "$GAMETYPE_JINGYING",7);
	@ContanceBy
	public static final GameTypeConstances TIYU = new GameTypeConstances("8", "$GAMETYPE_TIYU",8);
	@ContanceBy
	public static final GameTypeConstances CELUE = new GameTypeConstances("9", "$GAMETYPE_CELUE",9);
	@ContanceBy
	public static final GameTypeConstances MAOXIAN = new GameTypeConstances("10", "$GAMETYPE_MAOXIAN",10);
	@ContanceBy
	public static final GameTypeConstances ZHUANGBAN = new GameTypeConstances("11", "$GAMETYPE_ZHUANGBAN",11);
	/**
	 * CESHI has the highest index, 12, so all() lists it last.
	 */
	@ContanceBy
	public static final GameTypeConstances CESHI = new GameTypeConstances("12", "$GAMETYPE_CESHI",12);

	protected GameTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<GameTypeConstances> all() {
		List<GameTypeConstances> lst = new ArrayList<GameTypeConstances>();
		// serialVersionUID is declared too, but its type is long, so the type check below skips it
		// and only the twelve game types are collected.
		Field[] fs = GameTypeConstances.class.getDeclaredFields();
		for (Field f:fs) {
			if (f.getType().equals(GameTypeConstances.class)) {
				GameTypeConstances tmp = null;
				try {
					tmp = (GameTypeConstances)f.get(null);
				}catch (Exception e) {
				}
				if (tmp != null) {
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<GameTypeConstances>() {
			@Override
			public int compare(GameTypeConstances a, GameTypeConstances b) {
				if (a == null || b == null) {
					return 0;
				}
				// Sorts in ascending index order; for example, MAOXIAN (10) minus CELUE (9) is 1,
				// so MAOXIAN comes after CELUE.
				return a.getIndex()-b.getIndex();
			}
		});
		return lst;
	}
	
	/**
	 * Compares ids with String.equals over the sorted list and returns the first match, or null
	 * when none matches. getById("10") gives MAOXIAN, while "010" gives null because these ids
	 * carry no zero padding.
	 */
	public static GameTypeConstances getById(String id) {
		List<GameTypeConstances> lst = all();
		GameTypeConstances v = null;
		for (Iterator<GameTypeConstances> iterator = lst.iterator(); iterator.hasNext();) {
			v = iterator.next();
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
}
