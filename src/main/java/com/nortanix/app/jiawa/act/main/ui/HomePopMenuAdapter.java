/*
 * Shows one string per row in the tv_name view of home_popmenu_item. The base class reads a string
 * array, and subclasses can override getCount, getItem and getText to supply other data while
 * keeping the row inflation and view reuse in getView.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;

/**
 * 弹出菜单的行：每行显示一个字符串（home_popmenu_item 的 tv_name）
 */
public class HomePopMenuAdapter extends BaseAdapter {
	protected Context context;
	protected String[] items;

	public HomePopMenuAdapter(Context context, String[] items) {
		this.context = context;
		// Turning null into an empty array lets getCount read length without a check.
		this.items = items == null ? new String[0] : items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 每行显示的文字，子类可按自己的数据给出 */
	protected String getText(int position) {
		return String.valueOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_popmenu_item, null);
			// The TextView is stored as the row's tag, so recycled rows skip findViewById.
			convertView.setTag(convertView.findViewById(R.id.tv_name));
		}
		((TextView) convertView.getTag()).setText(getText(position));
		return convertView;
	}
}
