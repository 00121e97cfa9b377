/*
 * Shows FyVideoSpace albums in FyVideoSpaceActivity. For family members a leading add-button row
 * shifts every album down one position. Each album row shows its name, video count and cover
 * image. Its options icon, hidden for the built-in family space, opens FyVideoSpacePopupWindow.
 * notifyDataSetChanged is overridden to date-sort the albums from FyMediaDao records before
 * refreshing, so setItems and removeItem also re-sort.
 */
package com.nortanix.app.jiawa.act.family.nfpv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.FyVideoSpaceConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.nfpv.FyVideoSpaceActivity;
import com.nortanix.app.jiawa.act.family.widget.FyVideoSpacePopupWindow;
import com.nortanix.app.jiawa.db.dao.FyMediaDao;
import com.nortanix.app.jiawa.db.po.FyMediaPo;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FyVideoSpaceAdapter extends BaseAdapter implements View.OnClickListener{

	private volatile List<FyVideoSpace>itemLst;
	private FyVideoSpaceActivity context;
	/**
	 * When true, position 0 is an add button and getCount is one more than the list size; for
	 * example, 3 albums give 4 rows and none give 1.
	 */
	boolean isfymember;
	FyVideoSpacePopupWindow pop;
	
	public FyVideoSpaceAdapter(FyVideoSpaceActivity ctx,boolean _isfymember){
		context=ctx;
		isfymember=_isfymember;
		itemLst=new ArrayList<FyVideoSpace>();
	}
	
	public void setItems(List<FyVideoSpace> newItems) {
		if (newItems != null && newItems.size() > 0) {
			itemLst = newItems;
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(FyVideoSpace item) {
		if(item!=null){
			itemLst.remove(item);
			notifyDataSetChanged();
		}
	}
	public void clear(){
		itemLst.clear();
	}
	
	
	@Override
	public int getCount() {
		// 家庭成员多一个添加按钮
		if(isfymember){
			if(itemLst!=null&&itemLst.size()!=0){
				return itemLst.size()+1;
			}else{
				return 1;
			}
		}else{
			if(itemLst!=null&&itemLst.size()!=0){
				return itemLst.size();
			}else{
				return 0;
			}
		}
	}

	@Override
	public FyVideoSpace getItem(int position) {
		return position<itemLst.size()?itemLst.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FyVideoSpace po=null;
		// For members, position p shows itemLst[p-1]; position 0, or a missing album, returns a
		// freshly inflated add-button view that is never reused.
		if(isfymember){
			if(position<=itemLst.size()&&position>0)
				po=itemLst.get(position-1);
			if(position==0||po==null){
				convertView=context.getLayoutInflater().inflate(R.layout.pub_add_btn_video, null);
				return convertView;
			}
		}else{
			if(position<=itemLst.size()&&position>=0)
				po=itemLst.get(position);
		}
		ViewHolder holder=null;
		if(convertView==null){
			convertView=context.getLayoutInflater().inflate(R.layout.fy_xiangce_item, null);
			holder=new ViewHolder();
			holder.tv_filename=(TextView)convertView.findViewById(R.id.tv_filename);
			holder.tv_filecount=(TextView)convertView.findViewById(R.id.tv_filecount);
			holder.iv_play=(ImageView)convertView.findViewById(R.id.iv_play);
			holder.iv_opt=(ImageView)convertView.findViewById(R.id.iv_opt);
			holder.iv_opt.setOnClickListener(this);
			holder.iv_video=(ImageView)convertView.findViewById(R.id.iv_video);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
			if(holder==null){
				holder=new ViewHolder();
				convertView=context.getLayoutInflater().inflate(R.layout.fy_xiangce_item, null);
				holder.tv_filename=(TextView)convertView.findViewById(R.id.tv_filename);
				holder.tv_filecount=(TextView)convertView.findViewById(R.id.tv_filecount);
				holder.iv_play=(ImageView)convertView.findViewById(R.id.iv_play);
				holder.iv_opt=(ImageView)convertView.findViewById(R.id.iv_opt);
				holder.iv_opt.setOnClickListener(this);
				holder.iv_video=(ImageView)convertView.findViewById(R.id.iv_video);
				convertView.setTag(holder);
			}
		}
		// The shared onClick reads the album from this tag to know which row's options were
		// tapped.
		holder.iv_opt.setTag(po);
		// The built-in family space gets its name from StringBundleUtil and no options icon.
		if(po.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())){
			holder.tv_filename.setText(StringBundleUtil.bundle(context, FyVideoSpaceConstances.FYVIDEOSPACE_FY.getName()));
			holder.iv_opt.setVisibility(View.GONE);
		}else{
			holder.tv_filename.setText(po.getName());
			holder.iv_opt.setVisibility(View.VISIBLE);
		}
		// A null count is shown as 0.
		String count=String.valueOf(po.getCount()==null?0:po.getCount());
		count=String.format(context.getString(R.string.fy_video_count),count);
		holder.tv_filecount.setText(count);
		// A relative logo url gets the file root as prefix; the iv_video overlay is shown only
		// when there is a cover url.
		String logourl = StringUtil.nvl(po.getLogourl());
		if (logourl.length() > 0){
			if(!logourl.startsWith("http:")&&!logourl.startsWith("https:")){
				logourl=ServerUrls.calc_file_root()+logourl;
			}
            context.app.displayImage(holder.iv_play, logourl);
			holder.iv_video.setVisibility(View.VISIBLE);	
		}else{
			holder.iv_play.setImageResource(R.drawable.file_icon_video);
			holder.iv_video.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	class ViewHolder{
		ImageView iv_play;
		TextView tv_filename;//文件夹名称
		TextView tv_filecount;//文件数量
		ImageView iv_opt;
		ImageView iv_video;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_opt:
			FyVideoSpace po=(FyVideoSpace)v.getTag();
			// Only one popup is kept; any earlier one is dismissed before the new one opens.
			if(pop!=null){
				pop.dismiss();
				pop=null;
			}
			pop=new FyVideoSpacePopupWindow(context, v, po, this);
			break;
		}
	}


	@Override
	public void notifyDataSetChanged() {
		//相册根据时间进行排序
		if(itemLst!=null&&itemLst.size()>0){
			List<FyMediaPo> dblst=FyMediaDao.getInstance().selectAll();
			boolean sortAble=false;
			for(FyVideoSpace fvs:itemLst){
				final String id=StringUtil.nvl(fvs.getId());
				if(id.equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())){
					fvs.setSortdate(System.currentTimeMillis()+2000);
					sortAble=true;
					continue;
				}
				final FyMediaPo p=filterFyMediaPo(fvs,dblst);
				if(p!=null){
					fvs.setSortdate(p.getSortdate());
					sortAble=true;
				}
			}
			if(sortAble){
				Collections.sort(itemLst, new Comparator<FyVideoSpace>() {
					@Override
					public int compare(FyVideoSpace lhs, FyVideoSpace rhs) {
						//id 为空或 -1 的排在前面
						boolean lfirst=lhs.getId().length()==0||lhs.getId().equals("-1");
						boolean rfirst=rhs.getId().length()==0||rhs.getId().equals("-1");
						if(lfirst!=rfirst){
							return lfirst?-1:1;
						}
						return Long.compare(rhs.getSortdate(), lhs.getSortdate());
					}
				});
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * A record matches when its typeid equals the album id, its type is 1 and its fyid is the
	 * same; the first match wins, and a null list gives null.
	 */
	private FyMediaPo filterFyMediaPo(FyVideoSpace fvs,List<FyMediaPo> dblst){
		if(dblst!=null){
			for(FyMediaPo p:dblst){
				if(p.getTypeid().equals(fvs.getId())&&p.getType()==1&&p.getFyid().equals(fvs.getFyid())){
					return p;
				}
			}
		}
		return null;
	}
	
	
}
