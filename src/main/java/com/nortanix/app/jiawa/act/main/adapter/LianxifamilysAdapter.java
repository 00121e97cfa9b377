/*
 * Lists family groups, each row holding a header band and a nested ListView of members built by
 * LianxifamilysuserAdapter. Consecutive groups with the same tofytype form a run; the header shows
 * only on a run's first row and is labelled with the localized FriendFamilyTypeConstances name, or
 * DEF when the type is unknown. The adapter also keeps a list of chosen user ids and turns them
 * into display names by searching every group's children. The group-style methods back getCount
 * and getItem.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;
import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LianxifamilysAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FyfamilyPo> groupLst;
    /**
     * Holds copies of the ids given to setUserids, not the caller's list.
     */
    private List<String> userids=new ArrayList<String>();
    
    private Activity context; 
    public LianxifamilysAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
    }
    /**
     * A null argument is ignored and the previous ids stay.
     */
    public void setUserids(List<String> ids){
    	if(ids!=null){
    		userids.clear();
    		for(String s:ids){
    			userids.add(s);
    		}
    	}
    }
    
    /**
     * Null is ignored, and the list is kept by reference, so the caller's later edits show up on
     * the next redraw.
     */
    public void fillDatas(List<FyfamilyPo> lst){
    	if(lst!=null){
    		this.groupLst=lst;
    		this.notifyDataSetChanged();
    	}
    }

    public List<FyfamilyPo> getGroupLst() {
		return groupLst;
	}

	public List<String> getUserids() {
		return userids;
	}
	/**
	 * The result matches userids in length and order: for ids [u1,u9], where only u1 is found, it
	 * is [u1's formatted name, "***"].
	 */
	public List<String> getUsernames(){
		List<String> result=new ArrayList<String>();
		if(userids!=null){
			for(String id:userids){
				FyfamilyusersPo s=filterFyUsersShip(id);
				if(s!=null){
					result.add(s.getShipusernameFormat());
				}else{
					result.add("***");
				}
					
			}
		}
		return result;
	}
	

	/**
	 * Needs groupLst set by fillDatas; it scans groups in list order, skips groups with no
	 * children and returns the first child whose userid equals id.
	 */
	private FyfamilyusersPo filterFyUsersShip(String id) {
		for(FyfamilyPo fb:groupLst){
			List<FyfamilyusersPo> slst=fb.getChildren();
			if(slst==null)continue;
			for(FyfamilyusersPo s:slst){
				if(s.getUserid().equals(id)){
					return s;
				}
			}
		}
		return null;
	}
	public FyfamilyPo getGroup(int groupPosition) {
		return groupLst.get(groupPosition);
	}

	public int getGroupCount() {
		return groupLst!=null?groupLst.size():0;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	
	public boolean hasStableIds() {
		return false;
	}

	
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	class ViewHolder {  
	    public TextView group_tv;
	    public TextView child_tv;
	    public ImageView iv_header;
	    public View  view_line;
	    public TextView tv_top;
	    public LinearLayout ll_top;
	    public ListView list_childroot;
    }

	@Override
	public int getCount() {
		return getGroupCount();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  FyfamilyPo po=groupLst.get(position);
		  ViewHolder viewHolder;
	       if(convertView == null){  
	            convertView = mInflater.inflate(R.layout.expandablelistview_groups, null);  
	            viewHolder = new ViewHolder();  
	            viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top); 
	            viewHolder.ll_top =(LinearLayout) convertView.findViewById(R.id.ll_top);
	            viewHolder.list_childroot =(ListView) convertView.findViewById(R.id.list_childroot);
	            convertView.setTag(viewHolder);  
	        }  
	       else{  
	            viewHolder = (ViewHolder)convertView.getTag();  
	        }  
	       
	        // Reset first, because a recycled row may still have its header visible.
	        viewHolder.ll_top.setVisibility(View.GONE);
		    if(position==0){
		    	//第一个
		    	viewHolder.ll_top.setVisibility(View.VISIBLE);
		    }else{
		    	//根据上一个做区分
		    	FyfamilyPo tt=groupLst.get(position-1);
		    	if(!StringUtil.nvl(tt.getTofytype()).equals(StringUtil.nvl(po.getTofytype()))){
		    		viewHolder.ll_top.setVisibility(View.VISIBLE);
		    	}
		    	
		    }
			// An id that maps to no constant falls back to the DEF label below.
			AbstractConstance fc=FriendFamilyTypeConstances.getConstanceById(FriendFamilyTypeConstances.class,po.getTofytype());
			if(fc!=null){
				viewHolder.tv_top.setText(StringBundleUtil.bundle(context, fc.getName()));
			}else{
				viewHolder.tv_top.setText(StringBundleUtil.bundle(context, FriendFamilyTypeConstances.DEF.getName()));
			}
			// A new child adapter is made on every bind, so the nested list always shows this
			// group's children.
			LianxifamilysuserAdapter childAdapter=new LianxifamilysuserAdapter(context, po, po.getChildren());
			viewHolder.list_childroot.setAdapter(childAdapter);
			// For tofytypes A,A,B,B: row 0 is even and white, row 1 matches row 0 and gets
			// line_bg_ef, row 2 is even and white, and row 3 matches row 2 and gets line_bg_ef.
			if(position%2==0){
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else{
				FyfamilyPo tt=groupLst.get(position-1);
	    		if(!StringUtil.nvl(tt.getTofytype()).equals(StringUtil.nvl(po.getTofytype()))){
	    			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
	    		}else{
	    			convertView.setBackgroundColor(context.getResources().getColor(R.color.line_bg_ef));
	    		}
			}
	        return convertView;  
	    }

    

}
