/*
 * Backs a list of FyfamilyPo rows and keeps a separate list of selected ids. Each row shows a name
 * labelled by its fyflag, a logo and a toggle button. Callers supply rows through fillDatas and an
 * initial selection through setFyids. getView reads both, and each button click edits fyids
 * directly, so getFyids and getFynames always reflect the current selection. getFynames maps each
 * selected id to its row's name by a linear search of items.
 */
package com.nortanix.app.jiawa.act.alarm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FyFamilyPoAdapter extends BaseAdapter{
	
	private BaseActivity context;
	private List<FyfamilyPo> items;
	/**
	 * Selected ids, owned by the adapter: setFyids copies elements into it and button clicks add
	 * or remove ids, so the caller's list object is never stored here.
	 */
	private List<String> fyids = new ArrayList<String>();

	public FyFamilyPoAdapter(BaseActivity context) {
		super();
		this.context = context;
	}
	public void fillDatas(List<FyfamilyPo> items) {
		// A null or empty list is ignored, which leaves any earlier rows and the current display
		// in place.
		if(items!=null&&items.size()>0){
			this.items = items;
			this.notifyDataSetChanged();
		}
	}
	public void setFyids(List<String> lst) {
		// Null or empty input leaves the current selection untouched instead of clearing it;
		// otherwise the old ids are replaced by a copy of the new ones.
		if(lst!=null&&lst.size()>0){
			fyids.clear();
			for (String str : lst) {
				fyids.add(str);
			}
		}
	}
	
	public List<FyfamilyPo> getItems() {
		return items;
	}
	
	public List<String> getFyids() {
		return fyids;
	}
	public List<String> getFynames() {
		List<String> lst = new ArrayList<String>();
		if(fyids!=null){
			for (String id : fyids) {
				FyfamilyPo f = filterFyBase(id);
				if(f!=null){
					lst.add(f.getName());
				}else{
					// An id with no matching row, or any id while items is still null, yields the
					// placeholder "***", so the result has exactly one entry per selected id, in
					// the same order.
					lst.add("***");
				}
			}
			return lst;
		}else{
			return lst;
		}
	}
	private FyfamilyPo filterFyBase(String id) {
		if(items!=null){
			for (FyfamilyPo f : items) {
				// On duplicate ids the first matching row wins.
				if(f.getId().equals(id)){
					return f;
				}
			}
		}
		return null;
	}
	
	@Override
	public int getCount() {
		int result = 0;
		// Returns 0 until fillDatas has supplied rows, so the list never asks getItem or getView
		// for a position in a null list.
		if(items!=null&&items.size()>0){
			result = items.size();
		}
		return result;
	}

	@Override
	public FyfamilyPo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FyfamilyPo po = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_users_item, null);
			viewHolder = new ViewHolder();
			viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
			viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
			viewHolder.btn_add_iv = (ImageView) convertView.findViewById(R.id.btn_add_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.child_iv.setVisibility(View.VISIBLE);
		String fyname = null;
		// A fyflag of 1 appends the my_fy label and any other value appends friend_fy. For
		// example, a name "Ann" becomes "Ann(" + label + ")".
		if(po.getFyflag() == 1){
			fyname = po.getName() +"("+context.getString(R.string.my_fy)+")";
		}else{
			fyname = po.getName() +"("+context.getString(R.string.friend_fy)+")";
		}
		viewHolder.child_name_tv.setText(fyname);
		// An empty logo falls through to the bundled default image from getFylogo.
		String logo = StringUtil.nvl(po.getLogo());
		if(logo.length()>0){
			// Only values starting with "http:" or "https:" are used as given; every other value is
			// joined to the file root.
			if(!logo.startsWith("http:") && !logo.startsWith("https:")){
				// For example, a stored logo "img/a.png" becomes calc_file_root() followed by
				// "img/a.png".
				logo = ServerUrls.calc_file_root() + logo;
			}
			context.app.displayImageFyuserlogo(viewHolder.child_iv, logo);
		}else{
			viewHolder.child_iv.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(context));
		}
		// The background is set on every bind because a recycled convertView still carries the
		// previous row's add or cancel state.
		if(fyids.contains(po.getId())){
			viewHolder.btn_add_iv.setBackgroundResource(R.drawable.cancel_bg);
		}else{
			viewHolder.btn_add_iv.setBackgroundResource(R.drawable.add_bg);
		}
		// A new listener is attached on each bind so that it captures this row's po. A click
		// toggles the id in fyids and swaps the background on the clicked view without calling
		// notifyDataSetChanged.
		viewHolder.btn_add_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fyids.contains(po.getId())){
					fyids.remove(po.getId());
					((ImageView)v).setBackgroundResource(R.drawable.add_bg);
				}else{
					fyids.add(po.getId());
					((ImageView)v).setBackgroundResource(R.drawable.cancel_bg);
				}
			};
		});
		return convertView;
	}

	/**
	 * Stored as the row's tag, so findViewById runs only when a row is first inflated and not on
	 * each reuse.
	 */
	class ViewHolder {
		TextView child_name_tv;
		ImageView child_iv;
		ImageView btn_add_iv;
	}

	
}
