/*
 * Renders a day's route points as list rows. Each row shows an address, a formatted time and a
 * marker icon chosen by the row's place in the list. setItems swaps in the data and then calls
 * AppUtil.fillTotalHeightofListView on the bound ListView. getView recycles rows through a
 * ViewHolder kept in the view's tag.
 */
package com.nortanix.app.jiawa.act.map.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserRoute;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseAdapter {

	private List<UserRoute> itemLst; // 数据
	private LayoutInflater inflater;
	BaseActivity context;
	ListView lv;

	public RouteAdapter(BaseActivity context, ListView lv) {
		this.context = context;
		this.lv = lv;
		itemLst = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null or empty input is ignored and the current rows stay. The given list is stored as is,
	 * not copied, so a later clear() also empties the caller's list.
	 */
	public void setItems(List<UserRoute> newItems) {
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			this.notifyDataSetChanged();
			AppUtil.fillTotalHeightofListView(lv);

		}
	}

	public void clear() {
		this.itemLst.clear();
	}

	@Override
	public int getCount() {
		return itemLst == null || itemLst.size() == 0 ? 0 : itemLst.size();
	}

	@Override
	public UserRoute getItem(int position) {
		// Positions past the end return null instead of throwing, and getView then leaves that row
		// unfilled.
		return position < itemLst.size() ? itemLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserRoute po = getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.map_route_item, parent,
					false);

		}

		// A recycled view already carries its holder in the tag, so the findViewById lookups
		// happen once per inflated view.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new ViewHolder();

			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_circle);

			convertView.setTag(holder);
		}

		// Rows are only filled when there are at least two points. With three points, position 0
		// gets icon_en, position 2 (count minus one) gets icon_st and position 1 gets
		// icon_route_point.
		if (po != null && getCount() > 1) {

			if (position == 0) {
				holder.iv_logo.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_en));
			} else if (position == getCount() - 1) {
				holder.iv_logo.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_st));
			} else if (position != 0 && position != getCount() - 1) {
				holder.iv_logo.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_route_point));
			}

			holder.tv_address.setText(po.getAddress());
			holder.tv_time.setText(TimeUtil.getTime(po.getAdddate()));


		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_time, tv_address;
		ImageView iv_logo;

	}

}
