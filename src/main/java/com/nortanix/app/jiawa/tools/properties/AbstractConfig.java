/*
 * Loads a properties file from the app's assets into a table when constructed and answers key
 * lookups. Each looked-up value, and any key that itself begins with the "${" marker, is handed to
 * a VarExpander built around this config.
 */
package com.nortanix.app.jiawa.tools.properties;

import android.content.Context;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class AbstractConfig {
	public static final String PRE = "${";
	public static final String POST = "}";
	private VarExpander pander;
	private Properties pro = null;
	private Context context;
	private String fileName = null;
	
		AbstractConfig(Context context, String fileName) {
			this.fileName = fileName;
			this.context = context;
			this.pander = new VarExpander(this, PRE, POST);
			// Loading runs in the constructor, so subclasses have a filled table before any
			// lookup. A missing or unreadable asset leaves the table empty.
			readInfo();
		}
		public void readInfo() {
			pro = new Properties();
			try (InputStream in = context.getAssets().open(fileName)) {
				pro.load(in);
			} catch (Exception e) {
			}
		}
		public String getProperty(String key) {
			// Keys that already start with "${" go to the expander as they are, with no table
			// lookup.
			if (key.startsWith(pander.getPre())) {
					return pander.getVar(key);
			} else {
				return this.pander.getVar(StringUtil.nvl(pro.getProperty(key)));
			}

		}
		public List<String> getAllPropertyKeys(){
			List<String> result = new ArrayList<String>();
			try {
				if (null == pro){
					this.readInfo();
				}
				// Properties.load only stores String keys, so the copy into a String array holds.
				// The keys come out in the table's hash order, not file order.
				String[] keySet = pro.keySet().toArray(new String[0]);
				for (String keyName: keySet){
					result.add(keyName);
				}
				
			} catch (Exception e) {
			}
			return result;
		}
}
