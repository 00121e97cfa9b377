/*
 * Converts between a raw property map, lists of PropertiesBean name/value pairs and plain string
 * maps, and searches such lists by name. Every method accepts a null collection and then returns
 * an empty result, false or null instead of failing.
 */
package com.talvazo.enterprise.console.pub.bean;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertiesHelper {

	/**
	 * Each map value must be a String or a String[]. A String is wrapped into a one-element array,
	 * and from an array only element 0 is kept, so an empty array fails at values[0]. Output order
	 * follows the input map's iteration order.
	 */
	public static List<PropertiesBean> getPropertiesBeans(Map sysProps) {
		List<PropertiesBean> properties = new ArrayList<PropertiesBean>();
		if (sysProps != null) {
			Iterator<Map.Entry<String, Object>> it = sysProps.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it
						.next();
				Object obj = entry.getValue();
				String[] values = null;
				if (obj instanceof String) {
					values = new String[] { StringUtil.nvl(obj) };
				} else {
					values = (String[]) obj;
				}
				String name = entry.getKey();
				PropertiesBean tmp = new PropertiesBean();
				tmp.setName(StringUtil.nvl(name));
				tmp.setValue(StringUtil.nvl(values[0]));
				properties.add(tmp);
			}
			return properties;
		} else {
			return properties;
		}
	}

	/**
	 * List order is kept. If two beans share a name, the later value overwrites the earlier one,
	 * but the key keeps its first position.
	 */
	public static Map<String, String> lstToMap(List<PropertiesBean> lst) {
		Map<String, String> tmp = new LinkedHashMap<String, String>();
		if (lst != null) {
			for (PropertiesBean bean : lst) {
				tmp.put(bean.getName(), bean.getValue());
			}
			return tmp;
		} else {
			return tmp;
		}
	}

	public static List<Map<String, String>> lstToLstMap(
			List<PropertiesBean> lst) {
		List<Map<String, String>> properties = new ArrayList<Map<String, String>>();
		if (lst != null) {
			for (PropertiesBean p : lst) {
				Map<String, String> tmp = new HashMap<String, String>();
				tmp.put("name", StringUtil.nvl(p.getName()));
				tmp.put("value", StringUtil.nvl(p.getValue()));
				properties.add(tmp);
			}
			return properties;
		} else {
			return properties;
		}
	}

	/**
	 * name must not be null, since equals is called on it. The first bean whose name matches ends
	 * the search, and getPropByName below returns that same first match.
	 */
	public static boolean isContainsPropName(String name,
			List<PropertiesBean> orgLst) {
		if (orgLst != null) {
			for (PropertiesBean key : orgLst) {
				if (name.equals(key.getName())) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static PropertiesBean getPropByName(String name,
			List<PropertiesBean> orgLst) {
		if (orgLst != null) {
			for (PropertiesBean key : orgLst) {
				if (name.equals(key.getName())) {
					return key;
				}
			}
			return null;
		} else {
			return null;
		}
	}

}
