/*
 * Lists four report-reason values as static instances and offers listing and lookup based on
 * reflection. all() scans the class's declared fields for ones typed as this class, reads their
 * static values and returns them sorted by getIndex(); getById walks that list comparing ids.
 * Nothing is cached, so each call repeats the scan and the sort.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportReasonTypeConstances extends AbstractConstance {
    @ContanceBy
    public static final ReportReasonTypeConstances REPORTREASONTYPE_LJYX = new ReportReasonTypeConstances("001", "$reportreasontype.ljyx", 1);
    @ContanceBy
    public static final ReportReasonTypeConstances REPORTREASONTYPE_YHSQ = new ReportReasonTypeConstances("002", "$reportreasontype.yhsq", 2);
    @ContanceBy
    public static final ReportReasonTypeConstances REPORTREASONTYPE_BSXX = new ReportReasonTypeConstances("003", "$reportreasontype.bsxx", 3);
    @ContanceBy
    public static final ReportReasonTypeConstances REPORTREASONTYPE_MGXX = new ReportReasonTypeConstances("004", "$reportreasontype.mgxx", 4);
    
	protected ReportReasonTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
    public static List<ReportReasonTypeConstances> all(){
		List<ReportReasonTypeConstances> lst = new ArrayList<ReportReasonTypeConstances>();
		// getDeclaredFields returns fields in no guaranteed order, which is why the list is sorted
		// afterwards; the type check skips fields of any other type.
		Field[] fs = ReportReasonTypeConstances.class.getDeclaredFields();
		for(Field f : fs){
			if(f.getType().equals(ReportReasonTypeConstances.class)){
				ReportReasonTypeConstances tmp = null;
				try{
					// Reading with a null target works because every matching field is static; a
					// field that cannot be read leaves tmp null and is dropped by the check below.
					tmp = (ReportReasonTypeConstances) f.get(null);
				}catch(Exception e){
				}
				if(tmp != null){
					lst.add(tmp);
				}
			}
		}
		Collections.sort(lst, new Comparator<ReportReasonTypeConstances>(){
			@Override
			public int compare(ReportReasonTypeConstances a, ReportReasonTypeConstances b) {
					return (a != null && b != null) ? a.getIndex() - b.getIndex() : 0;
			}
		});
		return lst;
	}
    
    /**
     * Returns the first constant whose id equals the argument, or null when none matches; each
     * call rebuilds the full list through all().
     */
    public static ReportReasonTypeConstances getById(String id){
    	List<ReportReasonTypeConstances> lst = all();
    	for(ReportReasonTypeConstances v : lst){
    		if(v.getId().equals(id)){
    			return v;
    		}
    	}
    	return null;
    }
    
}
