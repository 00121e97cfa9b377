/*
 * Immutable constant base holding a string id, display name, ordering index and flag. Helpers
 * parse the id as a number, wrap map entries as BaseConstance items and find a constant among a
 * class's static fields by id. The shorter constructor sets the flag to 0.
 */
package com.talvazo.enterprise.console.core.constance.core.base;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractConstance implements Constance,Serializable{
	private static final long serialVersionUID = 1L;
	
	protected final String id;
	protected final String name;
	protected final int index;
	protected final int flag;
	
	protected AbstractConstance(final String id, final String name,final int index){
		this.id=id;
		this.name=name;
		this.index=index;
		this.flag=0;
	}
	
	protected AbstractConstance(final String id, final String name,final int index,final int flag){
		this.id=id;
		this.name=name;
		this.index=index;
		this.flag=flag;
	}
	
	
	@Override
	public String getId() {
		return id;
	}
	
	
	/**
	 * Returns 0 when the id is null or not a whole number, so 12 gives 12 but abc gives 0;
	 * getIdLong behaves the same way.
	 */
	public int getIdInt(){
		int i = 0;
		try{
			i = Integer.parseInt(this.id);
		}catch (Exception e) {
		}
		return i;
	}
	
	public long getIdLong(){
		long l = 0L;
		try{
			l = Long.parseLong(this.id);
		}catch (Exception e) {
		}
		return l;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public final String toString(){
		return id+"\t"+name;
	}
	

	@Override
	public int getFlag() {
		return this.flag;
	}
	
	/**
	 * Each entry becomes a BaseConstance whose index follows map iteration order from 0, and a
	 * null map gives an empty array.
	 */
	public final Constance[] map2Constances(final Map map){
		final List<Constance> lst = new ArrayList<Constance>();
		
		if (map!=null){
			final Iterator<Map.Entry> it = map.entrySet().iterator();
			int i=0;
			while(it.hasNext()){
				final Map.Entry en =it.next();
				
				String key = StringUtil.nvl(en.getKey());
				String value = StringUtil.nvl(en.getValue());
				
				lst.add(new BaseConstance(key, value, i++));
			}
		}
		
		return lst.toArray(new Constance[]{});
	}
	
	public static AbstractConstance getConstanceById(final Class<?> clazz,final String id){
		final Field[] fs = clazz.getDeclaredFields();
		
		for (final Field field:fs){
			try {
				// get(null) reads only static fields; instance fields and inaccessible ones throw
				// and are skipped, and the first constant with a matching id wins, otherwise null.
				final Object obj = field.get(null);
				if (obj!=null && obj instanceof AbstractConstance){
					final AbstractConstance c = ((AbstractConstance)obj);
					if (c.getId().equals(id)){
						return c;
					}
				}
			} catch (Exception e) {}
		}
		
		return null;
	}
}
