/*
 * Flattens families and their members into one list for UsersActivity. With type 0 every family
 * row comes first, then the members of each family in turn; any other type shows members only.
 * getCount and getItem walk this same order, and getView draws either a family row or a member
 * row, putting a header with the family name above the first member of each family. fillDatas does
 * not refresh the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.nortanix.app.jiawa.act.im.adapter;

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
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.im.activity.UsersActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class UsersListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private UsersActivity context;
	private List<FyfamilyPo> dataLst;
	private int type = 0; // 0-显示家庭和成员 其他-只显示成员

	public UsersListAdapter(UsersActivity context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Only stores the list and type; nothing is redrawn until notifyDataSetChanged is called.
	 */
	public void fillDatas(List<FyfamilyPo> result, int frag_type) {
		dataLst = result;
		type = frag_type;
	}

	@Override
	public int getCount() {
		// Two families with 2 and 3 members give 2+2+3 = 7 rows for type 0 and 5 rows otherwise.
		if (dataLst == null || dataLst.size() == 0) {
			return 0;
		}
		int count = 0;
		for (FyfamilyPo po : dataLst) {
			if (type == 0) {
				count++;
			}
			if (po.getChildren() != null) {
				count += po.getChildren().size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (dataLst == null) {
			return null;
		}
		// With type 0, positions 0..n-1 are families and members continue from n: in the example
		// above, position 2 is the first member of the first family and position 4 the first
		// member of the second.
		int count = 0;
		if (type == 0) {
			for (FyfamilyPo po : dataLst) {
				if (count == position) {
					return po;
				}
				count++;
			}
		}
		for (FyfamilyPo po : dataLst) {
			List<FyfamilyusersPo> users = po.getChildren();
			if (users == null) {
				continue;
			}
			for (FyfamilyusersPo o : users) {
				if (count == position) {
					return o;
				}
				count++;
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.im_users_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
			viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_name_info = (TextView) convertView.findViewById(R.id.tv_name_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		// A position with no item hides the row instead of drawing stale content.
		if (obj == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		} else if (obj instanceof FyfamilyPo) {
			// A reused row is reset to the default logo before a new one is loaded.
			viewHolder.iv_logo.setImageResource(R.drawable.fy_logo);
			FyfamilyPo po = (FyfamilyPo) obj;
			String logo = StringUtil.nvl(po.getLogo());
			if (logo.length() > 0) {
				// Relative logo paths get ServerUrls.calc_file_root() prepended; http and https
				// URLs are used as they are.
				if (!logo.startsWith("http:") && !logo.startsWith("https:")) {
					logo = ServerUrls.calc_file_root() + logo;
				}
				context.app.displayImageFylogo(viewHolder.iv_logo, logo);
			} else {
				viewHolder.iv_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(context));
			}
			viewHolder.tv_name.setText(po.getName());
			viewHolder.ll_top.setVisibility(View.GONE);
			viewHolder.tv_name_info.setVisibility(View.GONE);
		} else {
			FyfamilyusersPo po = (FyfamilyusersPo) obj;
			boolean isTop = true;
			// A member row gets a header when it is at position 0, follows a family row, or
			// follows a member with a different fyid.
			if (position > 0) {
				Object oldObj = getItem(position - 1);
				if (oldObj != null && oldObj instanceof FyfamilyusersPo) {
					FyfamilyusersPo oldPo = (FyfamilyusersPo) oldObj;
					if (po.getFyid().equals(oldPo.getFyid())) {
						isTop = false;
					}
				}
			}
			String logo = StringUtil.nvl(po.getUserlogo());
			if (logo.length() > 0) {
				if (!logo.startsWith("http:") && !logo.startsWith("https:")) {
					logo = ServerUrls.calc_file_root() + logo;
				}
				context.app.displayImageFyuserlogo(viewHolder.iv_logo, logo);
			} else {
				viewHolder.iv_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(context));
			}
			String showshipid = StringUtil.nvl(po.getShipid());
			String showtext = po.getShipusernameFormat();
			// A known shipid adds the relation name in brackets, but the current user's own row
			// always shows just the formatted name.
			RelationshipBean rb = RelationshipBean.byId(showshipid);
			if (rb != null) {
				showtext = po.getShipusernameFormat() + "(" + StringBundleUtil.bundle(context, rb.getName()) + ")";
			}
			if (po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
				showtext = po.getShipusernameFormat();
			}

			viewHolder.tv_name.setText(showtext);
			// Member rows show tv_name_info, empty, while family rows hide it.
			viewHolder.tv_name_info.setText("");

			if (isTop) {
				viewHolder.tv_top.setText(po.getFyname());
				viewHolder.ll_top.setVisibility(View.VISIBLE);
				// The header background is set again each time, because rows are recycled between
				// family and member rows.
				viewHolder.ll_top.setBackgroundColor(context.getResources().getColor(R.color.bg_ll_user_top));
			} else {
				viewHolder.ll_top.setVisibility(View.GONE);
			}
			viewHolder.tv_name_info.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout ll_top;
		TextView tv_top;
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_name_info;
	}

}
