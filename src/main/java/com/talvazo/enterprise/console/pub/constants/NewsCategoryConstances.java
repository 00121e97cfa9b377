/*
 * Declares five news-category constants with ids "000" through "004" and indices 0 through 4.
 * all() gathers them by reflection and sorts them by index. Because the sort key starts at 0,
 * NEWS_CATEGORY_TJ leads the list that all() returns.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsCategoryConstances extends AbstractConstance {

	@ContanceBy
	public static final NewsCategoryConstances NEWS_CATEGORY_TJ = new NewsCategoryConstances("000", "$news_category_tj", 0);
	@ContanceBy
	public static final NewsCategoryConstances ZERO_ONE = new NewsCategoryConstances("001", "$news_category_001", 1);
	@ContanceBy
	public static final NewsCategoryConstances ONE_THREE = new NewsCategoryConstances("002", "$news_category_002", 2);
	@ContanceBy
	public static final NewsCategoryConstances THREE_SIX = new NewsCategoryConstances("003", "$news_category_003", 3);
	@ContanceBy
	public static final NewsCategoryConstances SIX_TWE = new NewsCategoryConstances("004", "$news_category_004", 4);
	
	protected NewsCategoryConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static List<NewsCategoryConstances> all(){
		List<NewsCategoryConstances> lst = new ArrayList<NewsCategoryConstances>();
		// Reflection order of declared fields is unspecified, so the list is sorted before it is
		// returned.
		Field[] fs = NewsCategoryConstances.class.getDeclaredFields();
		for(Field f : fs) {
			// Only fields declared with exactly this type qualify; a field typed as a subclass
			// would be left out.
			if(f.getType().equals(NewsCategoryConstances.class)) {
				NewsCategoryConstances tmp = null;
				try {
					// Static fields are read with a null target; a failed read keeps tmp null and
					// the field is not added.
					tmp = (NewsCategoryConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<NewsCategoryConstances> () {

			@Override
			public int compare(NewsCategoryConstances a, NewsCategoryConstances b) {
				// The null branch returning 0 is not reached from all(), since nulls are never
				// added. For example, ZERO_ONE (1) against SIX_TWE (4) gives -3, so ZERO_ONE comes
				// first.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}
}
