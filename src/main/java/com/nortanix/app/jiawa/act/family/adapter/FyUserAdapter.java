/*
 * Shows family members as tiles with a relation name and a logo, and can add one extra tile at the
 * end for adding a member. When myselfFyAble is true, getCount reports one more than the list size
 * and getItem returns null for that last position, so getView draws it with the add_info image and
 * no name. The current user's own tile is labelled with the myself string. Others take the
 * relationship name found by shipid, or the formatted name when no relationship matches.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FyUserAdapter extends BaseAdapter {

	BaseActivity context;

	/**
	 * When true, one add tile follows the members, even when the list is empty (count 1).
	 */
	boolean myselfFyAble=false;
	
	private List<FyfamilyusersPo> itemLst;
	private LayoutInflater inflater;

	public FyUserAdapter(BaseActivity context,boolean myselfFyAble) {
		this.context = context;
		this.myselfFyAble=myselfFyAble;
		itemLst = new ArrayList<FyfamilyusersPo>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null or empty input is ignored, keeping the previous members.
	 */
	public void setItems(List<FyfamilyusersPo> itemLst) {
		if (itemLst == null || itemLst.size() <= 0) {
			return;
		}
		this.itemLst = itemLst;
		notifyDataSetChanged();
	}

	public void clear() {
		itemLst.clear();
	}

	@Override
	public int getCount() {
		if(myselfFyAble){
			// For example, 3 members give 4 rows, the fourth being the add tile at position 3,
			// where getItem returns null.
			return itemLst == null || itemLst.size() == 0 ? 1 : itemLst.size()+1;
		}
		return itemLst == null || itemLst.size() == 0 ? 0 : itemLst.size();
	}

	@Override
	public FyfamilyusersPo getItem(int position) {
		return position < itemLst.size() ? itemLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FyfamilyusersPo po = getItem(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fy_user_item, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.fy_user_name = (TextView) convertView.findViewById(R.id.fy_user_name);
			holder.fy_user_logo = (ImageView) convertView.findViewById(R.id.fy_user_logo);
			convertView.setTag(holder);
		}

		
		// A null item (the add tile) and a missing current user both draw the add image with an
		// empty name.
		if (po == null||BaseApplication.getInstance().getCurrentUserPo()==null) {
			holder.fy_user_logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_info));
			holder.fy_user_name.setText("");
		}else{
			if(po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
				holder.fy_user_name.setText(context.getString(R.string.myself));
			}else{
				//显示关系
				RelationshipBean bean=RelationshipBean.byId(po.getShipid());
				if(bean!=null){
					holder.fy_user_name.setText(bean.getName());
				}else{
					holder.fy_user_name.setText(po.getShipusernameFormat());
				}
			}
			
			String uri = StringUtil.nvl(po.getUserlogo());
			// An empty logo shows the default member logo instead of loading a URL.
			if (uri.length() > 0) {
				// A logo not starting with "http:" or "https:" is prefixed with the file root.
				if (!uri.startsWith("http:") && !uri.startsWith("https:")) {
					// 相对地址
					uri = ServerUrls.calc_file_root() + uri;
				}
				context.app.displayImageFyuserlogo(holder.fy_user_logo, uri);
			} else {
				holder.fy_user_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(context));
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView fy_user_name;
		ImageView fy_user_logo;
	}

}
