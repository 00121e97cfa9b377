/*
 * Binds a list of FyPhoto entries into fy_nfpv_photos_item rows showing name, uploader, add date,
 * a fixed count of one and a thumbnail. The activity feeds data through setItems, addItems, which
 * trims old entries once the list passes 200, and removeItem; each of these notifies the list. A
 * thumbnail tap starts the photo viewer activity with a PhotosBean holding that photo's full-size
 * URL and name. Relative image paths are prefixed with ServerUrls.calc_file_root().
 */
package com.nortanix.app.jiawa.act.family.nfpv.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyPhoto;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.nfpv.PhotosActivity;
import com.nortanix.app.jiawa.act.photo.PhotosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：相片列表适配器
 * 
 */
public class PhotosAdapter extends BaseAdapter  {

	/**
	 * Supplies strings, image loading through its app field, and starts the viewer activity.
	 */
	PhotosActivity context;
	/**
	 * May be the caller's own list after setItems, so addItems and removeItem change that list
	 * too.
	 */
	private List<FyPhoto> itemLst;
	private LayoutInflater inflater;

	public PhotosAdapter(PhotosActivity context) {
		this.context = context;
		itemLst = new ArrayList<FyPhoto>();
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<FyPhoto> newItems) {
		// Null or empty input keeps the current photos.
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			this.notifyDataSetChanged();
		}
	}

	public void removeItem(FyPhoto po) {
		if (itemLst == null) {
			itemLst = new ArrayList<FyPhoto>();
		}
		// Only the first entry equal to po is removed, and the list is notified even when nothing
		// matched.
		for (int i = 0; i < itemLst.size(); i++) {
			if (itemLst.get(i).equals(po)) {
				itemLst.remove(i);
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	public void addItems(List<FyPhoto> newItems, boolean direction) {
		if (itemLst == null) {
			itemLst = new ArrayList<FyPhoto>();
		}
		if (newItems != null && newItems.size() > 0) {
			// Once past 200 entries, one entry is dropped for each new item, from the
			// tail when prepending and from the head otherwise. For
			// example, 201 entries plus 10 new gives 191, then 201 again.
			if(itemLst.size()>200){
				for (int i = 0; i < newItems.size(); i++) {
					if(itemLst.size() != 0){
						itemLst.remove(direction ? itemLst.size() - 1 : 0);
					}
				}
			}
			for (int i = 0; i < newItems.size(); i++) {
				// When prepending, inserting at i keeps newItems in their given order ahead of the
				// old entries; e.g. [c] plus [a, b] becomes [a, b, c].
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
		// No notification is sent here.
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
	public FyPhoto getItem(int position) {
		FyPhoto po = null;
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
		// Relies on position being within the list, since getCount reports exactly its size.
		final FyPhoto po = itemLst.get(position);
	 
		ViewHolder holder = null;

		// A freshly inflated view has no tag, so it gets its holder in the check below on first
		// bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fy_nfpv_photos_item, parent, false);
		}
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
			holder.tv_filecount = (TextView) convertView.findViewById(R.id.tv_filecount);
			holder.tv_from_user = (TextView) convertView.findViewById(R.id.tv_from_user);
			holder.tv_adddate = (TextView) convertView.findViewById(R.id.tv_adddate);
			holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			convertView.setTag(holder);
		}

		holder.tv_adddate.setText(po.getAdddateStr());
		holder.tv_from_user.setText(String.format(context.getString(R.string.from_username),
						StringUtil.nvl(po.getUsername())));

		ProductImage pi = po.getUrljsonProductImages();

		String logourl = StringUtil.nvl(pi.getThumbnailImagePath());

		// Each photo row always reports a count of one.
		String count = String.format(context.getString(R.string.picture_count), String.valueOf(1));
		holder.tv_filename.setText(po.getName());
		holder.tv_filecount.setText(count);

		// An empty or null name hides the title line; its text is still set first.
		if (StringUtil.nvl(po.getName()).length() == 0) {
			holder.tv_filename.setVisibility(View.GONE);
		} else {
			holder.tv_filename.setVisibility(View.VISIBLE);
		}

		if (!logourl.startsWith("http:") && !logourl.startsWith("https:")) {
			logourl = ServerUrls.calc_file_root() + logourl;
		}
		context.app.displayImage(holder.iv_play, logourl);
		// Built per bind so the listener below captures this row's own photo and URL.
		final List<String> imageUrls = new ArrayList<String>();
		 
		String aa=StringUtil.nvl(pi.getSourceImagePath());
		
		// An empty source path leaves the URL list empty, so the viewer then opens with no image.
		if(aa.length()>0){
			if (!aa.startsWith("http:") && !aa.startsWith("https:")) {
				aa = ServerUrls.calc_file_root() + aa;
			}
			imageUrls.add(aa);
		}
		
		// The listener is replaced on each bind so a recycled view opens the photo it now shows.
		holder.iv_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				// Targets the viewer in the photo package, a different class from the
				// PhotosActivity used as context.
				intent.setClass(context, com.nortanix.app.jiawa.act.photo.PhotosActivity.class);
				PhotosBean bean = new PhotosBean();
				bean.setPhotoUrls(imageUrls);
				// Index 0 because the bean holds just this one URL, with the name as its matching
				// description.
				bean.setSelectindex(0);
				bean.setTitle("");
				List<String> descLst = new ArrayList<String>();
				descLst.add(StringUtil.nvl(po.getName()));
				bean.setDescLst(descLst);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.fade_in, R.anim.fade_in);

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_filename;
		TextView tv_filecount;
		TextView tv_from_user;
		TextView tv_adddate;
		ImageView iv_play;
	}
 
}
