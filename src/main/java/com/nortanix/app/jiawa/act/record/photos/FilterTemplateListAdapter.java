/*
 * Feeds a strip of image icons in one of two modes, chosen by the flag passed to setItems. With
 * formatAble true, each cell shows the page background for its AlbumTemplate id, and the cell at
 * selectedIndex gets a red frame. With it false, the icon comes from BitmapFilter by position, and
 * selectedFilterIndex decides the frame. Callers set the public index fields directly, and the
 * frame only moves after notifyDataSetChanged.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplate;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.album.AlbumTemplatePageViewFacade;
import com.nortanix.app.jiawa.views.imagefilter.BitmapFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterTemplateListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no cell is framed. Each mode keeps its own index, so switching
	 * modes keeps both choices.
	 */
	public int selectedIndex = -1;
	public int selectedFilterIndex = -1;
	List<AlbumTemplate> dataLst = new ArrayList<AlbumTemplate>();
	private Activity mContext;
	boolean formatAble;
	
	public FilterTemplateListAdapter(Activity context) {
		mContext = context;
		inflater = (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Copies the items into the adapter's own list, so later changes to lst don't reach it, and a
	 * null list leaves the adapter empty. The mode flag is set in the same call so the redraw uses
	 * it.
	 */
	public void setItems(boolean _formatAble, List<AlbumTemplate> lst) {
		formatAble = _formatAble;
		dataLst.clear();
		if (lst != null) for(AlbumTemplate a  :  lst)  dataLst.add(a);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataLst.size();
	}

	@Override
	public AlbumTemplate getItem(int position) {
		return dataLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		if (convertView == null) convertView = inflater.inflate(R.layout.filtertemplate_image_item, null);
		// A recycled view already carries its holder in the tag, so the id lookup happens once per
		// inflated view.
		holder = (ViewHolder)convertView.getTag();
		if (holder == null){
			holder = new ViewHolder();
			holder.iv_filter_icon = (ImageView)convertView.findViewById(R.id.iv_filter_icon);
			convertView.setTag(holder);
		}
		AlbumTemplate tmp = getItem(position);
		if (formatAble){
			int resId = AlbumTemplatePageViewFacade.calcPhotoAlbumPageBackgroundId(tmp.getId());
			holder.iv_filter_icon.setImageResource(resId);
			if (selectedIndex ==  position){
				holder.iv_filter_icon.setBackgroundResource(R.drawable.selected_bound_red);
			}else{
				holder.iv_filter_icon.setBackgroundColor(Color.TRANSPARENT);
			}
		}else{
			// In filter mode the icon depends only on the cell's position, not on the template.
			// The list length therefore decides how many filters appear.
			int resId = BitmapFilter.getFilterResId(position);
			holder.iv_filter_icon.setImageResource(resId);
			if (selectedFilterIndex ==  position){
				holder.iv_filter_icon.setBackgroundResource(R.drawable.selected_bound_red);
			}else{
				holder.iv_filter_icon.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return convertView;
	}
	
	static class ViewHolder{
		ImageView iv_filter_icon;
	}
}
