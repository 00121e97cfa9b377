/*
 * Holds favourite-news records and binds each one to a news_one_item row showing title, a
 * shortened description, author, date and logo. Rows are reused through a ViewHolder stored in the
 * view's tag. addItems puts a batch at the head or the tail and trims the list once it is large.
 * clear empties the list without notifying the view, so the change shows on the next
 * notifyDataSetChanged, which addItems sends.
 */
package com.nortanix.app.jiawa.act.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserFavnewssel;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.PasteText;
import com.nortanix.app.jiawa.xutils.Escape;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏新闻列表的baseadapter.
 */
public class NewsfavAdapter extends BaseAdapter {
	/**
	 * List order is display order, and getItemId simply returns the position.
	 */
	private List<UserFavnewssel> itemLst = new ArrayList<UserFavnewssel>();
	private Activity context;

	class ViewHolder {
		TextView tv_title;
		PasteText tv_desc;
		TextView tv_author;
		TextView tv_releasedate;
		ImageView iv_image_logo;
	}

	public NewsfavAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * With direction true, the batch is inserted at index 0 onward in its own order: adding [a,b]
	 * to [x] gives [a,b,x]. With false, it is appended: [x,a,b].
	 */
	public void addItems(List<UserFavnewssel> newItems, boolean direction) {
		if (newItems == null || newItems.size() <= 0)
			return;

		// Once more than 200 items are held, as many items are dropped as arrive, from the tail
		// when prepending and from the head otherwise.
		// For example, 210 held plus 20 new gives 190, then 210.
		if (itemLst.size() > 200) {
			for (int i = 0; i < newItems.size(); i++) {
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
		notifyDataSetChanged();
	}

	/**
	 * 清空所有项.
	 */
	public void clear() {
		// No notifyDataSetChanged here. NewsfavActivity follows a clear with addItems or shows the
		// empty view.
		itemLst.clear();
	}

	@Override
	public int getCount() {
		return (itemLst != null && itemLst.size() > 0) ? itemLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so layout params from the parent are not applied
			// to the row's root.
			convertView = context.getLayoutInflater().inflate(
					R.layout.news_one_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (PasteText) convertView.findViewById(R.id.tv_desc);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_releasedate = (TextView) convertView.findViewById(R.id.tv_releasedate);
			holder.iv_image_logo = (ImageView) convertView.findViewById(R.id.iv_image_logo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(itemLst.get(position).getNewstitle());
		// The description is unescaped first, with null read as an empty string. Then it is cut to
		// 20 characters plus "...", so a 25-character text shows its first 20 followed by "...".
		String desc = Escape.unescape(StringUtil.nvl(itemLst.get(position).getNewsdesc()));
		if(desc.length()>20)desc = desc.substring(0,20)+"...";
		holder.tv_desc.setText(desc);
		holder.tv_author.setText(context.getString(R.string.from) + StringUtil.nvl(itemLst.get(position).getNewsauthor()));
		holder.tv_releasedate.setText(DateUtil.formatLong((itemLst.get(position).getNewsdate())));
		String logo = itemLst.get(position).getNewslogo();
		// Only values starting with "http:" or "https:" are used as they are. Anything else is
		// taken as a path under the file root.
		if (!logo.startsWith("http:") && !logo.startsWith("https:")) {
			logo = ServerUrls.calc_file_root() + logo;
		}
		// The logo, now a full URL, is handed to the application's image loader for this row's
		// ImageView.
		BaseApplication.getInstance().displayImage(holder.iv_image_logo, logo);
		return convertView;
	} 
}
