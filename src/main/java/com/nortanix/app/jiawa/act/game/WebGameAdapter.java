/*
 * Adapts a list of WebGame rows for the game list view. It inflates webgame_item once per recycled
 * view and caches its widgets in a ViewHolder. Each row shows the name, an HTML-rendered
 * description, the popularity count, a recommendation label and a logo. The owning activity feeds
 * rows through addItems and clear, and each call refreshes the view.
 */
package com.nortanix.app.jiawa.act.game;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.WebGame;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WebGameAdapter extends BaseAdapter {

	private List<WebGame> itemLst;

	private Activity context;

	public WebGameAdapter(Activity context) {
		itemLst = new ArrayList<WebGame>();
		this.context = context;
	}

	/**
	 * Ignores null or empty input. When direction is true the new rows go to the front in their
	 * own order; otherwise they are appended to the end.
	 */
	public void addItems(List<WebGame> newItems, boolean direction) {
		if (newItems == null || newItems.size() <= 0) {
			return;
		}

		// Caps growth. Past 200 items, as many rows are dropped as are being added, from
		// the tail when prepending and from the front otherwise.
		// For example, 205 rows plus 10 new drop 10 and end at 205.
		if (itemLst.size() > 200) {
			for (int i = 0; i < newItems.size(); i++) {
				itemLst.remove(direction ? itemLst.size() - 1 : 0);
			}
		}

		// Inserting at i rather than 0 keeps the new batch's order. For example, [A, B] plus [X,
		// Y] with direction true becomes [X, Y, A, B].
		for (int i = 0; i < newItems.size(); i++) {
			if (direction) {
				itemLst.add(i, newItems.get(i));
			} else {
				itemLst.add(newItems.get(i));
			}
		}

		notifyDataSetChanged();
	}

	public void clear() {
		itemLst.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemLst == null ? 0 : itemLst.size();
	}

	@Override
	public WebGame getItem(int position) {
		return itemLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up the child views only for a new row view; a recycled view reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.webgame_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_renqi = (TextView) convertView.findViewById(R.id.tv_renqi);
			holder.tv_yuanchuang = (TextView) convertView.findViewById(R.id.tv_yuanchuang);
			holder.iv_image_logo = (ImageView) convertView.findViewById(R.id.iv_image_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(itemLst.get(position).getName());

		String desc = StringUtil.nvl(itemLst.get(position).getInfo());
		// The description is interpreted as HTML, so markup in the game info is rendered rather
		// than shown as text.
		holder.tv_desc.setText(Html.fromHtml(desc));

		holder.tv_renqi.setText(String.valueOf(itemLst.get(position).getRenqi()));

		String logo = StringUtil.formatUrl(itemLst.get(position).getLogo());
		// Rows with mySelf equal to TRUE show the recommendation label. Other rows hide it with
		// INVISIBLE, which keeps its space so row layouts stay aligned.
		if (BooleanConstances.TRUE.getId().equals(itemLst.get(position).getMySelf())) {
			holder.tv_yuanchuang.setVisibility(View.VISIBLE);
			holder.tv_yuanchuang.setText(context.getResources().getString(R.string.tuijian));
		} else {
			holder.tv_yuanchuang.setVisibility(View.INVISIBLE);
		}

		// A row with no logo URL falls back to the default game bitmap; otherwise the image is
		// loaded through the application instance.
		if (logo.length() == 0) {
			holder.iv_image_logo.setImageBitmap(BaseBitmapLoadCallBack.getGamelogo(context));
		} else {
			BaseApplication.getInstance().displayImage(holder.iv_image_logo, logo);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_desc;
		TextView tv_renqi;
		TextView tv_yuanchuang;
		ImageView iv_image_logo;
	}
}
