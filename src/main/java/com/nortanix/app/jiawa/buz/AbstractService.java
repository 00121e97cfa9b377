/*
 * Base for business services: each one keeps the Context it was built with and the application
 * singleton, which is fetched once at construction.
 */
package com.nortanix.app.jiawa.buz;

import android.content.Context;

import com.nortanix.app.jiawa.BaseApplication;

/**
 * 业务服务基类
 */
public abstract class AbstractService {
	protected Context context;
	protected BaseApplication app;

	public AbstractService(Context context) {
		this.context = context;
		this.app = BaseApplication.getInstance();
	}
}
