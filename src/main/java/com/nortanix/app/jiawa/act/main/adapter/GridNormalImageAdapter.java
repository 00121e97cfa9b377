/*
 * Feeds a grid of image URLs with no selection or video marker, loading each through the app field
 * of the owning BaseActivity. addItem appends to the end and leaves the redraw to the caller.
 * getView inflates gallery_item once per cell and reuses it through a ViewHolder.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GridNormalImageAdapter extends BaseAdapter {
	
	private volatile List<String> imageLst;
	
	BaseActivity context;
	
	private LayoutInflater inflater;
	
	public GridNormalImageAdapter(BaseActivity context){
		inflater=LayoutInflater.from(context);
		this.context=context;
	}
	
	
	public List<String> getImageLst() {
		if(this.imageLst==null){
			imageLst=new ArrayList<String>();
		}
		return imageLst;
	}

	public int getCount() {
		return imageLst==null?0:imageLst.size();
	}
	
	public void remove(int index){
		imageLst.remove(index);
	}

	public String getItem(int position) {
		return imageLst!=null&&position<imageLst.size()?imageLst.get(position):null;
	}
	/**
	 * Appends without calling notifyDataSetChanged, so callers redraw after adding.
	 */
	public void addItem(String src){
		if(imageLst==null){
			imageLst=new ArrayList<String>();
		}
		imageLst.add(src);
	}


	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

        if (convertView == null){
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
            holder = new ViewHolder();
            holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            convertView.setTag(holder);
		}
		else {
            holder = (ViewHolder) convertView.getTag();
        }
		// A URL that is empty after nvl leaves the cell's image view as it was and loads nothing.
		String url=StringUtil.nvl(imageLst.get(position));
		if(url.length()>0){
			context.app.displayImage(holder.image_iv, imageLst.get(position));
		}
		
		return convertView;
	}
	public class ViewHolder {
		
		public ImageView image_iv;
		
	}

}
