/*
 * Base class for wheel adapters whose items show text: getItem builds or reuses an item view,
 * takes the text from getItemText, and writes it in; the valid index range comes from
 * getItemsCount. Observers registered by the wheel are kept in a list that register adds to and
 * unregister removes from.
 */
package com.nortanix.app.jiawa.views.date.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以文字为内容的滚轮适配器基类。每项由 itemResource 布局生成（为 0 时用一个 TextView），
 * itemTextResource 指明其中的 TextView（为 0 时若整项就是 TextView 则写入它，否则由子类自己填写）。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the range returns null instead of a view, e.g. index 5 when
		// getItemsCount() is 5.
		if (index < 0 || index >= getItemsCount())
			return null;
		// A recycled convertView is reused as it is, so only a fresh view is inflated or built and
		// styled here.
		if (convertView == null) {
			if (itemResourceId != 0) {
				convertView = inflater.inflate(itemResourceId, parent, false);
			} else {
				TextView t = new TextView(context);
				t.setGravity(Gravity.CENTER);
				t.setTextSize(18);
				t.setTextColor(0xff333333);
				// Padding is 8dp turned into pixels, e.g. 16 px at density 2.0.
				int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
				t.setPadding(pad, pad, pad, pad);
				convertView = t;
			}
		}
		// With no text resource id, the whole item is the target. If the view found is not a
		// TextView, or findViewById returns null, nothing is written and the subclass must fill
		// the item.
		View text = itemTextResourceId != 0 ? convertView.findViewById(itemTextResourceId) : convertView;
		if (text instanceof TextView)
			((TextView) text).setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
