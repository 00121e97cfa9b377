/*
 * Shows FyFile records as rows for FilesActivity: file name, add date, the "from" user line and an
 * icon chosen from the url. Each row's download button fetches that row's file through ShareUtil.
 * The list is replaced with setItems, grown with addItems and trimmed with removeItem. Each of
 * these refreshes the view, but clear does not.
 */
package com.nortanix.app.jiawa.act.family.nfpv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFile;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.nfpv.FilesActivity;
import com.nortanix.app.jiawa.tools.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class FilesAdapter extends BaseAdapter {

	private List<FyFile> itemLst;
	private LayoutInflater inflater;
	FilesActivity context;
	
	public FilesAdapter(FilesActivity ctx) {
		this.context=ctx;
		itemLst = new ArrayList<FyFile>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null or empty input is ignored, so the old rows stay; a non-empty list is kept by reference,
	 * not copied.
	 */
	public void setItems(List<FyFile> newItems) {
		if (newItems != null && newItems.size() > 0) {
			itemLst=newItems;
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first element equal to po by FyFile.equals; it refreshes even when nothing
	 * matched.
	 */
	public void removeItem(FyFile po) {
		if(itemLst==null)
			itemLst=new ArrayList<FyFile>();
		for(int index=0;index<itemLst.size();index++){
			FyFile p=itemLst.get(index);
			if(p.equals(po)){
				itemLst.remove(index);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * direction true inserts the new items at the front in their given order; false appends them.
	 * Once the list exceeds 200, one item is dropped from the opposite end per new item. For
	 * example, 250 rows plus 10 at the front: 10 are removed from the end, then 10 are inserted,
	 * giving 250.
	 */
	public void addItems(List<FyFile> newItems, boolean direction) {
		if(itemLst==null)
			itemLst=new ArrayList<FyFile>();
		if (newItems != null && newItems.size() > 0) {
			// 如果总集合内元素太多，则删除部分元素
			if (itemLst.size() > 200) {
				for (int i = 0; i < newItems.size(); i++) {
					if (itemLst.size() == 0) {
						break;
					}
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
	}

	/**
	 * Does not refresh; the caller must call notifyDataSetChanged for the view to update.
	 */
	public void clear() {
		itemLst.clear();
	}

	@Override
	public int getCount() {
		if (itemLst != null && itemLst.size() != 0) {
			return itemLst.size();
		} else {
			return 0;
		}
	}

	@Override
	public FyFile getItem(int position) {
		return position < itemLst.size() ? itemLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FyFile po=itemLst.get(position);
		if (convertView == null){
			convertView=inflater.inflate(R.layout.fy_nfpv_files_item, parent,false);
		}
		// The holder is cached in the row's tag, so a recycled row skips the findViewById lookups.
		ViewHolder holder=(ViewHolder)convertView.getTag();
		if(holder==null){
			holder=new ViewHolder();
			holder.tv_filename=(TextView)convertView.findViewById(R.id.tv_filename);
			holder.tv_from_user=(TextView)convertView.findViewById(R.id.tv_from_user);
			holder.tv_adddate=(TextView)convertView.findViewById(R.id.tv_adddate);
			holder.iv_filelogo=(ImageView)convertView.findViewById(R.id.iv_filelogo);
			holder.download_btn=(Button)convertView.findViewById(R.id.btn_download);
			convertView.setTag(holder);
		}
		holder.tv_filename.setText(po.getName());
		holder.tv_adddate.setText(po.getAdddateStr());
		holder.tv_from_user.setText(String.format(context.getString(R.string.from_username),po.getUsername()));
		holder.iv_filelogo.setImageResource(ShareUtil.getFileLogo(po.getUrl()));
		// A new listener is set on every bind, so a recycled row downloads the file now bound to
		// it, not an earlier one.
		holder.download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Urls not starting with "http:" or "https:" are treated as relative and prefixed
				// with the file root.
				String url=StringUtil.nvl(po.getUrl());
				if(!url.startsWith("http:")&&!url.startsWith("https:")){
					url=ServerUrls.calc_file_root()+url;
				}
				ShareUtil.download(context,po.getName(),
					context.getString(R.string.filedownload),url);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_filelogo;
		TextView tv_filename;
		TextView tv_from_user;
		TextView tv_adddate;
		Button download_btn;
	}
}
