/*
 * Lists the given families as rows, followed by one last row for adding a family. fillDatas swaps
 * in the list without a refresh, so callers must call notifyDataSetChanged afterwards. For each
 * family row, getView loads the logo from a URL or a default bitmap and shows the name. It asks
 * FyfamilyusersDao for that family's member count and marks the row when the family's userid
 * matches the current user's id.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivateFyAdapter extends BaseAdapter {

	BaseMainActivity context;
	private LayoutInflater inflater;
	/**
	 * Starts empty. fillDatas replaces it by reference and may set it to null, which getCount
	 * treats like an empty list.
	 */
	private List<FyfamilyPo> dataLst;

	public PrivateFyAdapter(BaseMainActivity context) {
		this.context = context;
		this.dataLst = new ArrayList<FyfamilyPo>();
		this.inflater = LayoutInflater.from(context);
	}

	public void fillDatas(List<FyfamilyPo> dataLst) {
		this.dataLst = dataLst;
	}

	/**
	 * if datas==null||datas.size==0 size=1 else list.size+1
	 */
	@Override
	public int getCount() {
		if (dataLst == null || dataLst.size() == 0) {
			return 1;
		}
		return dataLst.size() + 1;
	}

	@Override
	public FyfamilyPo getItem(int position) {
		// Valid only for positions below the list size; getView never calls it for the last, add,
		// row.
		return dataLst == null ? null : dataLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.privatefy_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.fy_user_count = (TextView) convertView.findViewById(R.id.fy_user_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The last position is always the add row. With 3 families getCount is 4 and position 3
		// shows the add icon; with none, position 0 is the add row.
		if (position == this.getCount() - 1) {
			viewHolder.iv_logo.setScaleType(ScaleType.CENTER_INSIDE);
			viewHolder.iv_logo.setImageResource(R.drawable.jz_add);
			viewHolder.tv_name.setText(R.string.fy_add_title_private);
			viewHolder.fy_user_count.setText("");
			viewHolder.iv_default.setVisibility(View.GONE);
		} else {
			// The add row switches the logo to CENTER_INSIDE, so each family row sets FIT_XY again
			// in case the view is reused.
			viewHolder.iv_logo.setScaleType(ScaleType.FIT_XY);
			FyfamilyPo po = getItem(position);
			if (po == null) {
				convertView.setVisibility(View.GONE);
			} else {
				// 图标
				String feyLogo = StringUtil.nvl(po.getLogo());
				// nvl turns a null logo into an empty string, and the empty string falls back to
				// the default family bitmap.
				if (feyLogo.length() > 0) {
					// Only a value starting with "http:" or "https:" is used as is; anything else
					// gets the file root prepended.
					if (!feyLogo.startsWith("http:") && !feyLogo.startsWith("https:")) {
						feyLogo = ServerUrls.calc_file_root() + feyLogo;
					}
					BaseApplication.getInstance().displayImageFylogo(viewHolder.iv_logo, feyLogo);
				} else {
					viewHolder.iv_logo
							.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(context));
				}
				viewHolder.tv_name.setText(po.getName());
				// The member list is read from the DAO on every bind, once for each row shown.
				List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance().getFyfamilyusersPos(
						po.getId());
				if (userLst != null && userLst.size() > 0) {
					viewHolder.fy_user_count.setText(context.getString(R.string.fy_users)
							+ userLst.size() + "人");
				} else {
					viewHolder.fy_user_count.setText(context.getString(R.string.fy_users) + "0人");
				}
				// 当前默认的
				if (po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
					// The marker is shown only when the family's userid equals the current user's
					// id and hidden otherwise, so a reused row does not keep it.
					viewHolder.iv_default.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_default.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_logo;
		ImageView iv_default;
		TextView tv_name;
		TextView fy_user_count;
	}
}
