/*
 * Binds the shared config loading to the config.properties asset.
 */
package com.nortanix.app.jiawa.tools.properties;

import android.content.Context;

public class DefConfig extends AbstractConfig{
	private static final String FILE_NAME = "config.properties";
	public DefConfig(Context context){
		super(context, FILE_NAME);
	}
}
