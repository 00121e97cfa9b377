/*
 * Reads the alarm ring names and turns the ring id string array into raw sound resource ids.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.content.Context;

import com.nortanix.app.jiawa.R;

public class AlarmRings {

	public static String[] getRingsNames(Context context){
		return context.getResources().getStringArray(R.array.alarm_rings_name);
	}
	
	public static int[] getRingsIds(Context context){
		String [] ringIds=context.getResources().getStringArray(R.array.alarm_rings_id);
		int[] res=new int[ringIds.length];
		int i=0;
		for(String ringId:ringIds){
			try {
				// Each name is looked up by reflection as a static field of R.raw. A name with no
				// such field falls back to R.raw.dd, so the result has one id per entry.
				res[i]=R.raw.class.getDeclaredField(ringId).getInt(null);
			} catch (Exception e) {
				res[i]=R.raw.dd;
			}
			i++;
		}
		return res;
	}
}
