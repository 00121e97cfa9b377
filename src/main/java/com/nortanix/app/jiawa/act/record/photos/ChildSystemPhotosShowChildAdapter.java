/*
 * Supplies the thumbnail cells for one day group's grid, holding that group's record list as
 * given. Each cell formats the record's thumbnail path and hands it to the application's image
 * loader, or shows the nopic drawable when the path contains "default". The tapped record is
 * stored as the image view's tag.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class ChildSystemPhotosShowChildAdapter extends BaseAdapter implements
		View.OnClickListener {

	private BaseActivity mContext;
	private List<ChildPhotoRecord> dataList;
	ChildSystemPhotosShowAdapter adapter;
	private DisplayMetrics dm;

	public ChildSystemPhotosShowChildAdapter(BaseActivity context,
			ChildSystemPhotosShowAdapter adapter, List<ChildPhotoRecord> dataList) {
		mContext = context;
		this.dataList = dataList;
		this.adapter = adapter;

		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public List<ChildPhotoRecord> getItems() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ChildPhotoRecord getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pub_mutli_show_item, parent, false);
			viewHolder.iv_data = (ImageView) convertView
					.findViewById(R.id.iv_data);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ChildPhotoRecord cg = getItem(position);

		String path = null;
		// When the position is beyond the list, the placeholder path "camera_default" is used
		// instead, which leads to the nopic drawable.
		if (dataList != null && dataList.size() > position) {
			String thumbpath = StringUtil.nvl(dataList.get(position).getPhotojsonProductImage().getThumbnailImagePath());
			path = StringUtil.formatUrl(thumbpath);
		} else {
			path = "camera_default";
		}
		// The check matches any path containing "default" anywhere in it, not only the
		// placeholder.
		if (path.contains("default")) {
			viewHolder.iv_data.setImageResource(R.drawable.nopic);
		} else {
			BaseApplication.getInstance().displayImage(viewHolder.iv_data,
					path);
		}
		
		// Storing the record on the view keeps it reachable from the cell without going back to
		// the adapter.
		viewHolder.iv_data.setTag(cg);
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_data;
	}

	@Override
	public void onClick(View v) {
	}
}
