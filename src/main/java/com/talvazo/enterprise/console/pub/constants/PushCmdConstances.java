/*
 * Declares twelve push-command constants with ids "001" to "007" and "010" to "014", each index
 * matching its id's number. all() builds an index-ordered list of them by reflecting over this
 * class's static fields of this exact type. getById() searches a freshly built list for a matching
 * id and returns null when none matches. Adding a static field of this type is all it takes for
 * both methods to see a new command.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PushCmdConstances extends AbstractConstance {
	
	/**
	 * Serialization version marker; being a long, it never passes the type check in all().
	 */
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final PushCmdConstances PUSHCMD_SYNC_FY_LOCAL = new PushCmdConstances("001", "$pushcmd.sync.fy.local", 1); // 同步粉丝本地
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_QUAN_SHOW_LIAOTIAN = new PushCmdConstances("002", "$pushcmd.quan.show.liaotian", 2); // 广场聊天
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_QUAN_SHOW_OPEN = new PushCmdConstances("003", "$pushcmd.quan.show.open", 3); // 广场加入家庭的开放粉丝
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_QUAN_SHOW_PRIVATE = new PushCmdConstances("004", "$pushcmd.quan.show.private", 4); // 广场私有粉丝
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_QUAN_SHOW_NOTICE = new PushCmdConstances("005", "$pushcmd.quan.show.notice", 5); // 广场粉丝公告
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_HOME_SHOW_BW = new PushCmdConstances("006", "$pushcmd.home.show.bw", 6); // 首页巴乌
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_USER_ALARM = new PushCmdConstances("007", "$pushcmd.user.alarm", 7); // 用户告警
	
	/**
	 * Ids "008" and "009" have no constant, so lookups for them yield null.
	 */
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_BW_CANYU = new PushCmdConstances("010", "$pushcmd.bw.canyu", 10); // 首页巴乌助力
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_BW_ALARM = new PushCmdConstances("011", "$pushcmd.bw.alarm", 11); // 首页巴乌的告警
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_USER_MSG = new PushCmdConstances("012", "$pushcmd.user.msg", 12); // 用户消息（小智）
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_FY_MEDIA = new PushCmdConstances("013", "$pushcmd.fy.media", 13); // 粉丝语音留言
	
	@ContanceBy
	public static final PushCmdConstances PUSHCMD_BW_DELETE = new PushCmdConstances("014", "$pushcmd.bw.delete", 14); // 删除志愿巴乌
	
	protected PushCmdConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<PushCmdConstances> all(){
		List<PushCmdConstances> lst = new ArrayList<PushCmdConstances>();
		// Reflection gives fields in unspecified order; the sort below fixes the order by index.
		Field[] fs = PushCmdConstances.class.getDeclaredFields();
		for(Field f : fs) {
			if(f.getType().equals(PushCmdConstances.class)) {
				PushCmdConstances tmp = null;
				try {
					// Static fields are read with a null target; a thrown exception leaves tmp
					// null and the field is skipped.
					tmp = (PushCmdConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<PushCmdConstances> () {

			@Override
			public int compare(PushCmdConstances a, PushCmdConstances b) {
				// PUSHCMD_USER_ALARM (7) against PUSHCMD_BW_CANYU (10) gives -3, keeping the index
				// order across the gap.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}
	
	/**
	 * The whole list is rebuilt and sorted on every call before the linear scan. "013" yields
	 * PUSHCMD_FY_MEDIA, and an id with no match returns null.
	 */
	public static PushCmdConstances getById(String id) {
		List<PushCmdConstances> lst = all();
		for(PushCmdConstances v : lst) {
			if(v.getId().equals(id)) {
				return v;
			}
		}
		return null;
		
	}
	
}
