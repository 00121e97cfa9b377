/*
 * Feeds a grid of a user's custom photo groups and pads short lists with blank cells. setItems
 * replaces the list, addItems inserts at the front or appends while trimming above 200, and
 * removeItem drops one match; each of these notifies the grid. getView draws a template group from
 * its first album page. Other groups get a name-and-logo cover, falling back to the owning user's
 * name and logo. Padding positions are drawn invisible.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.CircleImageView;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomPhotoGroupGridAdapter extends BaseAdapter {

	private Activity context;

	public CustomPhotoGroupGridAdapter(Activity context, FyfamilyusersPo userpo) {
		this.context = context;
		this.userpo = userpo;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Starts empty so getCount works before data arrives; after setItems it is the caller's list
	 * itself, so addItems and removeItem then change that list.
	 */
	private volatile List<ChildCustomPhotoGroup> itemLst = new ArrayList<ChildCustomPhotoGroup>();
	private LayoutInflater                       inflater;
	FyfamilyusersPo                              userpo;

	public void setItems(List<ChildCustomPhotoGroup> newItems) {
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			this.notifyDataSetChanged();
		}
	}

	public void addItem(ChildCustomPhotoGroup newItem) {
		addItems(Arrays.asList(newItem), true);
	}

	/**
	 * With direction true, the new items go at the front in their given order (indices 0, 1, ...);
	 * with false, they are appended at the end.
	 */
	public void addItems(List<ChildCustomPhotoGroup> newItems, boolean direction) {
		if (newItems != null && newItems.size() > 0) {
			// Above 200 groups, one item is dropped for each new item before adding, from the tail
			// when prepending and from the front otherwise. For example, 201 items plus 3 new ones
			// drop to 198, then grow back to 201.
			if (itemLst.size() > 200) {
				for (int i = 0; i < newItems.size(); i++) {
					if (itemLst.size() == 0) break;
					itemLst.remove(direction ? itemLst.size() - 1 : 0);
				}
			}

			for (int i = 0; i < newItems.size(); i++) {

				if (direction) {
					itemLst.add(i, newItems.get(i));
				} else {
					itemLst.add(newItems.get(i));
				}
			}

			this.notifyDataSetChanged();
		}
	}

	/**
	 * Drops only the first element equal to po, then notifies even when nothing matched.
	 */
	public void removeItem(ChildCustomPhotoGroup po) {
		if (itemLst == null) itemLst = new ArrayList<ChildCustomPhotoGroup>();

		for (int i = 0; i < itemLst.size(); i++) {
			if (itemLst.get(i).equals(po)) {
				itemLst.remove(i);
				break;
			}
		}

		notifyDataSetChanged();
	}

	public void clear() {
		this.itemLst.clear();
	}

	/**
	 * Worked counts: 3 groups give 12 cells, 7 give 14, 8 give 15, 9 give 14, 10 give 15, and 11
	 * or more give just the groups. An empty list gives 0 cells.
	 */
	@Override
	public int getCount() {
		// pads the grid with empty cells while there are few groups
		return itemLst == null ? 0 : itemLst.size() > 0 ? itemLst.size() < 7 ? itemLst.size() + 9 : itemLst.size() < 9 ? itemLst.size() + 7 : itemLst.size() < 11 ? itemLst.size() + 5 : itemLst.size() : 0;
	}

	/**
	 * Returns null for padding positions past the last group, and getView turns those into
	 * invisible cells.
	 */
	@Override
	public ChildCustomPhotoGroup getItem(int position) {
		return itemLst.size() == 0 || position > itemLst.size() - 1 ? null : itemLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildCustomPhotoGroup po = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.custom_photo_grid_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_fengmian = (ImageView) convertView.findViewById(R.id.iv_fengmian);
			viewHolder.iv_top_logo = (CircleImageView) convertView.findViewById(R.id.iv_top_logo);
			viewHolder.tv_top_name = (TextView) convertView.findViewById(R.id.tv_top_name);
			viewHolder.ll_top_logo = (LinearLayout) convertView.findViewById(R.id.ll_top_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (po != null) {
			viewHolder.iv_fengmian.setVisibility(View.VISIBLE);
			// Template groups show the first album page, fitted whole, over the template
			// background drawable; a null or empty page list leaves only the background.
			if (ServerUrls.isShopTemplateTailiids(po.getTemplateid())) {
				viewHolder.ll_top_logo.setVisibility(View.GONE);
				viewHolder.iv_fengmian.setScaleType(ImageView.ScaleType.FIT_CENTER);
				List<PhotoAlbumPage> pageLst = GuiJsonUtil.jsonToJavaLst(po.getPhotoalbumpages(), PhotoAlbumPage.class);
				if (pageLst != null && pageLst.size() > 0) {
					PhotoAlbumPage page = pageLst.get(0);
					String userlogo = StringUtil.formatUrl(page.getPageurl());
					BaseApplication.getInstance().displayImage(viewHolder.iv_fengmian, userlogo);
				} else {
					viewHolder.iv_fengmian.setImageDrawable(null);
				}
				int resid = R.drawable.template_top_taili;
				viewHolder.iv_fengmian.setBackgroundResource(resid);
			} else {
				viewHolder.ll_top_logo.setVisibility(View.VISIBLE);
				viewHolder.iv_fengmian.setScaleType(ImageView.ScaleType.FIT_XY);
				// An empty group name falls back to the owning user's name, and an empty cover
				// logo falls back to the user's logo; the URL is formatted only when non-empty.
				String info = StringUtil.nvl(po.getName());
				if (info.length() == 0) {
					info = userpo.getUsername();
				}
				viewHolder.tv_top_name.setText(info);

				String userlogo = StringUtil.nvl(po.getFengmianlogo());
				if (StringUtil.nvl(userlogo).length() == 0) {
					userlogo = userpo.getUserlogo();
				}
				if (StringUtil.nvl(userlogo).length() > 0) {
					userlogo = StringUtil.formatUrl(userlogo);
				}
				BaseApplication.getInstance().displayImageFyuserlogoNoCache(viewHolder.iv_top_logo, StringUtil.nvl(userlogo));

				int resid = R.drawable.template_top_small_0;
				// The cover drawable is found by reflection on R.drawable; for example, id 3 looks
				// up template_top_small_3. Any failure, such as no such field, keeps
				// template_top_small_0.
				if (StringUtil.nvl(po.getFengmianid()).length() > 0) {
					try {
						Field field = R.drawable.class.getDeclaredField("template_top_small_" + po.getFengmianid());
						resid = field.getInt(null);
					} catch (Exception e) {
					}
				}
				viewHolder.iv_fengmian.setImageResource(resid);
			}
		} else {
			// INVISIBLE rather than GONE keeps padding cells taking up the same space as real
			// ones.
			viewHolder.iv_fengmian.setVisibility(View.INVISIBLE);
			viewHolder.ll_top_logo.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_fengmian;
		CircleImageView iv_top_logo;
		TextView        tv_top_name;
		LinearLayout    ll_top_logo;
	}

}
