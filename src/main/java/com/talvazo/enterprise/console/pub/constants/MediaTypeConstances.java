/*
 * Defines five media-type constants, each built from an id string, a name key and an int index.
 * all() gathers them by reflection into a list sorted by index. It reads this class's static
 * fields on every call, so a new static field of this exact type joins the list with no other
 * registration step.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaTypeConstances extends AbstractConstance {
	
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final MediaTypeConstances MEDIA_TYPE_VOICE = new MediaTypeConstances("001", "$MEDIA_TYPE_VOICE", 1);
	@ContanceBy
	public static final MediaTypeConstances MEDIA_TYPE_VIDEO = new MediaTypeConstances("002", "$MEDIA_TYPE_VIDEO", 2);
	@ContanceBy
	public static final MediaTypeConstances MEDIA_TYPE_IMAGE = new MediaTypeConstances("003", "$MEDIA_TYPE_IMAGE", 3);
	@ContanceBy
	public static final MediaTypeConstances MEDIA_TYPE_TXT = new MediaTypeConstances("004", "$MEDIA_TYPE_TXT", 4);
	@ContanceBy
	public static final MediaTypeConstances MEDIA_TYPE_FILE = new MediaTypeConstances("005", "$MEDIA_TYPE_FILE", 5);

	protected MediaTypeConstances(String id, String name, int index) {
		super(id, name, index);
		
	}

	public static List<MediaTypeConstances> all(){
		List<MediaTypeConstances> lst = new ArrayList<MediaTypeConstances>();
		// getDeclaredFields returns fields in no guaranteed order, which is why the list is sorted
		// afterwards.
		Field[] fs = MediaTypeConstances.class.getDeclaredFields();
		for(Field f : fs) {
			// The exact-type test keeps serialVersionUID, a long, out of the list, along with any
			// field typed as a subclass.
			if(f.getType().equals(MediaTypeConstances.class)) {
				MediaTypeConstances tmp = null;
				try {
					// Passing null as the target works because the fields read are static; a read
					// that throws leaves tmp null, so that field is skipped.
					tmp = (MediaTypeConstances)f.get(null);
				} catch(Exception ex) {}
				
				if(tmp != null) {
					lst.add(tmp);
				}
			}
		}
		
		Collections.sort(lst, new Comparator<MediaTypeConstances> () {

			@Override
			public int compare(MediaTypeConstances a, MediaTypeConstances b) {
				// Subtraction gives a negative result when a ranks first, e.g. MEDIA_TYPE_VOICE
				// (1) against MEDIA_TYPE_FILE (5) yields -4, so VOICE leads.
				return (a != null && b != null)? (a.getIndex() - b.getIndex()) : 0;
			}			
		});
		
		return lst;
	}

}
