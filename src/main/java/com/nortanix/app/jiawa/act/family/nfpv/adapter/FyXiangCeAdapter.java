/*
 * Feeds the album grid: a list of FyXiangCe albums is kept here, reordered whenever the adapter is
 * notified, and bound into fy_xiangce_item rows. When isfymember is set, position 0 is an extra
 * add tile from pub_add_btn_xiangce and album positions shift by one; otherwise only albums are
 * shown. The notify override merges sort dates from local FyMediaDao records found by
 * filterFyMediaPo, stamps the FYXIANGCE_FY album with a date just ahead of now, and orders by
 * newest date. Tapping a row's option icon reads the album tagged on it in getView and opens a
 * FyXiangCePopupWindow that is handed this adapter.
 */
package com.nortanix.app.jiawa.act.family.nfpv.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.FyXiangCeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.nfpv.FyXiangCeActivity;
import com.nortanix.app.jiawa.act.family.widget.FyXiangCePopupWindow;
import com.nortanix.app.jiawa.db.dao.FyMediaDao;
import com.nortanix.app.jiawa.db.po.FyMediaPo;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 类描述：相册列表适配器
 * 
 */
public class FyXiangCeAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Activity used to inflate layouts, look up strings, load images through its app field and
	 * host the popup.
	 */
	private FyXiangCeActivity context;
	/**
	 * After setItems this is the caller's own list, which the notify override then sorts in place.
	 */
	private volatile List<FyXiangCe> itemLst;
	/**
	 * When true, the grid gets a leading add tile and the option icon is shown on every album.
	 */
	boolean isfymember;

	public FyXiangCeAdapter(FyXiangCeActivity context,boolean isfymember) {
		this.context = context;
		this.isfymember=isfymember;
		itemLst = new ArrayList<FyXiangCe>();
	}

	/**
	 ** 描述：[重新设置数据列表方法 ]
	 * 
	 * @param newItems
	 */

	public void setItems(List<FyXiangCe> newItems) {
		// A null or empty list is ignored, so the previous albums stay; clear is the way to empty
		// them.
		if (newItems != null && newItems.size() > 0) {
			itemLst = newItems;
			this.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Removal goes by equals and then re-sorts through the notify override; a null item does
	 * nothing.
	 */
	public void removeItem(FyXiangCe item){
		if(item!=null){
			itemLst.remove(item);
			this.notifyDataSetChanged();
		}
	}

	/**
	 ** 描述：[清除数据的方法 ]
	 */
	public void clear() {
		// Does not notify, so the grid reflects the empty list only after the next notification.
		itemLst.clear();
	}

	@Override
	public int getCount() {
		// For members the add tile adds one, e.g. 3 albums give 4 positions and no albums give 1;
		// non-members see exactly the album count.
		int sz = 0;
		if(isfymember){
			if (itemLst != null&&itemLst.size()!=0) {
					sz = itemLst.size()+1;
			} else {
				sz = 1;
			}
		}else{
			if (itemLst != null&&itemLst.size()!=0) {
				sz = itemLst.size();
			} else {
				sz = 0;
			}
		}
		
		return sz;
	}

	@Override
	public FyXiangCe getItem(int position) {
		FyXiangCe po = null;
		// Indexes the list directly; a position at or beyond its size yields null.
		if (position < itemLst.size()) {
			po = itemLst.get(position);
		}
		return po;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FyXiangCe po = null;
		if(isfymember){
			// For members, position p maps to album p-1, so position 0 and any position without an
			// album fall through to the add tile, which is returned without a holder tag.
			if(position<=itemLst.size()&&position>0){
				po=itemLst.get(position-1);
			}
			if(position==0||po==null){
				convertView = context.getLayoutInflater().inflate(R.layout.pub_add_btn_xiangce, null);
				
				return convertView;
			}
		}else{
			if (position < itemLst.size()&&position>=0) {
				po = itemLst.get(position);
			}
		}
		
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.fy_xiangce_item, null);
			holder = new ViewHolder();
			holder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
			holder.tv_filecount = (TextView) convertView.findViewById(R.id.tv_filecount);
			holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.iv_opt = (ImageView) convertView.findViewById(R.id.iv_opt);
			// One listener, this adapter, serves every option icon; the album it acts on travels
			// in the icon's tag set below.
			holder.iv_opt.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled view can be the untagged add tile, so a missing holder forces a fresh
			// album layout instead of reusing that view.
			if(holder==null){
				holder = new ViewHolder();
				convertView = context.getLayoutInflater().inflate(R.layout.fy_xiangce_item, null);
				holder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
				holder.tv_filecount = (TextView) convertView.findViewById(R.id.tv_filecount);
				holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
				holder.iv_opt = (ImageView) convertView.findViewById(R.id.iv_opt);
				holder.iv_opt.setOnClickListener(this);
				convertView.setTag(holder);
			}
		}
     
		if (po != null) {
			// Re-tagging on every bind keeps a recycled icon pointing at the album it now shows.
			holder.iv_opt.setTag(po);
			// The built-in FYXIANGCE_FY album shows a label from StringBundleUtil instead of its
			// stored name.
			if (po.getName().equals(FyXiangCeConstances.FYXIANGCE_FY.getName())) {
				holder.tv_filename.setText(StringBundleUtil.bundle(context, FyXiangCeConstances.FYXIANGCE_FY.getName()));
				holder.iv_opt.setVisibility(View.GONE);
			} else {
				holder.tv_filename.setText(po.getName());
				holder.iv_opt.setVisibility(View.VISIBLE);
			}
            // This membership check runs last, so it decides the option icon's final visibility
            // for every album.
            if(isfymember){
            	holder.iv_opt.setVisibility(View.VISIBLE);
            }else{
            	holder.iv_opt.setVisibility(View.GONE);
            }
			// A null image count is shown as 0 and also selects the placeholder icon below.
			int imgcount=(int) (po.getImgcount()==null?0:po.getImgcount());
			String count = String.format(context.getString(R.string.picture_count), String.valueOf(imgcount));
			holder.tv_filecount.setText(count);

			ProductImage pi = po.getUrljsonProductImages();
			// Only albums with a cover record and at least one image load a thumbnail; otherwise
			// the generic picture icon replaces whatever a recycled view held.
			if (pi != null&&imgcount!=0) {

				String logourl = StringUtil.nvl(pi.getThumbnailImagePath());
				// Any path not starting with "http:" or "https:" is treated as relative and
				// prefixed with the file root.
				if (!logourl.startsWith("http:") && !logourl.startsWith("https:")) {
					logourl = ServerUrls.calc_file_root() + logourl;
				}
				context.app.displayImage(holder.iv_play, logourl);
			}else{
				holder.iv_play.setImageResource(R.drawable.file_icon_picture);
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_filename;
		TextView tv_filecount;
		ImageView iv_play;
		ImageView iv_opt;
	}

	FyXiangCePopupWindow pop;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_opt:
			FyXiangCe po = (FyXiangCe) v.getTag();

			// Any earlier popup is dismissed first, so the adapter holds at most one popup at a
			// time.
			if (pop != null) {
				pop.dismiss();
				pop = null;
			}
			pop = new FyXiangCePopupWindow(context, v, po,this);
			break;
		default:
			break;
		}

	}

	@Override
	public void notifyDataSetChanged() {

		if (itemLst != null && itemLst.size() > 0) {

			// Runs on every notification, including those from setItems and removeItem, reading
			// all local media records once to assign sort dates.
			List<FyMediaPo> lst = FyMediaDao.getInstance().selectAll();

			boolean sortAble = false;

			for (FyXiangCe fxc : itemLst) {

				if (fxc.getName().equals(FyXiangCeConstances.FYXIANGCE_FY.getName())) {

					// The FYXIANGCE_FY album gets the current time plus two seconds, so among
					// albums of equal rank it leads unless another date is later; its record
					// lookup is skipped.
					fxc.setSortdate(System.currentTimeMillis() + 2 * 1000);
					sortAble = true;
					continue;
				}

				FyMediaPo p = filterFyMediaPo(fxc, lst);
				if (p != null) {
					fxc.setSortdate(p.getSortdate());
					sortAble = true;
				}

			}

			// Albums with no matching record keep the sortdate they already had; if nothing
			// matched at all, the list order is left untouched.
			if (sortAble) {

				Collections.sort(itemLst, new Comparator<FyXiangCe>() {

					@Override
					public int compare(FyXiangCe lhs, FyXiangCe rhs) {
						int order = 0;
						// An album whose id is empty or "-1" is ranked first. Otherwise the order
						// is newest sortdate first.
						boolean lFirst = lhs.getId().length() == 0 || lhs.getId().equals("-1");
						boolean rFirst = rhs.getId().length() == 0 || rhs.getId().equals("-1");
						if (lFirst != rFirst) {
							order = lFirst ? -1 : 1;
						} else {
							// Arguments are reversed for descending order: dates 200 and 100 put
							// the 200 album first.
							order = Long.compare(rhs.getSortdate(), lhs.getSortdate());
						}
						return order;
					}
				});
			}

		}
		super.notifyDataSetChanged();
	}

	/**
	 * Linear scan returning the first record whose typeid equals the album id, whose type is 0 and
	 * whose fyid matches; null when none matches or the list is null.
	 */
	private FyMediaPo filterFyMediaPo(FyXiangCe fxc, List<FyMediaPo> lst) {

		if (lst != null) {
			for (FyMediaPo p : lst) {
				if (p.getTypeid().equals(fxc.getId()) && p.getType() == 0 && p.getFyid().equals(fxc.getFyid())) {

					return p;

				}
			}
		}
		return null;
	}

}
