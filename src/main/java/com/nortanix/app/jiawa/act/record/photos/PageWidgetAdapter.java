/*
 * Feeds a page-flip album in which each page shows two photo records side by side. initData wraps
 * the records in an empty slot at each end, pads the list to an even size and counts pages as
 * pairs of slots, so page n shows slots 2n and 2n+1. getView only inflates the page layout and
 * attaches a ViewHolder. initView fills in a page's content and records the page in initLst, so
 * the page isn't rebuilt unless forced. removeItem rebuilds the slots and forgets every filled
 * page.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.FlipBaseAdapter;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PageWidgetAdapter extends FlipBaseAdapter {
	private BaseActivity mContext;
	private LayoutInflater inflater;
	private List<ChildPhotoRecord> imgLst = new ArrayList<ChildPhotoRecord>();
	FyfamilyusersPo user;
	/**
	 * Pages already filled by initView. The list is cleared whenever the slots are rebuilt, so
	 * every page is drawn again.
	 */
	private List<Integer> initLst = new ArrayList<Integer>();
	/**
	 * Number of pages, set by initData to half the slot count.
	 */
	private int count;

	public PageWidgetAdapter(BaseActivity context, FyfamilyusersPo user,List<ChildPhotoRecord> lst) {
		mContext = context;
		this.user = user;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is only read here, because initData replaces it with a new list. Later
		// removals therefore don't touch the caller's list.
		this.imgLst = lst;
		initData();
	}

	/**
	 * Null entries in the current list are skipped, so running this again on an already wrapped
	 * list rebuilds it without doubling the padding. Example: records a, b, c give
	 * [null,a,b,c,null], which is padded to six slots, making three pages: (null,a), (b,c) and
	 * (null,null). With no records there are two null slots and one page.
	 */
	private void initData() {
		List<ChildPhotoRecord> result = new ArrayList<ChildPhotoRecord>();
		result.add(null);
		if (imgLst != null){
			for(ChildPhotoRecord p : imgLst) if (p != null)	result.add(p);
		}
		result.add(null);
		if (result.size() % 2 != 0){
			result.add(null);
		}
		// The size is always even at this point, so the ceiling is exactly half.
		count = (int) Math.ceil(result.size() / 2.0);
		imgLst = result;
	}
	
	/**
	 * remove takes out the first element equal to ch. The remaining null padding is dropped and
	 * rebuilt by initData.
	 */
	public void removeItem(ChildPhotoRecord ch){
		if (ch != null) imgLst.remove(ch);
		initData();
		initLst.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * Counts slots, padding included, not photos or pages.
	 */
	public int getSize(){
		return imgLst.size();
	}

	@Override
	public ChildPhotoRecord getItem(int position) {
		// Here position is a slot index, not a page index, and positions past the end give null.
		return imgLst != null && imgLst.size() > position?  imgLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the layout and holder are set up here. The photos and text are written later by
		// initView.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.xiangce_item_layout, null);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null){
			holder = new ViewHolder();
			holder.item_layout_leftImage = (ImageView)convertView.findViewById(R.id.item_layout_leftImage);
			holder.item_layout_rightImage = (ImageView)convertView.findViewById(R.id.item_layout_rightImage);
			holder.tv_yearmonth_right = (TextView)convertView.findViewById(R.id.tv_yearmonth_right);
			holder.tv_date_right = (TextView)convertView.findViewById(R.id.tv_date_right);
			holder.tv_yearmonth_left = (TextView)convertView.findViewById(R.id.tv_yearmonth_left);
			holder.tv_date_left = (TextView)convertView.findViewById(R.id.tv_date_left);
			holder.tv_left_desc = (TextView)convertView.findViewById(R.id.tv_left_desc);
			holder.tv_right_desc = (TextView)convertView.findViewById(R.id.tv_right_desc);
			holder.rl_right = (RelativeLayout)convertView.findViewById(R.id.rl_right);
			holder.rl_left = (RelativeLayout)convertView.findViewById(R.id.rl_left);
			holder.ll_left_desc = (LinearLayout)convertView.findViewById(R.id.ll_left_desc);
			holder.ll_right_desc = (LinearLayout)convertView.findViewById(R.id.ll_right_desc);
			convertView.setTag(holder);
		}
		return convertView;
	}

	private void setViewContent(ViewHolder holder,int position){
		// The left slot of page n is 2n and the right slot is 2n+1. A null left slot on the first
		// page is the leading pad and has its bitmap cleared, while a null left slot on a later
		// page gets a white background. Both cases hide the left panel and its description.
		ChildPhotoRecord leftRecord = imgLst.get(position*2);
		ChildPhotoRecord rightRecord = null;
		if (position*2+1 <imgLst.size()){
			rightRecord = imgLst.get(position*2+1);
		}
		if (leftRecord == null){
			if (position > 0){
				holder.item_layout_leftImage.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}else{
				holder.item_layout_leftImage.setImageBitmap(null);
			}
			holder.rl_left.setVisibility(View.GONE);
			holder.ll_left_desc.setVisibility(View.GONE);
		}else{
			// photo description
			String info = StringUtil.nvl(leftRecord.getPhotojsonProductImage().getInfo());
			if ( info.length() > 0){
				holder.ll_left_desc.setVisibility(View.VISIBLE);
				holder.tv_left_desc.setText(info);
			}else{
				holder.ll_left_desc.setVisibility(View.GONE);
			}
			
			String imageUrl = StringUtil.formatUrl(leftRecord.getPhotojsonProductImage().getThumbnailImagePath());
			mContext.app.displayImage(holder.item_layout_leftImage, imageUrl);
			holder.rl_left.setVisibility(View.VISIBLE);
			// The age label is computed from the photo's add date and the user's birthday, so user
			// must be set for any page that holds a photo.
			String yearmonth = TimeUtil.getAgeDay(leftRecord.getAdddate(), user.getBirthday());
			
			holder.tv_yearmonth_left.setText(yearmonth);
			holder.tv_date_left.setText(TimeUtil.getShortDay(leftRecord.getAdddate()));
		}
		// A null right slot is padding: its bitmap is cleared and the panel and description are
		// hidden.
		if (rightRecord == null){
			holder.item_layout_rightImage.setImageBitmap(null);
			holder.rl_right.setVisibility(View.GONE);
			holder.ll_right_desc.setVisibility(View.GONE);
		}else{
			// photo description
			String info = StringUtil.nvl(rightRecord.getPhotojsonProductImage().getInfo());
			if ( info.length() > 0){
				holder.ll_right_desc.setVisibility(View.VISIBLE);
				holder.tv_right_desc.setText(info);
			}else{
				holder.ll_right_desc.setVisibility(View.GONE);
			}
			
			String imageUrl = StringUtil.formatUrl(rightRecord.getPhotojsonProductImage().getThumbnailImagePath());
			mContext.app.displayImage(holder.item_layout_rightImage, imageUrl);
			holder.rl_right.setVisibility(View.VISIBLE);
			String yearmonth = TimeUtil.getAgeDay(rightRecord.getAdddate(), user.getBirthday());
			holder.tv_yearmonth_right.setText(yearmonth);
			holder.tv_date_right.setText(TimeUtil.getShortDay(rightRecord.getAdddate()));
		}
	}
	
	@Override
	public View initView(int position, View view, boolean forceInit) {
		// A page is filled when forceInit is set or the page is not yet in initLst, and only if
		// its right slot index exists. Negative positions are ignored. The view passed in must
		// already carry the holder that getView attached.
		if (position >= 0 && (forceInit || (!forceInit && ! initLst.contains(position))) && position*2+1 < imgLst.size()){
			if ( ! initLst.contains(position)) initLst.add(position);
			ViewHolder holder = (ViewHolder)view.getTag();
			setViewContent(holder,position);
		}
		return view;
	}
	
	static class ViewHolder {
		ImageView item_layout_leftImage;
		ImageView item_layout_rightImage;
		TextView tv_yearmonth_right;
		TextView tv_date_right;
		TextView tv_yearmonth_left;
		TextView tv_date_left;
		TextView tv_left_desc;
		TextView tv_right_desc;
		RelativeLayout rl_right;
		RelativeLayout rl_left;
		LinearLayout ll_left_desc;
		LinearLayout ll_right_desc;
	}
}
