/*
 * Backs a list of user-defined 管爱 labels followed by one extra add row. getCount reports one row
 * more than the list holds, getItem returns null for that extra position, and getView draws a null
 * item as the add icon with empty text. setItems, addItem and deleteItem change the list and
 * refresh the view. clear empties the list without a refresh, so the caller has to trigger one.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管爱定义
 */
public class FyUserGuanaiAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list. After setItems it is the caller's own list, so addItem and
	 * deleteItem then change that list too.
	 */
	private List<String> itemLst;
	BaseActivity context;
	private LayoutInflater inflater;

	public FyUserGuanaiAdapter(BaseActivity context) {
		this.context = context;
		this.itemLst = new ArrayList<String>();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置管爱List
	 * 
	 * @param newItems
	 */
	public void setItems(List<String> newItems) {
		// A null or empty list is ignored, so setItems cannot empty the adapter; clear does that.
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			notifyDataSetChanged();
		}
	}

	public void addItem(String newItem) {
		if (newItem != null && newItem.length() > 0) {
			this.itemLst.add(newItem);
			notifyDataSetChanged();
		}
	}

	public void deleteItem(int position) {
		// A position at or past the end, including the add row's position, is ignored.
		if (position < this.itemLst.size()) {
			itemLst.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.itemLst.clear();
	}

	/**
	 * if list==null size=1 else size=list.size()+1
	 */
	@Override
	public int getCount() {
		if (itemLst == null || itemLst.size() == 0) {
			return 1;
		}
		// For items ["a","b"] this gives 3, and position 2, where getItem returns null, becomes
		// the add row.
		return itemLst.size() + 1;
	}

	@Override
	public String getItem(int position) {
		if (itemLst != null && position < itemLst.size()) {
			return itemLst.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String userdefined = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fy_user_guanai_item, parent, false);
		}
		// The holder is built whenever the tag is null, not only for newly inflated rows, so a
		// reused view without a holder still gets one.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.fy_user_guanai_defined = (TextView) convertView.findViewById(R.id.fy_user_guanai_defined);
			holder.fy_user_guanai_logo = (ImageView) convertView.findViewById(R.id.fy_user_guanai_logo);
			convertView.setTag(holder);
		}
		if (userdefined != null) {
			holder.fy_user_guanai_logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.guanai_defined_logo));
			holder.fy_user_guanai_defined.setText(userdefined);
		} else {
			holder.fy_user_guanai_logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_info));
			holder.fy_user_guanai_logo.setMinimumHeight(64);
			holder.fy_user_guanai_logo.setMinimumWidth(64);
			holder.fy_user_guanai_defined.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView fy_user_guanai_defined;
		ImageView fy_user_guanai_logo;
	}

}
