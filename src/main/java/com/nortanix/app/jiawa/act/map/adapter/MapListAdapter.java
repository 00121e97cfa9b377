/*
 * Feeds the list under a map with points of interest from a LocationDetailBean, showing each Poi's
 * name and address in one row.
 */
package com.nortanix.app.jiawa.act.map.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.map.bean.LocationDetailBean;
import com.nortanix.app.jiawa.act.map.bean.Poi;

import java.util.ArrayList;

public class MapListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity context;

	/**
	 * map下方各项数据,包含地址和名称
	 */
	public MapListAdapter(Activity context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	private LocationDetailBean bean;

	/**
	 * Replaces the bean and normalizes it. A null bean becomes an empty LocationDetailBean, and a
	 * null poi list becomes an empty ArrayList, so later reads of the list need no null checks.
	 * notifyDataSetChanged then redraws the rows.
	 */
	public void setBean(LocationDetailBean bean) {
		this.bean = bean;
		if (this.bean == null) {
			this.bean = new LocationDetailBean();
		}
		if (this.bean.getPois() == null) {
			this.bean.setPois(new ArrayList<Poi>());
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setBean call bean is null, so the list reports zero rows.
		if (bean != null && bean.getPois() != null) {
			return bean.getPois().size();
		} else {
			return 0;
		}
	}

	@Override
	public Poi getItem(int position) {
		return bean.getPois().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new row and holder, then fills them from the Poi at this position,
		// with name and address passed through StringUtil.nvl.
		convertView = mInflater.inflate(R.layout.activity_mapone_listitem, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		viewHolder.tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		convertView.setTag(viewHolder);
		viewHolder.tv_name.setText(StringUtil.nvl(getItem(position).getName()));
		viewHolder.tv_content.setText(StringUtil.nvl(getItem(position).getAddr()));
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_content;

	}

}
