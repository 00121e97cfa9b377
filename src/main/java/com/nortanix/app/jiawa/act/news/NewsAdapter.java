/*
 * Holds the news items for NewsActivity's list and builds each row from the news_one_item layout,
 * reusing row views through a ViewHolder. NewsActivity calls clear before a first page and
 * addItems for each page received; addItems also trims the list once it grows past 200 items.
 */
package com.nortanix.app.jiawa.act.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Activity context;
	/**
	 * Never null; it changes only through addItems and clear, which notify the list whenever they
	 * modify it.
	 */
	private List<NewsInfo> itemLst = new ArrayList<NewsInfo>();

	public NewsAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * With direction true the new items go to the front in their own order; with false they are
	 * appended. A null or empty list changes nothing and sends no notification.
	 */
	public void addItems(List<NewsInfo> newItems, boolean direction) {

		if (newItems == null || newItems.size() <= 0) {
			return;
		}
		// Once the list holds more than 200 items, one item is dropped for each incoming item, from
		// the tail when prepending and from the front otherwise. For example, 210 held plus 20 new
		// drops 20, leaving 190, then grows back to 210, so the size can stay above 200.
		if (itemLst.size() > 200) {
			for (int i = 0; i < newItems.size(); i++) {
				itemLst.remove(direction ? itemLst.size() - 1 : 0);
			}
		}
		for (int i = 0; i < newItems.size(); i++) {
			// Inserting at index i rather than 0 keeps the new items in their given order ahead of
			// the old ones.
			if (direction)
				itemLst.add(i, newItems.get(i));
			else
				itemLst.add(newItems.get(i));
		}
		notifyDataSetChanged();
	}

	public void clear() {
		itemLst.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemLst != null && itemLst.size() > 0 ? itemLst.size() : 0;
	}

	@Override
	public NewsInfo getItem(int pos) {
		// Throws for a position outside the list, so callers must subtract the header offset
		// first.
		return itemLst.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated once and then recycled, with the holder keeping the view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.news_one_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_releasedate = (TextView) convertView.findViewById(R.id.tv_releasedate);
			holder.iv_image_logo = (ImageView) convertView.findViewById(R.id.iv_image_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsInfo po = itemLst.get(position);
		holder.tv_title.setText(po.getTitle());
		String text = StringUtil.nvl(po.getContentInfo());
		String author = StringUtil.nvl(po.getAuthor());
		holder.tv_desc.setText(text);
		// Author and logo set their visibility in both branches, so a recycled row never keeps the
		// previous item's values.
		if (author.length() > 0) {
			holder.tv_author.setText(new StringBuilder(context.getString(R.string.from)).append(author).toString());
			holder.tv_author.setVisibility(View.VISIBLE);
		} else {
			holder.tv_author.setVisibility(View.GONE);
		}
		holder.tv_releasedate.setText(itemLst.get(position).getReleaseDateStr());
		// The logo URL passes through formatUrl; an empty result hides the image instead of
		// loading one.
		String logo = StringUtil.formatUrl(itemLst.get(position).getLogoUrl());

		if (logo.length() > 0) {
			holder.iv_image_logo.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().displayImage(holder.iv_image_logo, logo);
		} else {
			holder.iv_image_logo.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_image_logo;
		TextView tv_title, tv_desc, tv_author, tv_releasedate;
	}

}
