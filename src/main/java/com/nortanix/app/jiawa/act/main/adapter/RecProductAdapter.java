/*
 * Holds recommended products for RecProductActivity, with the newest batch at the top, and renders
 * each one as a title, a shortened note and a logo. addItems puts a batch at the front in its own
 * order and trims the tail once the list is over 200 entries. clear empties the list without
 * notifying the view. Images load through the activity's app field, and relative logo paths are
 * resolved against the server file root.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.baseinfo.po.RecProduct;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.main.RecProductActivity;
import com.nortanix.app.jiawa.xutils.Escape;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecProductAdapter extends BaseAdapter {

	/**
	 * Never null: it starts empty and is only mutated in place.
	 */
	private List<RecProduct> itemLst =new ArrayList<RecProduct>();
	private RecProductActivity context ;
	
	
	public RecProductAdapter(RecProductActivity context) {
		super();
		this.context = context;
	}

	public void addItems(List<RecProduct> newItems) {
		if (newItems != null && newItems.size() > 0) {
			// Once over 200 entries, removes as many entries from the tail as are being added
			// before inserting. For example, 201 entries plus 5 new ones still leaves 201.
			if (itemLst.size() > 200) {// 只显示200条消息
				for (int i = 0; i < newItems.size(); i++) {
					itemLst.remove(itemLst.size() - 1);
				}
			}
			// Inserting at index i keeps the batch's order; adding [x, y] to [a] gives [x, y, a].
			for (int i = 0; i < newItems.size(); i++) {
				itemLst.add(i, newItems.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the view still shows the old rows until the next
	 * addItems or an explicit refresh.
	 */
	public void clear(){
		itemLst.clear();
	}
	
	@Override
	public int getCount() {
		return (itemLst == null || itemLst.size() <= 0) ? 0: itemLst.size();
	}

	@Override
	public RecProduct getItem(int position) {
		return itemLst.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null ; 
		if(convertView==null){
			holder=new ViewHolder();
			convertView=context.getLayoutInflater().inflate(R.layout.recommend_product_list_item, null) ;
			holder.recommend_product_title_tv=(TextView)convertView.findViewById(R.id.recommend_product_title_tv) ;
			holder.recommend_product_notes_tv=(TextView)convertView.findViewById(R.id.recommend_product_notes_tv) ;
			holder.recommend_product_iv=(ImageView)convertView.findViewById(R.id.recommend_product_iv) ;
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder)convertView.getTag() ;
		}
		
		holder.recommend_product_title_tv.setText(itemLst.get(position).getName());
		// The note is unescaped before it is cut; a 25-character note shows its first 20
		// characters plus "...", and one of 20 or fewer is shown whole.
		String notesStr=Escape.unescape(StringUtil.nvl(itemLst.get(position).getShortInfo()));
		if(notesStr.length()>20){
			notesStr=notesStr.substring(0, 20)+"...";
		}
		holder.recommend_product_notes_tv.setText(notesStr);
		
		String url=StringUtil.nvl(itemLst.get(position).getLogo());
		// Only values starting with "http:" or "https:" are used as they are. Anything else is
		// treated as a path under the file root.
		if(!url.startsWith("http:") && !url.startsWith("https:")){
			url=ServerUrls.calc_file_root()+url ;
		}
		context.app.displayImage(holder.recommend_product_iv, url) ;
		return convertView;
	}
	
	class  ViewHolder{
		ImageView recommend_product_iv ;
		TextView    recommend_product_title_tv , recommend_product_notes_tv ; 
	}

}
