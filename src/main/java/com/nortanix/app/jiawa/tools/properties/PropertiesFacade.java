/*
 * Process-wide single access point to the config.properties values, adding typed readers with
 * defaults on top of the plain string lookup.
 */
package com.nortanix.app.jiawa.tools.properties;

import android.content.Context;

import java.util.List;

public class PropertiesFacade {
	private DefConfig config = null;
	private static PropertiesFacade instance;
	Context context; 
	
	private PropertiesFacade(Context context){
		this.context = context;
		config = new DefConfig(context);
	}
	/**
	 * The context from the first call is the one kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public final static synchronized PropertiesFacade getIntance(Context context){
		if(null ==instance ){
			instance =  new PropertiesFacade(context);
		}
		return instance;
	}
	public String getProperty(String parameterName){
		if(null==parameterName) throw new RuntimeException(" parameterName is null");
		return this.config.getProperty(parameterName);
	}
	
	public boolean getBoolean(String parameterName){
		try {
			String v = this.getProperty(parameterName);
			// Only "true" in any letter case gives true; values such as "yes" or "1", missing keys
			// and lookup failures all give false.
			return "true".equalsIgnoreCase(v);
		} catch (Exception e) {
			 
		}
		return false;
	}
	
	public String getProperty(String parameterName , String defaultValue){
		if(null==parameterName) throw new RuntimeException(" parameterName is null");
		String v =  this.config.getProperty(parameterName);
		// A null value and an empty value both fall back, so a stored "" with default "x" returns
		// "x".
		return (null==v || v.length() == 0) ? defaultValue :v ;
	}
	public int getIntProperties(String parameterName , int defaultNum){
		String str = getProperty(parameterName);
		int x = defaultNum;
		try {
			// A value that does not parse, for example "abc" or " 42" with a space, keeps
			// defaultNum.
			x = Integer.parseInt(str);
		} catch (Exception e) {
			 
		}
		return x;
	}
	public long getLongProperties(String parameterName , long defaultNum){
		String str = getProperty(parameterName);
		long x = defaultNum;
		try {
			x = Long.parseLong(str);
		} catch (Exception e) {
		}
		return x;
	}
	
	public List<String> getAllPropertyKeys(){
		return config.getAllPropertyKeys();
	}
}
