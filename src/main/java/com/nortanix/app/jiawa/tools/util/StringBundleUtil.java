/*
 * Translates dotted keys into Android string resources by reflection, falling back to the key
 * itself.
 */
package com.nortanix.app.jiawa.tools.util;

import android.content.Context;

import com.talvazo.enterprise.console.core.constance.core.base.Constance;
import com.nortanix.app.jiawa.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StringBundleUtil {
	public static String bundle(Context context, String str) {
		String result = str;
		try {
			// For example "menu.title" is looked up as the R.string field menu_title; with no such
			// field the original string is returned.
			String key = str.replace(".", "_");
			int i = R.string.class.getDeclaredField(key).getInt(null);
			result = context.getResources().getString(i);
		} catch (Exception e) {
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static String[] getContanceNames(Context context, String fullclassname) {
		String[] result = new String[0];
		try {
			// Expects a static no-argument all() method on the named class; any failure here
			// yields an empty array.
			Method method = Class.forName(fullclassname).getMethod("all");
			List<Constance> lst = (List<Constance>) method.invoke(null);
			List<String> tresult = new ArrayList<String>();
			if (null != lst) {
				for (Constance c : lst) {
					tresult.add(bundle(context, c.getName()));
				}
			}
			result = tresult.toArray(new String[0]);
		} catch (Exception e) {
		}
		return result;
	}

}
