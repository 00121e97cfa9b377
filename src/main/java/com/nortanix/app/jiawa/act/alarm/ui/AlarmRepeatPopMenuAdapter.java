/*
 * Reuses HomePopMenuAdapter unchanged for string-array rows and only passes the constructor
 * through.
 */
package com.nortanix.app.jiawa.act.alarm.ui;

import android.content.Context;

import com.nortanix.app.jiawa.act.main.ui.HomePopMenuAdapter;

/**
 * 提醒重复方式、星期、日期选择菜单的行
 */
public class AlarmRepeatPopMenuAdapter extends HomePopMenuAdapter {
	public AlarmRepeatPopMenuAdapter(Context context, String[] items) {
		super(context, items);
	}
}
