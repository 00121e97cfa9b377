/*
 * Defines the fixed group menu entries and builds the ordered entry list for a given group. Each
 * entry pairs the numeric id that FyPopMenu switches on with a "$fy." key. getFyMembers picks one
 * builder from the group type, child flag and ownership flag; the builders differ only in which
 * shared constants they include and in what order.
 */
package com.nortanix.app.jiawa.act.main.ui;

import java.util.ArrayList;
import java.util.List;

public class FyPopMenuMember {
	public static final FyPopMenuMember YAOQINGCHENGYUAN = new FyPopMenuMember(
			0, "$fy.yaoqingchengyuan");

	public static final FyPopMenuMember CHAZHAOJIATINGQUAN = new FyPopMenuMember(
			1, "$fy.chazhaojiatingquan");
	public static final FyPopMenuMember QUANLIAO = new FyPopMenuMember(2,
			"$fy.quanliao");
	public static final FyPopMenuMember CHENGYUANWEIZHI = new FyPopMenuMember(3,
			"$fy.chengyuanweizhi");

	public static final FyPopMenuMember TUICHUQUAN = new FyPopMenuMember(4,
			"$fy.tuichuquan");
	public static final FyPopMenuMember JIESANQUAN = new FyPopMenuMember(5,
			"$fy.jiesanquan");
	public static final FyPopMenuMember QUANXIANSHEZHI = new FyPopMenuMember(6,
			"$fy.quanxianshezhi");

	public static final FyPopMenuMember JUBAO = new FyPopMenuMember(7,
			"$fy.jubao");
	public static final FyPopMenuMember SHARE = new FyPopMenuMember(8,
			"$fy.share");
	public static final FyPopMenuMember FRIENDPOWER = new FyPopMenuMember(9,
			"$fy.friendpower");
	/**
	 * The id must match the case label in FyPopMenu's click switch; the constants are shared, so
	 * setId on one changes it in every menu that uses it.
	 */
	private int id;
	private String name;

	private FyPopMenuMember(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Used for open groups with childflag 1: three fixed entries, plus TUICHUQUAN only when ismy
	 * is false.
	 */
	public static final List<FyPopMenuMember> getOpenChildFyMembers(boolean ismy) {
		List<FyPopMenuMember> lst = new ArrayList<>();

		lst.add(CHAZHAOJIATINGQUAN);

		lst.add(CHENGYUANWEIZHI);

		lst.add(SHARE);
		if (!ismy) {
			lst.add(TUICHUQUAN);
		}
		return lst;
	}

	/**
	 * Full open-group list; TUICHUQUAN is appended last only when ismy is false.
	 */
	public static final List<FyPopMenuMember> getOpenFyMembers(boolean ismy) {
		List<FyPopMenuMember> lst = new ArrayList<>();
		lst.add(YAOQINGCHENGYUAN);
		lst.add(CHAZHAOJIATINGQUAN);
		lst.add(CHENGYUANWEIZHI);
		lst.add(QUANXIANSHEZHI);
		lst.add(SHARE);
		if (!ismy) {
			lst.add(TUICHUQUAN);
		}
		return lst;
	}

	/**
	 * After three shared entries, non-owners (ismy false) get TUICHUQUAN, while owners get
	 * YAOQINGCHENGYUAN and then JIESANQUAN instead.
	 */
	public static final List<FyPopMenuMember> getPrivateFyMembers(boolean ismy) {
		List<FyPopMenuMember> lst = new ArrayList<>();
		lst.add(CHENGYUANWEIZHI);
		lst.add(QUANXIANSHEZHI);
		lst.add(JUBAO);
		if (!ismy) {
			lst.add(TUICHUQUAN);
		} else {
			lst.add(YAOQINGCHENGYUAN);
			lst.add(JIESANQUAN);

		}
		return lst;
	}

	public static final List<FyPopMenuMember> getFriendFyMembers() {
		List<FyPopMenuMember> lst = new ArrayList<>();
		lst.add(JUBAO);
		lst.add(FRIENDPOWER);
		return lst;
	}
	
	public static final List<FyPopMenuMember> getMoShengFyMembers() {
		List<FyPopMenuMember> lst = new ArrayList<>();
		lst.add(JUBAO);
		return lst;
	}

	/**
	 * childflag is read only when fytype is 0. Example: fytype 2 ignores both flags and yields
	 * JUBAO then FRIENDPOWER, and fytype 3 yields JUBAO alone.
	 */
	public static final List<FyPopMenuMember> getFyMembers(boolean ismy,
			int fytype, int childflag) {
		return fytype == 0 ? (childflag == 1 ? getOpenChildFyMembers(ismy)
				: getOpenFyMembers(ismy))
				: fytype == 1 ? getPrivateFyMembers(ismy)
						: (fytype == 2 ? getFriendFyMembers()
								: getMoShengFyMembers());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
