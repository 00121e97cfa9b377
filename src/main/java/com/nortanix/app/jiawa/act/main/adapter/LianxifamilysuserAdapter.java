/*
 * Lists the members of one family group as rows, each showing the member's formatted name with a
 * relationship label, the group's name and an avatar. Tapping a row opens that user's detail
 * screen through IMUtil. fillDatas swaps the row list. getUsernames resolves the ids held in
 * userids against that same list and puts "***" in place of any id with no matching member. Row
 * views are recycled through a ViewHolder kept in the view's tag.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭群用户Adapter
 */
public class LianxifamilysuserAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Source of the rows; it may be null, in which case getCount reports 0. fillDatas replaces the
	 * reference rather than copying the list.
	 */
	private List<FyfamilyusersPo> dataLst;
	/**
	 * Starts empty; getUserids hands out this same list object, so whatever is added through it is
	 * what getUsernames later resolves.
	 */
	private List<String> userids=new ArrayList<String>();
	/**
	 * The group whose name is written into every row's group_tv.
	 */
	private FyfamilyPo ppo;
    private Activity context;
	
	
	public LianxifamilysuserAdapter(Activity context, FyfamilyPo ppo, List<FyfamilyusersPo> dataLst) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.ppo = ppo;
		this.dataLst = dataLst;
	}
	
	/**
	 * 填充数据
	 * 
	 * @param lst
	 */
	public void fillDatas(List<FyfamilyusersPo> lst) {
		// A null list is ignored, so the rows already shown stay in place.
		if (lst != null) {
			this.dataLst = lst;
			this.notifyDataSetChanged();
		}
	}
	
	public List<String> getUserids() {
		return userids;
	}
	
	/**
	 * Returns a new list with one name per entry of userids, in the same order; for example, ids
	 * [a, b] where only a is a member give [name of a, "***"].
	 */
	public List<String> getUsernames() {
		List<String> result=new ArrayList<String>();
		if(userids!=null){
			for(String id:userids){
				FyfamilyusersPo s=this.filterFyUsersShip(id);
				if(s!=null){
					result.add(s.getShipusernameFormat());
				}else{
					result.add("***");
				}
			}
			return result;
		}else{
			return result;
		}
	}
	
	/**
	 * Linear scan that returns the first member whose userid equals id, or null when none matches
	 * or dataLst is null.
	 */
	private FyfamilyusersPo filterFyUsersShip(String id){
		if(this.dataLst!=null){
			for(FyfamilyusersPo s:this.dataLst){
				if(s.getUserid().equals(id)){
					return s;
				}
			}
		}
		return null;
	}
	
	
	@Override
	public int getCount() {
		return (this.dataLst != null) ? this.dataLst.size() : 0;
	}

	@Override
	public FyfamilyusersPo getItem(int position) {
		// Assumes dataLst is non-null and the position is in range, which holds when the list view
		// only asks for positions below getCount.
		return this.dataLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final FyfamilyusersPo po=this.getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.expandablelistview_child, null);
			viewHolder = new ViewHolder();
			if (convertView != null) {
				viewHolder.group_tv = (TextView) convertView.findViewById(R.id.group_tv);
				viewHolder.child_tv = (TextView) convertView.findViewById(R.id.child_tv);
				viewHolder.iv_header = (ImageView)convertView.findViewById(R.id.iv_header);
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Builds a label such as "Name[relation]"; the bracketed suffix is added only when
		// RelationshipBean.byId finds the member's shipid.
		String name=StringUtil.nvl(po.getShipusernameFormat());
		RelationshipBean b=RelationshipBean.byId(po.getShipid());
		if(b!=null){
			name+="["+b.getName()+"]";
		}
		viewHolder.child_tv.setText(name);
		viewHolder.group_tv.setText(ppo.getName());
		String url = StringUtil.formatUrl(po.getUserlogo());
		// With no logo URL the default avatar is set, so a recycled row never keeps the previous
		// member's picture.
		if(url.length()>0){
			BaseApplication.getInstance().displayImageFyuserlogo(
					viewHolder.iv_header, url);
		}else{
			viewHolder.iv_header.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(context));
		}
		
		// The listener is replaced on every bind, so a recycled row opens the user it now shows;
		// po is captured as final for the callback.
		convertView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	IMUtil.startUserDetailAct(context, po.getUserid());
	        }
	    });
		return convertView;
	}
	
	class ViewHolder{
    	public TextView group_tv;
    	public TextView child_tv;
    	public TextView tv_top;
    	public ImageView iv_header;
    	public LinearLayout ll_top;
    }
}
