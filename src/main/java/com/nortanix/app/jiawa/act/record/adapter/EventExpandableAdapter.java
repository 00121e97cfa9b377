/*
 * Lists age ranges in an expandable list: an "all" group first, then year groups from oldest to
 * youngest, each expanding into month labels that count down. age and curmonth fix the whole
 * shape. A non-zero curmonth adds a partial year whose group holds only that many months. Labels
 * are computed from positions on each call, with no stored items.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;

public class EventExpandableAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private LayoutInflater mInflater;
	private int allmonth = 12;// 年总月数
	private int curmonth = 0;// 当年已经过月数
	private int age = 0;// 多少岁

	public EventExpandableAdapter(Activity context, int age, int curmonth) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.age = age;
		this.curmonth = curmonth;
	}

	/**
	 * Example with age 2 and curmonth 5 (four groups): group 1 yields 2岁5个月 down to 2岁1个月. Group 2
	 * yields 2岁, then 1岁11个月 down to 1岁1个月. The last group yields 1岁, then 11个月 down to 1个月.
	 */
	@Override
	public String getChild(int arg0, int arg1) {
		String str = null;
		int childcount = getChildrenCount(arg0);
		if (arg0 == 0) {
			str = "全部";
		} else if (childcount == allmonth && arg1 == 0) {
			str = (getGroupCount() - arg0) + "岁";
		} else if (arg0 == getGroupCount() - 1) {
			str = (childcount - arg1) + "个月";
		} else {
			str = (getGroupCount() - arg0 - 1) + "岁" + (childcount - arg1) + "个月";
		}

		return str;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final String childtext = getChild(groupPosition, childPosition);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expandablelistview_event_child, null);
			viewHolder = new ViewHolder();
			viewHolder.child_tv = (TextView) convertView.findViewById(R.id.child_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.child_tv.setText(childtext);
		return convertView;
	}

	/**
	 * Only group 1 is shortened, and only when a partial year exists.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return 1;
		}
		if (groupPosition == 1 && curmonth != 0) {
			return curmonth;
		}

		return allmonth;
	}

	/**
	 * Group g at 1 or above spans count-g-1 to count-g years, so with four groups the labels run
	 * 2-3岁, 1-2岁, 0-1岁.
	 */
	@Override
	public String getGroup(int groupPosition) {
		String text;
		if (groupPosition == 0) {
			text = "全部";
		} else {
			text = (getGroupCount() - groupPosition - 1) + "-" + (getGroupCount() - groupPosition) + "岁";
		}
		return text;
	}

	/**
	 * Adds one group for the partial year when curmonth is non-zero, on top of the "all" group.
	 */
	@Override
	public int getGroupCount() {
		if (curmonth == 0) {
			return age + 1;
		} else {
			return age + 2;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String grouptext = getGroup(groupPosition);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expandablelistview_event, null);
			viewHolder = new ViewHolder();
			viewHolder.group_tv = (TextView) convertView.findViewById(R.id.group_tv);
			viewHolder.arrow_iv = (ImageView) convertView.findViewById(R.id.arrow_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.group_tv.setText(grouptext);
		if (isExpanded) {
			viewHolder.arrow_iv.setImageResource(R.drawable.arrow_white_up);
		} else {
			viewHolder.arrow_iv.setImageResource(R.drawable.arrow_white_down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		public TextView child_tv, group_tv;

		public ImageView  arrow_iv;
	}
}
