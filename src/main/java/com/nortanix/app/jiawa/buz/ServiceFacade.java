/*
 * Hands out a new UserService or BwService built on the given Context at each call; the private
 * constructor prevents instances of the facade itself.
 */
package com.nortanix.app.jiawa.buz;

import android.content.Context;

import com.nortanix.app.jiawa.buz.impl.BwService;
import com.nortanix.app.jiawa.buz.impl.UserService;

public class ServiceFacade {
	private ServiceFacade() {
	}

	/**
	 * 获取用户相关数据接口
	 */
	public static UserService generateUserService(Context ctx) {
		return new UserService(ctx);
	}
	/**
	 * 获取帖子相关数据接口
	 */
	public static BwService generateBwService(Context ctx) {
		return new BwService(ctx);
	}
	

}
