/*
 * Grid adapter over a list of RelationshipBean that shows each entry's name in a
 * family_relationship_item cell. Positions serve as item ids.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.R;

import java.util.List;

/**
 * 家庭关系选择的一页：每格显示一个关系名称
 */
public class ShipAdapter extends BaseAdapter {
	private Activity context;
	private List<RelationshipBean> lst;

	public ShipAdapter(Activity context, List<RelationshipBean> lst) {
		this.context = context;
		this.lst = lst;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getItem is never reached with it.
		return lst == null ? 0 : lst.size();
	}

	@Override
	public RelationshipBean getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused with only their text reset. New cells are inflated without
			// a parent view.
			convertView = context.getLayoutInflater().inflate(R.layout.family_relationship_item, null);
		}
		((TextView) convertView.findViewById(R.id.gv_item_name)).setText(getItem(position).getName());
		return convertView;
	}
}
