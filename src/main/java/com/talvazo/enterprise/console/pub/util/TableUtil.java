/*
 * Derives physical table names for persistent objects from their class's simple name via
 * StringUtil.getTableName. Variants add an id-based suffix, or a suffix of country, city code and
 * six-digit number that is checked before use.
 */
package com.talvazo.enterprise.console.pub.util;

import com.talvazo.enterprise.console.buz.core.data.Po;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

public class TableUtil {
	
	// table name, suffixed with the first 12 characters of the id when it is long enough; lower case
	public static <T extends Po> String getNewTableName(T po){
		if (po == null)
			return null;
		
		String tableName = null;
		String className = po.getClass().getSimpleName();
		
		// When the object's own id is empty, the first entry of getIds is used instead; an empty
		// or null ids array leaves the id empty and so gives no suffix.
		String id = StringUtil.nvl(po.getId());
		if (id.length() == 0){
			String[] ids = po.getIds();
			if (ids != null && ids.length > 0){
				id = StringUtil.nvl(ids[0]);
			}
		}
		
		tableName = StringUtil.getTableName(className);
		// The suffix needs at least 12 characters, so substring(0, 12) stays in range; an
		// 11-character id gets no suffix.
		if(id.length() > 11)
			tableName = tableName + "_" + id.substring(0, 12);
		
		return tableName.toLowerCase();
	}
	
	/**
	 * Unlike getNewTableName, the result is not lower-cased.
	 */
	public static <T extends Po> String getTableName(T po){
		if (po == null)
			return null;
		
		String tableName = null;
		String className = po.getClass().getSimpleName();
		
		tableName = StringUtil.getTableName(className);
		return tableName;
	}
	
	// table name suffixed with country, city code and number
	public static <T extends Po> String getDyTableName(T po, String country,
			String citycode, int number) {
		if (po == null)
			return null;
		
		// Uses the runtime class, so a subclass object yields the subclass's own name.
		Class<T> clazz = (Class<T>) po.getClass();
		return getDyTableName(clazz, country, citycode, number);
	
	}
	
	public static <T extends Po> String getDyTableName(Class<T> clazz, String country, String citycode, int number) {
		if (clazz == null)
			return null;

		country = StringUtil.nvl(country);
		citycode = StringUtil.formatcitycode(citycode);

		if (country.length() != 2){
			throw new IllegalArgumentException("country :"+country+" is invalid.");
		}
		if (citycode.length() != 4)
			throw new IllegalArgumentException("citycode :"+citycode+" is invalid.");

		// Counts characters of the decimal form, so 100000 to 999999 pass, and so do -99999 to
		// -10000 because the minus sign counts.
		if (String.valueOf(number).length() != 6)
			throw new IllegalArgumentException("number :"+number+" is invalid.");

		String tableName = null;
		String className = clazz.getSimpleName();

		tableName = StringUtil.getTableName(className);
		// E.g. country "CN", formatted city code "0101" and number 123456 give base name +
		// "_CN0101123456"; no case change is applied.
		tableName = tableName + "_" + country + citycode + number;
		return tableName;
	}
}
