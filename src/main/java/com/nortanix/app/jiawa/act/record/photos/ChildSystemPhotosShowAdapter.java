/*
 * Turns the activity's pages of photo records into list rows, one row per day group, each made of
 * an age header and a four-column grid of thumbnails. addItems clears first for a first page,
 * splits the incoming records into runs of records from the same day, and merges the first run
 * into the last existing group when both share a day. Each bind builds a child grid adapter and a
 * list of full-size URLs for the group. A tap sends the URLs to the activity's viewer, and a long
 * press opens a popup window.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.widget.ChildPhotosPopupWindow;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildSystemPhotosShowAdapter extends BaseAdapter implements
		View.OnClickListener {

	private ChildSystemPhotosShowActivity mContext;
	/**
	 * Each inner list is non-empty, because formatData only creates a group around a record and
	 * addItems drops nothing from a group. getView reads element 0 of each group.
	 */
	private List<List<ChildPhotoRecord>> dataList; // 存储数据
	private long birthday;

	public ChildSystemPhotosShowAdapter(ChildSystemPhotosShowActivity context,
			long birthday) {
		mContext = context;
		this.birthday = birthday;
		dataList = new ArrayList<List<ChildPhotoRecord>>();
	}

	public void addItems(List<ChildPhotoRecord> newItems, boolean direction) {
		if (newItems != null && newItems.size() > 0) {
			if (dataList == null) {
				dataList = new ArrayList<List<ChildPhotoRecord>>();
			}

			// 如果已经加载的数据太多，需要删除多余的
			if (dataList.size() > 100) {
				for (int i = 0; i < newItems.size() && dataList.size() != 0; i++) {
					dataList.remove(0);
				}
			}
			if (direction) { // 向下拉，清空
				clear();
			}
			List<List<ChildPhotoRecord>> groups = this.formatData(newItems);
			// Joins a day that was split across two pages. The check compares the first new group
			// with the last held group, using the first record of each.
			if (!dataList.isEmpty()
					&& TimeUtil.getShortDayMonthtime(groups.get(0).get(0).getAdddate()) == TimeUtil
							.getShortDayMonthtime(dataList.get(dataList.size() - 1).get(0).getAdddate())) {
				dataList.get(dataList.size() - 1).addAll(groups.remove(0));
			}
			dataList.addAll(groups);
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		if (dataList != null) {
			dataList.clear();
		}
	}

	/**
	 * Only neighbouring records are grouped, and each record is compared with the first record of
	 * the current group. Days A, A, B, A therefore give three groups: [A, A], [B], [A].
	 */
	private List<List<ChildPhotoRecord>> formatData(List<ChildPhotoRecord> tmpList) {
		List<List<ChildPhotoRecord>> result = new ArrayList<List<ChildPhotoRecord>>();
		if (tmpList == null || tmpList.size() == 0)
			return result;

		int index = 0;
		List<ChildPhotoRecord> one = new ArrayList<ChildPhotoRecord>();
		one.add(tmpList.get(0));

		result.add(one);

		int count = tmpList.size();
		ChildPhotoRecord cg = null;
		for (int i = 1; i < count; i++) {
			cg = tmpList.get(i);
			List<ChildPhotoRecord> tmp = result.get(index);
			if (tmp.size() == 0) { // 在分组日期中加入记录
				tmp.add(cg);
			} else {
				ChildPhotoRecord lastcg = tmp.get(0);// 获得当前分组的第一个记录与当前记录比较
				long shottime = cg.getAdddate();
				long daytime = TimeUtil.getShortDayMonthtime(shottime);
				long lastdaytime = TimeUtil.getShortDayMonthtime(lastcg.getAdddate());
				if (daytime == lastdaytime) {
					tmp.add(cg);
				} else {
					List<ChildPhotoRecord> t = new ArrayList<ChildPhotoRecord>();
					t.add(cg);
					result.add(t);
					index++;
				}
			}
		}

		return result;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public List<ChildPhotoRecord> getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setItems(List<List<ChildPhotoRecord>> dataList) {
		// A null argument becomes an empty list, so getCount and the selection counters can always
		// iterate it.
		this.dataList = dataList == null ? new ArrayList<List<ChildPhotoRecord>>()
				: dataList;
		this.notifyDataSetChanged();
	}

	/**
	 * Counts selected records across all day groups, not only the visible rows.
	 */
	public int calcSelectCount() {
		int selectCount = 0;
		for (List<ChildPhotoRecord> cgs : dataList) {
			for (ChildPhotoRecord cg : cgs) {
				if (cg.isSelected()) {
					selectCount++;
				}
			}
		}
		return selectCount;
	}

	public List<ChildPhotoRecord> calcSelectPaths() {
		List<ChildPhotoRecord> result = new ArrayList<ChildPhotoRecord>();
		for (List<ChildPhotoRecord> cgs : dataList) {
			for (ChildPhotoRecord cg : cgs) {
				if (cg.isSelected()) {
					result.add(cg);
				}
			}
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pub_show_groupimageview, parent, false);

			viewHolder.tv_birthinfo = (TextView) convertView
					.findViewById(R.id.tv_birthinfo);
			viewHolder.myGrid = (GridView) convertView
					.findViewById(R.id.myGrid);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final List<ChildPhotoRecord> tmplst = getItem(position);
		// The header shows the age on the day of the group's first record. All records in a group
		// share that day.
		ChildPhotoRecord cg = tmplst.get(0);

		viewHolder.tv_birthinfo.setVisibility(View.VISIBLE);
		viewHolder.tv_birthinfo.setText(TimeUtil.getAgeDay(cg.getAdddate(), birthday));

		viewHolder.myGrid.setNumColumns(4);

		// A new grid adapter is built on every bind, even when the row view is recycled.
		ChildSystemPhotosShowChildAdapter tmpAdapter = new ChildSystemPhotosShowChildAdapter(
				mContext, this, tmplst);
		viewHolder.myGrid.setAdapter(tmpAdapter);

		// Records with an empty source path add an empty URL, so indices match grid positions.
		final List<String> imageUrls = new ArrayList<String>();
		for (ChildPhotoRecord pi : tmplst) {
			// Each record must carry a product-image object, because its source path is read
			// without a null check.
			String sourcepath = StringUtil.nvl(pi.getPhotojsonProductImage().getSourceImagePath());
			if (sourcepath.length() > 0) {
				sourcepath = StringUtil.formatUrl(sourcepath);
			}
			imageUrls.add(sourcepath);
		}
		viewHolder.myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the cell's index inside the group's grid, and it matches its
				// index in imageUrls.
				mContext.originalPhoto(tmplst.get(position), imageUrls, position);
			}
		});

		viewHolder.myGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						new ChildPhotosPopupWindow(mContext, view,
								tmplst.get(position), imageUrls, position);
						return true;
					}
				});

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_birthinfo;
		public GridView myGrid;
	}

	@Override
	public void onClick(View v) {

	}
}
