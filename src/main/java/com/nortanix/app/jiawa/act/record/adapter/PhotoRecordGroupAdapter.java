/*
 * Shows a child's photo groups in a list with three groups per row. fillDatas pads the group list
 * with nulls to a multiple of three, getCount turns that into a row count, and getView reads flat
 * indexes position*3 to position*3+2. For each group, getView shows its name, photo count and a
 * shared age-range label, and it may start an HTTP request whose result sets the cover to the
 * thumbnail of the last returned photo. Clicks open ChildPhotosActivity for one group, or
 * ChildSystemPhotosShowActivity from the header, with request code 100 through whichever host was
 * given.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.record.photos.ChildPhotosActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildSystemPhotosShowActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/** 儿童记录 系统相册 */
public class PhotoRecordGroupAdapter extends BaseAdapter  implements
		View.OnClickListener {
	/**
	 * Only one of ba and bf is set, depending on the constructor. The host chosen here launches
	 * activities and supplies a context.
	 */
	BaseActivity ba;
	BaseFragment bf;
	private LayoutInflater inflater;
	private List<ChildPhotoGroup> dataLst;
	private FyfamilyusersPo userpo;
	/**
	 * These flags are one per column. fillDatas sets all three, and each is cleared once the last
	 * row has requested its cover, so later rebinds of a row in the same view send no further
	 * request. A view that showed another row requests its covers again.
	 */
	private boolean isrefreshData1 = false,isrefreshData2 = false,isrefreshData3 = false;
	public PhotoRecordGroupAdapter(BaseActivity context, FyfamilyusersPo userpo) {
		super();
		this.ba = context;
		this. userpo  =  userpo;
		dataLst= new ArrayList<ChildPhotoGroup>();;
		inflater = LayoutInflater.from(context);

	}

	public PhotoRecordGroupAdapter(BaseFragment context, FyfamilyusersPo userpo) {
		super();
		this.bf = context;
		this. userpo  =  userpo;
		dataLst= new ArrayList<ChildPhotoGroup>();
		inflater = LayoutInflater.from(bf.getFragment());

	}
	/**
	 * The caller's list is kept and changed in place, not copied. For example, 7 groups gives 7 %
	 * 3 = 1, so 2 nulls are appended and the list reaches 9. A null or empty list is stored as it
	 * is. All three cover flags are raised, so covers are requested again.
	 */
	public void fillDatas(List<ChildPhotoGroup> dataLst) {
		isrefreshData1 = true;isrefreshData2 = true;isrefreshData3=true;;
		this.dataLst =  dataLst;
		if (dataLst != null && dataLst.size() > 0) {
			int size = dataLst.size();
			if (size % 3 != 0) {
				int temp = size % 3;
				int b = 3 - temp;
				for (int k = 0; k < b; k++) {
					dataLst.add(null);
				}
			}

		}

	}

	@Override
	public int getCount() {
		if (dataLst == null||dataLst.size()==0) {
			return 0;
		} else {
			int count = 0;
			// The row count is size divided by three, rounded up. For a padded size of 9 this
			// gives 11 / 3 = 3 rows.
			count = (dataLst.size() + 2) / 3;
			return count;

		}
	}

	/**
	 * The position here is a flat group index, not a row. The result is null for padding entries
	 * and for indexes past the end.
	 */
	@Override
	public ChildPhotoGroup getItem(int position) {
		if (dataLst == null || position >= dataLst.size()) {
			return null;
		}

		return dataLst.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	/**
	 * This empties the stored list, which after fillDatas is the caller's own list.
	 */
	public void clear() {
		dataLst.clear();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.childrecord_photo_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.iv_sys_more = (ImageView) convertView
					.findViewById(R.id.iv_sys_more);
			holder.rl_sys_more = (RelativeLayout) convertView
					.findViewById(R.id.rl_sys_more);

			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);

			holder.tv_group_name = (TextView) convertView
					.findViewById(R.id.tv_group_name);
			holder.tv_1_name = (TextView) convertView
					.findViewById(R.id.tv_1_name);
			holder.tv_2_name = (TextView) convertView
					.findViewById(R.id.tv_2_name);
			holder.tv_3_name = (TextView) convertView
					.findViewById(R.id.tv_3_name);
			holder.tv_1_count = (TextView) convertView
					.findViewById(R.id.tv_1_count);
			holder.tv_2_count = (TextView) convertView
					.findViewById(R.id.tv_2_count);
			holder.tv_3_count = (TextView) convertView
					.findViewById(R.id.tv_3_count);

			holder.tv_totalyear = (TextView) convertView
					.findViewById(R.id.tv_totalyear);

			holder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
			holder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.rl_2);
			holder.rl_3 = (RelativeLayout) convertView.findViewById(R.id.rl_3);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first row shows the group title and the "more" icon that opens the system
		// photos screen.
		if (position == 0) {
			holder.tv_group_name.setVisibility(View.VISIBLE);
			holder.iv_sys_more.setVisibility(View.VISIBLE);

		} else {
			holder.tv_group_name.setVisibility(View.GONE);
			holder.iv_sys_more.setVisibility(View.GONE);

		}

		ChildPhotoGroup po1 = getItem(position * 3);
		ChildPhotoGroup po2 = getItem(position * 3 + 1);
		ChildPhotoGroup po3 = getItem(position * 3 + 2);

		holder.iv_sys_more.setOnClickListener(this);
		holder.rl_sys_more.setOnClickListener(this);
		holder.rl_1.setOnClickListener(this);
		holder.iv_1.setOnClickListener(this);
		// A fresh view has no tag, and a recycled view holds the index from its previous row, so
		// moved is true whenever this view last showed another row. For example, tag 6 becomes row
		// 5's index 15, so moved is true. When it is true, covers are requested whatever the flags
		// say.
		boolean moved = !Integer.valueOf(position * 3).equals(holder.rl_1.getTag());
		holder.rl_1.setTag(position * 3);
		holder.iv_1.setTag(position * 3);
		// The context is taken from the activity host, then the fragment host, then the
		// application, and is used for string resources.
		Context context = null;
        if(ba!=null){
        	context = ba.getApplicationContext();
        }else if(bf!=null){
        	context = bf.getFragment().getApplicationContext();
        }else{
        	context = BaseApplication.getInstance().getApplicationContext();
        }
		String age = this.filterAgeGroup(po1, po2, po3);
		boolean isBeforeBirth = this.haveBrithdayBeforePohto(po1, po2, po3);
		// If calcAgeOfMonths returns an empty string, the label is cleared.
		if(age.length()==0){
			holder.tv_totalyear.setText("");
		}else{
			// A group with age 0 switches to the "before birth" wording. A result of "0" is shown
			// as the highest age among the groups plus the yue unit. Otherwise only the text after
			// the first "-" is kept, so "1-3" becomes "3". A leading "-" (pos 0) is not stripped.
			if(isBeforeBirth){
				if(age.equals("0")){
					String maxmonth = this.getMaxMonthGroup(po1, po2, po3);
					holder.tv_totalyear.setText(context.getString(R.string.chushengbefore)+"-"+maxmonth+context.getString(R.string.yue));
				}else{
					int pos = age.indexOf("-");
					if(pos > 0){
						age = age.substring(pos + 1, age.length());
					}
					holder.tv_totalyear.setText(context.getString(R.string.chushengbefore)+"-"+age+context.getString(R.string.sui));
				}
			}else{
				if(age.equals("0")){
					holder.tv_totalyear.setText(context.getString(R.string.chusheng));
				}else{
					holder.tv_totalyear.setText(age + context.getString(R.string.sui));
				}
			}
		}
		String countinfo;int count ;
		String info;
		// An empty column is made INVISIBLE, so the row keeps its three-column layout, and its old
		// image is cleared so a recycled view shows no stale cover.
		if (po1 == null) {
			holder.rl_1.setVisibility(View.INVISIBLE);
			holder.iv_1.setImageBitmap(null);
		} else {
			count = po1.getPhotosCount();;
			countinfo =String.format(context.getString(R.string.child_photos_count), String.valueOf(count));
			holder.tv_1_count.setText(countinfo);
			info = StringUtil.nvl(po1.getName());
			// The cover request is asynchronous; initFengmian only starts it.
			if(isrefreshData1||moved){
				this.initFengmian(po1, holder.iv_1);
				isrefreshData1 = position < getCount() - 1;
			}
			holder.tv_1_name.setText(info);

		}

		if (po2 == null) {
			holder.rl_2.setVisibility(View.INVISIBLE);
			holder.iv_2.setImageBitmap(null);
		} else {
			// Listeners, tags and VISIBLE are set again here because a recycled view may have
			// hidden this column for a shorter row.
			holder.rl_2.setOnClickListener(this);
			holder.iv_2.setOnClickListener(this);
			holder.rl_2.setTag(position * 3 + 1);
			holder.iv_2.setTag(position * 3 + 1);

			holder.rl_2.setVisibility(View.VISIBLE);
			
			count = po2.getPhotosCount();;
			countinfo =String.format(context.getString(R.string.child_photos_count), String.valueOf(count));
			holder.tv_2_count.setText(countinfo);
			info = StringUtil.nvl(po2.getName());
			if(isrefreshData2||moved){
				this.initFengmian(po2, holder.iv_2);
				isrefreshData2 = position < getCount() - 1;
			}
			
			holder.tv_2_name.setText(info);
			
		}

		if (po3 == null) {
			holder.rl_3.setVisibility(View.INVISIBLE);
			holder.iv_3.setImageBitmap(null);
		} else {
			holder.rl_3.setOnClickListener(this);
			holder.iv_3.setOnClickListener(this);

			holder.rl_3.setTag(position * 3 + 2);
			holder.iv_3.setTag(position * 3 + 2);
			holder.rl_3.setVisibility(View.VISIBLE);

			count = po3.getPhotosCount();;
			countinfo =String.format(context.getString(R.string.child_photos_count), String.valueOf(count));
			holder.tv_3_count.setText(countinfo);
			info = StringUtil.nvl(po3.getName());
			if(isrefreshData3||moved){
				this.initFengmian(po3, holder.iv_3);
				isrefreshData3 = position < getCount() - 1;
			}
			holder.tv_3_name.setText(info);
			
		}

		return convertView;
	}
	
	/**
	 * Collects the ages of the non-null groups and leaves the formatting to
	 * TimeUtil.calcAgeOfMonths. Each getAge must be non-null, because intValue is called on it.
	 */
	private String filterAgeGroup(ChildPhotoGroup p1,ChildPhotoGroup p2,ChildPhotoGroup p3){
		List<Integer> lst = new ArrayList<Integer>();
		if(p1!=null){
			lst.add(p1.getAge().intValue());
		}
		if(p2!=null){
			lst.add(p2.getAge().intValue());
		}
		if(p3!=null){
			lst.add(p3.getAge().intValue());
		}
		return TimeUtil.calcAgeOfMonths(lst);
	}
    /**
     * Gathers ages the same way as filterAgeGroup, but returns TimeUtil.getMaxMonth for the "0"
     * label case.
     */
    private String getMaxMonthGroup(ChildPhotoGroup p1,ChildPhotoGroup p2,ChildPhotoGroup p3){
    	List<Integer> lst = new ArrayList<Integer>();
		if(p1!=null){
			lst.add(p1.getAge().intValue());
		}
		if(p2!=null){
			lst.add(p2.getAge().intValue());
		}
		if(p3!=null){
			lst.add(p3.getAge().intValue());
		}
		return TimeUtil.getMaxMonth(lst);
    }
	/**
	 * Returns true when any non-null group in the row has age 0. Comparing getAge() with == 0
	 * unboxes the value.
	 */
	private boolean haveBrithdayBeforePohto(ChildPhotoGroup p1,ChildPhotoGroup p2,ChildPhotoGroup p3){
		return (p1!=null&&p1.getAge()==0)||(p2!=null&&p2.getAge()==0)||(p3!=null&&p3.getAge()==0);
	}
	/**
	 * Caches the row's view lookups in the convertView tag, so a recycled view skips findViewById.
	 */
	static class ViewHolder {
		ImageView iv_sys_more;
		RelativeLayout rl_sys_more;
		ImageView iv_1, iv_2, iv_3;
		TextView tv_group_name, tv_1_name, tv_2_name, tv_3_name, tv_1_count, tv_2_count, tv_3_count;
		RelativeLayout rl_1, rl_2, rl_3;
		TextView tv_totalyear;
	}

	@Override
	public void onClick(View v) {
		// Repeated taps within TimeUtil's fast-click window are dropped, so a double tap does not
		// start two activities.
		if (TimeUtil.isFastClick()) {
			return;
		}
		if (v.getId() == R.id.rl_1||v.getId() == R.id.rl_2||v.getId() == R.id.rl_3 ||v.getId() == R.id.iv_1||v.getId() == R.id.iv_2||v.getId() == R.id.iv_3) {
			// The tag is the flat group index set in getView, so getItem returns the tapped group
			// itself.
			int position =(Integer) v.getTag();
			ChildPhotoGroup po = this.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("userid", userpo.getId());
			intent.putExtra("age", String.valueOf(po.getAge()));
			intent.putExtra("adddate", String.valueOf(po.getAdddate()));
			if(ba!=null){
				intent.setClass(ba, ChildPhotosActivity.class);
	    		ba.startActivityForResult(intent, 100);
	        }else if(bf!=null){
	        	intent.setClass(bf.getFragment(), ChildPhotosActivity.class);
	        	bf.startActivityForResult(intent, 100);
	        }
		}else if (v.getId() == R.id.iv_sys_more||v.getId() == R.id.rl_sys_more) {
			Intent intent = new Intent();
			intent.putExtra("userpo", userpo);
			if(ba!=null){
				intent.setClass(ba, ChildSystemPhotosShowActivity.class);
	    		ba.startActivityForResult(intent, 100);
	        }else if(bf!=null){
	        	intent.setClass(bf.getFragment(), ChildSystemPhotosShowActivity.class);
	        	bf.startActivityForResult(intent, 100);
	        }
		} 
		
	}
	/**
	 * Posts userid, age and adddate to childRecord#selectPhotosByGroup without a progress bar. On
	 * failure the callback does nothing, so the image keeps whatever it showed before.
	 */
	private void initFengmian(ChildPhotoGroup po, final ImageView imageView) {
		RequestParams params = new RequestParams();
		params.put("userid", userpo.getId());
		params.put("age", String.valueOf(po.getAge()));
		params.put("adddate", String.valueOf(po.getAdddate()));

		HttpAccess.RequestCallBack<String> reqc = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// The photo list is parsed only when the response reports success and its msg
				// field is valid JSON; in every other case the cover is left unchanged.
				ReturnInfo rinfo = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				String json = rinfo.getMsg();

				if (rinfo.isSuccess()) {
					if (GuiJsonUtil.isJson(json)) {
						List<ChildPhotoRecord> lst = GuiJsonUtil.jsonToJavaLst(
								json, ChildPhotoRecord.class);
						formatImageView(lst, imageView);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthNoBar(BaseApplication.getInstance().getApplicationContext(),
				"childRecord#selectPhotosByGroup", params, reqc);
	}
	/**
	 * An empty or null list leaves the image as it is. Otherwise the last record becomes the
	 * cover, e.g. index 3 of 4, and its thumbnail path is formatted as a URL and loaded without
	 * caching.
	 */
	private void formatImageView(List<ChildPhotoRecord> lst, ImageView imageView) {
		if(lst==null||lst.size()==0){
			return;
		}
		ChildPhotoRecord po = lst.get(lst.size()-1);
		String url = po.getPhotojsonProductImage().getThumbnailImagePath();
		url = StringUtil.formatUrl(url);
		BaseApplication.getInstance().displayImageNoCache(imageView, url);
	}
}
