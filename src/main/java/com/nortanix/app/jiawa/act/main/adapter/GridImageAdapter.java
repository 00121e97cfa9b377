/*
 * Feeds a grid of image URLs, with an optional video marker on every cell and a checkmark on each
 * selected cell. Selected positions are kept as decimal strings in selIndex. addSelIndex and
 * removeSelIndex change that list and the given cell's checkmark at once, and getView redraws the
 * checkmarks from it whenever a cell is bound. Images are added in two ways: the one-list addItems
 * puts new URLs at the front, trimming above 200; the two-list addItems appends URLs and
 * descriptions in step. getView reads only the image list; descriptions are held for callers
 * through getDescLst.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Created lazily by the getters or the add methods; getCount reports 0 while it is null.
	 */
	private volatile List<String> imageLst;
	private volatile List<String> descLst;
	/**
	 * Position 3 is stored as "3", so contains and remove match by string equality.
	 */
	private volatile List<String> selIndex;
	Activity act;
	private int imageHeight;
	
	boolean hasVideo;
	public GridImageAdapter(Activity context,boolean hasVideo,int imageHeight){
		inflater=LayoutInflater.from(context);
		act=context;
		this.hasVideo=hasVideo;
		this.imageHeight=imageHeight;
	}
	
	
	public List<String> getImageLst() {
		if(this.imageLst==null){
			imageLst=new ArrayList<String>();
		}
		return imageLst;
	}


	public List<String> getDescLst() {
		if(this.descLst==null){
			descLst=new ArrayList<String>();
		}
		return descLst;
	}


	/**
	 * convertView must be the cell shown at position v, because its image_checked view is made
	 * visible here; adding a position already present changes nothing.
	 */
	public void addSelIndex(int v,View convertView){
		
		if(!getSelIndex().contains(String.valueOf(v))){
			getSelIndex().add(String.valueOf(v));
			ImageView iv=((ImageView) convertView.findViewById(R.id.image_checked));
			iv.setVisibility(View.VISIBLE);
		}
	}
	public void removeSelIndex(int v,View convertView){
		if(getSelIndex().contains(String.valueOf(v))){
			// Passing a String makes List.remove(Object) remove the value "v", not the entry at
			// index v.
			getSelIndex().remove(String.valueOf(v));
			ImageView iv=((ImageView) convertView.findViewById(R.id.image_checked));
			iv.setVisibility(View.GONE);
		}	
	}
	/**
	 * Clears and redraws only if a selection list was ever created.
	 */
	public void removeAllSelIndex() {
		if(selIndex!=null){
			selIndex.clear();
			notifyDataSetChanged();
		}
	}
	public List<String> getSelIndex() {
		if(selIndex==null){
			selIndex=new ArrayList<String>();
		}
		return selIndex;
	}
	
	/**
	 * Later selection changes write into the caller's list itself.
	 */
	public void setSelIndex(List<String> selIndex) {
		this.selIndex = selIndex;
	}
	
	public boolean isSelected(int position){
		if(getSelIndex().contains(String.valueOf(position))){
			return true;
		}
		return false;
	}

	public int getCount() {
		return imageLst==null?0:imageLst.size();
	}
	
	
	/**
	 * Leaves descLst and the selection as they are and does not notify the view; the caller
	 * refreshes it.
	 */
	public void remove(int index){
		imageLst.remove(index);
	}
	/**
	 * The selection is kept and the view is not notified.
	 */
	public void clear(){
		if(imageLst!=null){
			imageLst.clear();
		}	
		if(descLst!=null){
			descLst.clear();
		}
	}

	public String getItem(int position) {
		return imageLst!=null&&position<imageLst.size()?imageLst.get(position):null;
	}
	public void addItem(String item){
		// Goes through the one-list path, so the item lands at the front under the same trimming
		// rule.
		addItems(Arrays.asList(item));
	}
	public void addItems(List<String> newItems){
		
		if(imageLst==null){
			imageLst=new ArrayList<String>();
		}
		if(newItems!=null&&newItems.size()>0){
			
			// Past 200 items, one item, the oldest, is dropped from the end per incoming item. So
			// 201 plus 5 stays 201, while 200 plus 50 becomes 250.
			if(imageLst.size()>200){
				for(int i=0;i<newItems.size();i++){
					if(imageLst.size()==0){
						break;
					}
					imageLst.remove(imageLst.size()-1);
				}
			}
			// Inserting at index i keeps the batch in its order at the front: [a,b] plus [x,y]
			// gives [x,y,a,b].
			for(int i=0;i<newItems.size();i++){
				imageLst.add(i, newItems.get(i));
			}
			
			notifyDataSetChanged();
		
		}	
	}
	
	/**
	 * dLst needs at least as many entries as newItems. New items go to the end, untrimmed, so
	 * positions stay in step with the callers' lists of pages they append to.
	 */
	public void addItems(List<String> newItems,List<String> dLst){
		
		if(imageLst==null){
			imageLst=new ArrayList<String>();
		}
		if(descLst==null){
			descLst=new ArrayList<String>();
		}
		if(newItems!=null&&newItems.size()>0){
			
			for(int i=0;i<newItems.size();i++){
				imageLst.add(newItems.get(i));
				// dLst.get(i) pairs each description with the image added in the same step.
				descLst.add(dLst.get(i));
			}
			
			notifyDataSetChanged();
		
		}	
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

        if (convertView == null){
            convertView = inflater.inflate(R.layout.gallery_item, parent,false);
            holder = new ViewHolder();
            holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.image_checked = (ImageView) convertView.findViewById(R.id.image_checked);
            convertView.setTag(holder);
		}
		else {
            holder = (ViewHolder) convertView.getTag();
        }
		//是否加入播放视频的按钮
		if(hasVideo){
			holder.iv_video.setVisibility(View.VISIBLE);
		}else{
			holder.iv_video.setVisibility(View.GONE);
		}
		// An empty URL skips the height change and the image load.
		String url=StringUtil.nvl(imageLst.get(position));
		
		if(url.length()>0){
			// Only heights above 1 override the layout, so 0 or 1 keeps the height from
			// gallery_item.
			if(imageHeight>1){
				holder.image_iv.getLayoutParams().height=imageHeight;
			}
			holder.image_iv.setTag(imageLst.get(position));
			BaseApplication.getInstance().displayImage(holder.image_iv, imageLst.get(position));
			
		}
		// Both branches are needed because a recycled cell may still show the previous cell's
		// checkmark.
		if(isSelected(position)){
			holder.image_checked.setVisibility(View.VISIBLE);
		}else{
			holder.image_checked.setVisibility(View.GONE);
		}
			
		return convertView;
	}
	public class ViewHolder {
		
		public ImageView image_iv;
		public ImageView iv_video;
		public ImageView image_checked;
		
	}

}
