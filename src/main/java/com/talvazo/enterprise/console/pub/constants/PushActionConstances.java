/*
 * Declares twelve push-action constants whose ids run "001" to "006" and then "009" to "014", with
 * each index equal to its id's number. all() scans this class's static fields of this exact type
 * by reflection and sorts them by index. getById() builds that list fresh and returns the first
 * entry whose id matches, or null. A new constant becomes visible to both methods with no
 * registration step, as long as it is a static field declared with this exact type.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PushActionConstances extends AbstractConstance {
	
	/**
	 * Serialization version marker; as a long it is also skipped by the type filter in all().
	 */
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final PushActionConstances PUSHACTION_SHOW_BW = new PushActionConstances("001", "$pushaction.show.bw", 1); // 表示巴乌
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_FY_HUIHUA = new PushActionConstances("002", "$pushaction.fy.huihua", 2); // 粉丝回话
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_FY_OPENFY = new PushActionConstances("003", "$pushaction.fy.openfy", 3); // 广场加入家庭的开放粉丝
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_FY_PRIVATEFY = new PushActionConstances("004", "$pushaction.fy.privatefy", 4); // 广场私有粉丝
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_FY_QUANNOTICE = new PushActionConstances("005", "$pushaction.fy.quannotice", 5); // 广场粉丝公告
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_USER_ALARM = new PushActionConstances("006", "$pushaction.user.alarm", 6); // 用户告警
	
	/**
	 * Ids "007" and "008" are not assigned, so getById returns null for them.
	 */
	@ContanceBy
	public static final PushActionConstances PUSHACTION_BW_CANYU = new PushActionConstances("009", "$pushaction.bw.canyu", 9); // 表示巴乌助力
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_BW_ALARM = new PushActionConstances("010", "$pushaction.bw.alarm", 10); // 表示巴乌的告警
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_USER_MSG = new PushActionConstances("011", "$pushaction.user.msg", 11); // 用户消息（小智）
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_FY_MEDIA = new PushActionConstances("012", "$pushaction.fy.media", 12); // 粉丝语音留言
	
	@ContanceBy
	public static final PushActionConstances PUSHACTION_BW_DELETE = new PushActionConstances("013", "$pushaction.bw.delete", 13); // 删除志愿巴乌

	@ContanceBy
	public static final PushActionConstances PUSHACTION_USER_LOGINED_OTHERDEVICE = new PushActionConstances("014", "$pushaction.user.logined.otherdevice", 14); // 登录到了其他设备
	
	protected PushActionConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<PushActionConstances> all(){
		List<PushActionConstances> lst = new ArrayList<PushActionConstances>();
		// Declared fields are not returned in any guaranteed order, so the result is sorted below.
		Field[] fs = PushActionConstances.class.getDeclaredFields();
		for(Field f : fs) {
			if(f.getType().equals(PushActionConstances.class)) {
				PushActionConstances tmp = null;
				try {
					// Reading with a null target works for static fields; an exception leaves tmp
					// null and the field is dropped.
					tmp = (PushActionConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<PushActionConstances> () {

			@Override
			public int compare(PushActionConstances a, PushActionConstances b) {
				// PUSHACTION_USER_ALARM (6) against PUSHACTION_BW_CANYU (9) gives -3, so the gap
				// in indices still sorts correctly.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}
	
	/**
	 * Each call repeats the reflection scan and sort before a linear search. "014" returns
	 * PUSHACTION_USER_LOGINED_OTHERDEVICE, while "007" or any unknown id returns null.
	 */
	public static PushActionConstances getById(String id) {
		List<PushActionConstances> lst = all();
		for(PushActionConstances v : lst) {
			if(v.getId().equals(id)) {
				return v;
			}
		}
		return null;
		
	}
	
}
