/*
 * Defines eleven AppChannelConstances values, each built from a string id, a name key and an
 * integer index, and offers two lookups over them. all() gathers the values by reflection over the
 * class's own fields and sorts them by index. getById scans that sorted list for a matching id.
 * Both methods read only the static final fields, so they share no instance state and may be
 * called in any order.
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

public class AppChannelConstances extends AbstractConstance {

	protected AppChannelConstances(String id, String name, int index) {
		super(id, name, index);
	}

	@ContanceBy
	public static final AppChannelConstances wangzhan = new AppChannelConstances("wangzhan", "$app.channel.wangzhan", 1);
	@ContanceBy
	public static final AppChannelConstances yingyongbao = new AppChannelConstances("yingyongbao", "$app.channel.yingyongbao", 2);
	@ContanceBy
	public static final AppChannelConstances xiaomi = new AppChannelConstances("xiaomi", "$app.channel.xiaomi", 3);
	@ContanceBy
	public static final AppChannelConstances huawei = new AppChannelConstances("huawei", "$app.channel.xiaomi", 4);
	@ContanceBy
	public static final AppChannelConstances _360 = new AppChannelConstances("_360", "$app.channel._360", 5);
	@ContanceBy
	public static final AppChannelConstances anzhi = new AppChannelConstances("anzhi", "$app.channel.anzhi", 6);
	@ContanceBy
	public static final AppChannelConstances sanxing = new AppChannelConstances("sanxing", "$app.channel.sanxing", 7);
	@ContanceBy
	public static final AppChannelConstances lianxiang = new AppChannelConstances("lianxiang", "$app.channel.lianxiang", 8);
	@ContanceBy
	public static final AppChannelConstances meizu = new AppChannelConstances("meizu", "$app.channel.meizu", 9);
	@ContanceBy
	public static final AppChannelConstances leshi = new AppChannelConstances("leshi", "$app.channel.leshi", 10);
	@ContanceBy
	public static final AppChannelConstances googleplay = new AppChannelConstances("googleplay", "$app.channel.googleplay", 11);
	
	public static List<AppChannelConstances> all() {
		List<AppChannelConstances> lst =new ArrayList<AppChannelConstances>();
		// getDeclaredFields returns fields in no guaranteed order, which is why the list is sorted
		// by index afterwards.
		Field[] fs = AppChannelConstances.class.getDeclaredFields();
		for (Field f : fs) {
			// Only fields whose declared type is exactly this class pass this test, so fields of
			// any other type are skipped.
			if (f.getType().equals(AppChannelConstances.class)) {
				AppChannelConstances tmp=null;
				try {
					tmp= (AppChannelConstances) f.get(null);
				} catch (Exception e) {
				}
				// A field whose read throws leaves tmp null, and that field is left out of the
				// result.
				if (tmp!=null)
					lst.add(tmp);
			}
		}
		Collections.sort(lst, new Comparator<AppChannelConstances>(){
			@Override
			public int compare(AppChannelConstances left, AppChannelConstances right) {
				// Sorts ascending by index, so googleplay (11) always comes after leshi (10),
				// whatever the field order.
				return (left!=null && right!=null)?(left.getIndex() - right.getIndex()):0;
			}});
		return lst;
	}

	public	static AppChannelConstances getById(String id){
		List<AppChannelConstances> lst =AppChannelConstances.all();
		AppChannelConstances v=null;
		// all() is rebuilt on every call and scanned linearly. Ids compare case-sensitively, so
		// getById("_360") returns _360, while an unknown or null id falls through to null.
		for(Iterator<AppChannelConstances> iterator = lst.iterator();iterator.hasNext();){
			v=iterator.next();
			if(v.getId().equals(id)){
				return v;
			}
		}
		return null;
	}
}
