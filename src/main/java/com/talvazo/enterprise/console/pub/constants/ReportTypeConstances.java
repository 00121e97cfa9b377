/*
 * Defines two report-type values and the same reflection-driven all() and getById helpers as the
 * report-reason constants. The ids and indices given to the constructor are not consecutive:
 * REPORTTYPE_FY gets "002" and 2, and REPORTTYPE_USER gets "007" and 7. Any id other than the ones
 * these two report makes getById return null.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportTypeConstances extends AbstractConstance {
    @ContanceBy
    public static final ReportTypeConstances REPORTTYPE_FY = new ReportTypeConstances("002", "$reporttype.fy", 2);
    @ContanceBy
    public static final ReportTypeConstances REPORTTYPE_USER = new ReportTypeConstances("007", "$reporttype.user", 7);
    
	protected ReportTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
    public static List<ReportTypeConstances> all(){
		List<ReportTypeConstances> lst = new ArrayList<ReportTypeConstances>();
		Field[] fs = ReportTypeConstances.class.getDeclaredFields();
		for(Field f : fs){
			if(f.getType().equals(ReportTypeConstances.class)){
				ReportTypeConstances tmp = null;
				try{
					tmp = (ReportTypeConstances) f.get(null);
				}catch(Exception e){
				}
				if(tmp != null){
					lst.add(tmp);
				}
			}
		}
		// The comparator orders by getIndex() ascending and treats a null element as equal to
		// anything; no nulls reach it, because null values are filtered out before being added.
		Collections.sort(lst, new Comparator<ReportTypeConstances>(){
			@Override
			public int compare(ReportTypeConstances a, ReportTypeConstances b) {
					return (a != null && b != null) ? a.getIndex() - b.getIndex() : 0;
			}
		});
		return lst;
	}
    
    /**
     * The lookup is a linear search over a freshly built and sorted list, so its cost includes a
     * full reflective scan on every call.
     */
    public static ReportTypeConstances getById(String id){
    	List<ReportTypeConstances> lst = all();
    	for(ReportTypeConstances v : lst){
    		if(v.getId().equals(id)){
    			return v;
    		}
    	}
    	return null;
    }
}
