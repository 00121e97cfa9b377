/*
 * Binds a list of FyVideo entries into fy_nfpv_videos_item rows with name, uploader, add date, a
 * logo image and a play button. Data arrives through setItems, addItems with the same 200-entry
 * trimming as the photo list, and removeItem, each notifying the list. Pressing play resolves the
 * video URL, prefixing relative paths with ServerUrls.calc_file_root(), and hands it to
 * ShareUtil.openVideo.
 */
package com.nortanix.app.jiawa.act.family.nfpv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideo;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.nfpv.VideosActivity;
import com.nortanix.app.jiawa.tools.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：视频适配器
 * 
 */
public class VideosAdapter extends BaseAdapter {

	/**
	 * Used for strings, image loading through its app field, and as the context for opening
	 * videos.
	 */
	VideosActivity context;
	/**
	 * May be the caller's own list after setItems, so addItems and removeItem change that list
	 * too.
	 */
	private List<FyVideo> itemLst;
	private LayoutInflater inflater;

	public VideosAdapter(VideosActivity context) {
		this.context = context;
		itemLst = new ArrayList<FyVideo>();
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<FyVideo> newItems) {
		// Null or empty input keeps the current videos.
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			this.notifyDataSetChanged();
		}
	}

	public void removeItem(FyVideo po) {
		if (itemLst == null) {
			itemLst = new ArrayList<FyVideo>();
		}
		// Removes the first equal entry and notifies even when none matched.
		for (int i = 0; i < itemLst.size(); i++) {
			if (itemLst.get(i).equals(po)) {
				itemLst.remove(i);
				break;
			}
		}
		this.notifyDataSetChanged();
	}
	
	
	public void addItems(List<FyVideo> newItems, boolean direction) {
		if (itemLst == null) {
			itemLst = new ArrayList<FyVideo>();
		}
		if (newItems != null && newItems.size() > 0) {
			// Once past 200 entries, one entry is dropped per new item, from the tail
			// when prepending and from the head otherwise. For example, 205
			// entries plus 5 new gives 200, then 205 again.
			if(itemLst.size()>200){
				for (int i = 0; i < newItems.size(); i++) {
					if(itemLst.size() != 0){
						itemLst.remove(direction ? itemLst.size() - 1 : 0);
					}
				}
			}
			for (int i = 0; i < newItems.size(); i++) {
				// Prepending inserts at i so the new batch keeps its order ahead of the existing
				// entries.
				if (direction) {
					itemLst.add(i, newItems.get(i));
				} else {
					itemLst.add(newItems.get(i));
				}
			}
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		// Empties the list without notifying.
		itemLst.clear();
	}

	@Override
	public int getCount() {
		int sz = 0;
		if (itemLst != null && itemLst.size() != 0) {
			sz = itemLst.size();
		}
		return sz;
	}

	@Override
	public FyVideo getItem(int position) {
		FyVideo po = null;
		if (position < itemLst.size()) {
			po = itemLst.get(position);
		}
		return po;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on position being within the list, since getCount returns its size.
		final FyVideo po = itemLst.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fy_nfpv_videos_item, parent, false);
		}
		// The holder is created once per view, when a fresh inflate has no tag yet.
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
			holder.tv_from_user = (TextView) convertView.findViewById(R.id.tv_from_user);
			holder.tv_adddate = (TextView) convertView.findViewById(R.id.tv_adddate);
			holder.iv_filelogo = (ImageView) convertView.findViewById(R.id.iv_filelogo);
			holder.btn_play = (Button) convertView.findViewById(R.id.btn_play);
			convertView.setTag(holder);
		}

		// nvl turns a null name into text so the length check can hide the title.
		String name = StringUtil.nvl(po.getName());
		holder.tv_filename.setText(name);
		if (name.length() > 0) {
			holder.tv_filename.setVisibility(View.VISIBLE);
		} else {
			holder.tv_filename.setVisibility(View.GONE);
		}
		holder.tv_adddate.setText(po.getAdddateStr());
		holder.tv_from_user.setText(String.format(context.getString(R.string.from_username), StringUtil.nvl(po.getUsername())));

		String logourl = StringUtil.nvl(po.getLogourl());
		// An empty logo path shows the default video icon. Paths not starting with "http:" or
		// "https:" get the file root prefix.
		if (logourl.length() > 0) {
			if (!logourl.startsWith("http:") && !logourl.startsWith("https:")) {
				logourl = ServerUrls.calc_file_root() + logourl;
			}
			context.app.displayImage(holder.iv_filelogo, logourl);
		} else {
			holder.iv_filelogo.setImageResource(R.drawable.file_icon_video);
		}

		// A new listener per bind captures this row's video, so a recycled row plays the one it
		// now shows.
		holder.btn_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The URL is read and resolved at tap time rather than at bind time.
				String url = StringUtil.nvl(po.getUrl());
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					url = ServerUrls.calc_file_root() + url;
				}
				ShareUtil.openVideo(context, url);

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_filename;
		TextView tv_from_user;
		TextView tv_adddate;
		ImageView iv_filelogo;
		Button btn_play;
	}

}
