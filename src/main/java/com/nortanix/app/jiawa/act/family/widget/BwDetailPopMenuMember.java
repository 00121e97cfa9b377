/*
 * Defines the fixed detail-menu entries and builds the ordered entry list for each content type.
 * SHARE always comes first. Every type except 0 then gets FAV or FAV_CANCEL. DELETE is added only
 * when myself is true.
 */
package com.nortanix.app.jiawa.act.family.widget;

import java.util.ArrayList;
import java.util.List;

public class BwDetailPopMenuMember {
	
	/***
	 * share分享
	 */
	/***
	 * fav收藏
	 */
	/***
	 * fav_cancel取消收藏
	 */
	/**
	 * delete删除
	 */
	public static final BwDetailPopMenuMember SHARE = new BwDetailPopMenuMember(0, "$bw.detail.share");
	/**
	 * The ids are 0, 2, 3 and 5. BwDetailPopMenu matches clicks only by these ids, so the ids must
	 * stay distinct.
	 */
	public static final BwDetailPopMenuMember FAV = new BwDetailPopMenuMember(2, "$bw.detail.fav");
	public static final BwDetailPopMenuMember FAV_CANCEL = new BwDetailPopMenuMember(3, "$bw.detail.fav_cancel");
	public static final BwDetailPopMenuMember DELETE = new BwDetailPopMenuMember(5, "$bw.detail.delete");
 
	private int id;
	private String name;
	
	/**
	 * The constructor is private, so the four constants are the only instances. Calling a setter
	 * below changes that shared constant in every list that holds it and in the click matching.
	 */
	private BwDetailPopMenuMember(int id, String name) {  
		this.id= id;
		this.name = name;  
	}  
	 
	
	/**
	 * 日记：删除、分享
	 */
	public final static List<BwDetailPopMenuMember> getRiji(boolean myself, boolean favable){
		// Each call builds a new ArrayList, so a caller can change its list without affecting
		// other menus.
		List<BwDetailPopMenuMember> lst = new ArrayList<BwDetailPopMenuMember>();
		lst.add(SHARE);
		if (myself) lst.add(DELETE); //只能删除自己创建的主题
		
		return lst;
	}
	
	/**
	 * 墙:删除、分享、收藏
	 */
	public final static List<BwDetailPopMenuMember> getWall(boolean myself, boolean favable){
		List<BwDetailPopMenuMember> lst = new ArrayList<BwDetailPopMenuMember>();
		lst.add(SHARE);
		// With favable true the list offers FAV_CANCEL, otherwise FAV, so exactly one of the two
		// always appears in second place.
		if (favable) lst.add(FAV_CANCEL); else lst.add(FAV);
		if (myself) lst.add(DELETE); //只能删除自己创建的主题
		
		return lst;
	}
	
	/**
	 * 投票：删除、分享、收藏
	 */
	public final static List<BwDetailPopMenuMember> getVote(boolean myself, boolean favable){
		List<BwDetailPopMenuMember> lst = new ArrayList<BwDetailPopMenuMember>();
		lst.add(SHARE);
		if (favable) lst.add(FAV_CANCEL); else lst.add(FAV);
		if (myself) lst.add(DELETE); //只能删除自己创建的主题
		
		return lst;
	}
	
	/**
	 * 提问：删除、分享、收藏
	 */
	public final static List<BwDetailPopMenuMember> getAsk(boolean myself, boolean favable){
		List<BwDetailPopMenuMember> lst = new ArrayList<BwDetailPopMenuMember>();
		lst.add(SHARE);
		if (favable) lst.add(FAV_CANCEL); else lst.add(FAV);
		if (myself) lst.add(DELETE); //只能删除自己创建的主题
		
		return lst;
	}
	
	/**
	 * 共享活动：删除、分享、收藏
	 */ 
	public final static List<BwDetailPopMenuMember> getAct(boolean myself, boolean favable){
		List<BwDetailPopMenuMember> lst = new ArrayList<BwDetailPopMenuMember>();
		lst.add(SHARE);
		if (favable) lst.add(FAV_CANCEL); else lst.add(FAV);
		if (myself) lst.add(DELETE); //只能删除自己创建的主题
		
		return lst;
	}

	/**
	 * 根据类型获取菜单列表
	 */
	public final static List<BwDetailPopMenuMember> getByType(boolean myself, boolean favable, int type){
		// Example: type 1 with myself false and favable true gives [SHARE, FAV_CANCEL]. Type 0
		// with myself true gives [SHARE, DELETE]. Any type other than 0 to 4 gives null.
		return type == 0 ? getRiji(myself,favable) : 
			type == 1 ? getWall(myself,favable) : 
			type == 2 ? getVote(myself,favable) : 
			type == 3 ? getAsk(myself,favable) : 
			type == 4 ? getAct(myself,favable) : null;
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
