/*
 * Turns a wall template id into a drawable resource id. It finds the matching BwWallTypeConstances
 * entry, then reads by reflection the R.drawable field named bw_wall_ plus that entry's id.
 */
package com.nortanix.app.jiawa.act.family.toolkit;

import com.talvazo.enterprise.console.pub.constants.BwWallTypeConstances;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.lang.reflect.Field;
import java.util.List;

public class WallTemplateUtil {
	
	static List<BwWallTypeConstances> bwtcs = BwWallTypeConstances.all();
	public static int selectResIdById(String  templateid){
		templateid = StringUtil.nvl(templateid);
		BwWallTypeConstances bc  = null;
		for(BwWallTypeConstances bwtc:bwtcs){
			if(bwtc.getId().equals(templateid) ){
				bc=bwtc;
				break;
			}
		} 
		// An id that matches no entry falls back to the general type, so bc is never null below.
		if(bc==null)
		   bc= BwWallTypeConstances.BW_WALL_TONGYONG_TYPE;
		
		int i = R.drawable.icon;
		try {
			Field f;
			f = R.drawable.class.getDeclaredField("bw_wall_"+bc.getId());
			i=f.getInt(null);
		} catch (Exception e) {
		} 
		return i;
	}

}
