/*
 * Shows a child's vaccine schedule as one header row followed by one row per VaccineBean, each row
 * with an alarm checkbox. The header checkbox sets or clears the alarm on every bean, and a row's
 * checkbox does so for that bean alone. Each change is saved through updatePo to VaccineChildDao,
 * and then the list is redrawn. Tapping a row's time opens a DateDialog on that text view, built
 * by modifyActTime. setItems must supply the beans; until then only the header row is shown.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.dao.VaccineChildDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.db.po.VaccinePo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.VaccinesInfoItem;
import com.nortanix.app.jiawa.views.beans.VaccineBean;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildRecordVaccineAdapter extends BaseAdapter {
	private BaseActivity context;
	private LayoutInflater inflater;
	FyfamilyusersPo       user;

	public ChildRecordVaccineAdapter(FyfamilyusersPo user, BaseActivity fyUserVaccineActivity) {
		this.user = user;
		this.itemLst = new ArrayList<VaccineBean>();
		this.context = fyUserVaccineActivity;
		this.inflater = LayoutInflater.from(fyUserVaccineActivity);
	}

	/**
	 * Starts empty so getCount and isAllAlarm work before data arrives; setItems then swaps in the
	 * caller's list itself rather than a copy.
	 */
	private volatile List<VaccineBean> itemLst;

	/**
	 * Null or empty input is ignored, so this never clears rows; an empty schedule leaves the
	 * earlier rows shown.
	 */
	public void setItems(List<VaccineBean> newItems) {
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		this.itemLst.clear();
	}

	/**
	 * Position 0 is the header, so the count is one more than the beans, and with no beans only
	 * the header remains. For example, 4 beans give 5 rows, and row 3 shows bean 2.
	 */
	@Override
	public int getCount() {
		if (itemLst != null && itemLst.size() > 0) {
			return itemLst.size() + 1;
		} else {
			return 1;
		}
	}

	/**
	 * Indexes the bean list directly, with no header offset; getView subtracts one itself, and the
	 * header handler walks 0..size-1 through this method.
	 */
	@Override
	public VaccineBean getItem(int position) {
		return itemLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * True for a null or empty list, or when no bean has alarm 0; any non-zero value counts as on.
	 * The header checkbox is drawn checked from this result.
	 */
	public boolean isAllAlarm() {
		boolean isAlarm = true;
		if (itemLst == null || itemLst.size() <= 0) {
			return isAlarm;
		}
		for (VaccineBean bean : itemLst) {
			if (bean.getAlarm() == 0) {
				isAlarm = false;
				break;
			}
		}
		return isAlarm;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are reused, so the holder is built once per inflated view and kept as its tag.
		// Each branch below resets visibility, so a recycled header row can become a data row and
		// back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.childrecord_vaccine_table_item, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.bottomLine = (View) convertView.findViewById(R.id.vti_bottomLine);
			holder.itemLL = (LinearLayout) convertView.findViewById(R.id.vti_ll);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.vti_checkBox);
			holder.timeTitle = (TextView) convertView.findViewById(R.id.vti_timeTVTitle);
			holder.timeLL = (RelativeLayout) convertView.findViewById(R.id.vti_timeLL);
			holder.timeTV = (TextView) convertView.findViewById(R.id.vti_timeTV);
			holder.timeArror = (ImageView) convertView.findViewById(R.id.vti_timeTVArror);
			holder.infoTitle = (TextView) convertView.findViewById(R.id.vti_viiLLTitle);
			holder.viiLL = (LinearLayout) convertView.findViewById(R.id.vti_viiLL);
			holder.vii1 = (VaccinesInfoItem) convertView.findViewById(R.id.vti_vii1);
			holder.vii2 = (VaccinesInfoItem) convertView.findViewById(R.id.vti_vii2);
			holder.vii3 = (VaccinesInfoItem) convertView.findViewById(R.id.vti_vii3);
			holder.Vii1Line = (View) convertView.findViewById(R.id.vti_vii1Line);
			holder.Vii2Line = (View) convertView.findViewById(R.id.vti_vii2Line);
			convertView.setTag(holder);
		}

		// The checkbox tag holds 0 or 1 as the checked state; the click handler casts and reads
		// that tag, so it is set below on every bind.
		if (position == 0) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final ImageView vv = (ImageView) v;
					// Checking here saves every bean to the database one call at a time, then
					// redraws so each row picks up the new alarm.
					if ((Integer) vv.getTag() == 0) {
						vv.setImageResource(R.drawable.image_select_photo_big);
						vv.setTag(1);
						for (int i = 0; i < itemLst.size(); i++) {
							VaccineBean bean = getItem(i);
							bean.setAlarm(1);
							updatePo(bean);
						}
						notifyDataSetChanged();
					} else {
						vv.setImageResource(R.drawable.image_unselect_photo_big);
						vv.setTag(0);
						for (int i = 0; i < itemLst.size(); i++) {
							VaccineBean bean = getItem(i);
							bean.setAlarm(0);
							updatePo(bean);
						}
						notifyDataSetChanged();
					}
				}

			});
			if (isAllAlarm()) {
				holder.checkBox.setImageResource(R.drawable.image_select_photo_big);
				holder.checkBox.setTag(1);
			} else {
				holder.checkBox.setImageResource(R.drawable.image_unselect_photo_big);
				holder.checkBox.setTag(0);
			}
			holder.timeTitle.setVisibility(View.VISIBLE);
			holder.timeLL.setVisibility(View.GONE);
			holder.infoTitle.setVisibility(View.VISIBLE);
			holder.viiLL.setVisibility(View.GONE);
		} else {
			// Data rows are offset by one for the header.
			final VaccineBean po = itemLst.get(position - 1);
			holder.checkBox.setVisibility(View.VISIBLE);
			// The handler captures this row's bean, and a fresh listener is set on each bind, so a
			// recycled view toggles the bean it now shows.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final ImageView vv = (ImageView) v;
					if ((Integer) vv.getTag() == 0) {
						vv.setImageResource(R.drawable.image_select_photo_big);
						vv.setTag(1);
						po.setAlarm(1);
						updatePo(po);
						notifyDataSetChanged();
					} else {
						vv.setImageResource(R.drawable.image_unselect_photo_big);
						vv.setTag(0);
						po.setAlarm(0);
						updatePo(po);
						notifyDataSetChanged();
					}
				}

			});
			holder.timeTitle.setVisibility(View.GONE);
			holder.timeLL.setVisibility(View.VISIBLE);
			holder.itemLL.setBackgroundColor(Color.WHITE);
			holder.infoTitle.setVisibility(View.GONE);
			holder.viiLL.setVisibility(View.VISIBLE);
			if (po.getAlarm() == 1) {
				holder.checkBox.setImageResource(R.drawable.image_select_photo_big);
				holder.checkBox.setTag(1);
			} else {
				holder.checkBox.setImageResource(R.drawable.image_unselect_photo_big);
				holder.checkBox.setTag(0);
			}
			holder.timeTV.setText(po.getActtimestr());
			// The row's bean is kept on the time view as its tag, next to the shown time.
			holder.timeTV.setTag(po);
			holder.timeTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					modifyActTime((TextView) v);
				}
			});
			// Made visible first because case 0 hides it and a recycled row may arrive with it
			// hidden; the other cases leave it shown.
			holder.vii1.setVisibility(View.VISIBLE);
			// There are three info slots, with a divider line between filled slots; only lists of
			// zero to three vaccines have a case here.
			switch (po.getVaccineLst().size()) {
				case 0:
					holder.vii1.setVisibility(View.GONE);
					holder.vii2.setVisibility(View.GONE);
					holder.vii3.setVisibility(View.GONE);
					holder.Vii1Line.setVisibility(View.GONE);
					holder.Vii2Line.setVisibility(View.GONE);
					break;
				case 1:
					holder.vii2.setVisibility(View.GONE);
					holder.vii3.setVisibility(View.GONE);
					holder.Vii1Line.setVisibility(View.GONE);
					holder.Vii2Line.setVisibility(View.GONE);
					VaccinePo vp1 = po.getVaccineLst().get(0);
					holder.vii1.setContent(vp1.getHtmlInfo(), vp1.getDescription());
					break;
				case 2:
					holder.vii2.setVisibility(View.VISIBLE);
					holder.vii3.setVisibility(View.GONE);
					holder.Vii1Line.setVisibility(View.VISIBLE);
					holder.Vii2Line.setVisibility(View.GONE);
					VaccinePo vp21 = po.getVaccineLst().get(0);
					holder.vii1.setContent(vp21.getHtmlInfo(), vp21.getDescription());
					VaccinePo vp22 = po.getVaccineLst().get(1);
					holder.vii2.setContent(vp22.getHtmlInfo(), vp22.getDescription());
					break;
				case 3:
					holder.vii2.setVisibility(View.VISIBLE);
					holder.vii3.setVisibility(View.VISIBLE);
					holder.Vii1Line.setVisibility(View.VISIBLE);
					holder.Vii2Line.setVisibility(View.VISIBLE);
					VaccinePo vp31 = po.getVaccineLst().get(0);
					holder.vii1.setContent(vp31.getHtmlInfo(), vp31.getDescription());
					VaccinePo vp32 = po.getVaccineLst().get(1);
					holder.vii2.setContent(vp32.getHtmlInfo(), vp32.getDescription());
					VaccinePo vp33 = po.getVaccineLst().get(2);
					holder.vii3.setContent(vp33.getHtmlInfo(), vp33.getDescription());
					break;
			}
		}
		return convertView;
	}

	/**
	 * Converts the bean to a VaccineChildPo and saves it through the DAO singleton; it is static,
	 * so it needs no adapter instance.
	 */
	public static void updatePo(VaccineBean po) {
		VaccineChildPo vcpo = po.toVCPO();
		VaccineChildDao.getInstance().updateVaccineChild(vcpo);

	}

	DateDialog.IDateValidateListener listener;
	DateDialog                       dateDialog;

	/**
	 * The validation listener is created once and reused. A new DateDialog is built on each tap,
	 * seeded with the time view's current text passed through StringUtil.nvl and with a title
	 * string.
	 */
	private void modifyActTime(final TextView timeTV) {
		if (listener == null) listener = new DateDialog.IDateValidateListener() {

			@Override
			public boolean validate(String date) {
				// An empty date is rejected with a toast and reported to the dialog as invalid;
				// any non-empty string passes.
				if (date.length() == 0) {
					CustomToast.toastShowDefault(context, R.string.date_required_invalid);
					return false;
				}

				return true;
			}
		};

		dateDialog = new DateDialog(context, timeTV, StringUtil.nvl(timeTV.getText()), context
				.getString(R.string.child_record_vaccine_acttime), listener);

		dateDialog.show();
	}

	/**
	 * Caches a row's child views so that findViewById runs once per inflated view.
	 */
	class ViewHolder {
		View bottomLine;
		LinearLayout      itemLL;
		public ImageView      checkBox;
		public TextView   timeTitle;
		RelativeLayout timeLL;
		public TextView   timeTV;
		public ImageView      timeArror;
		TextView    infoTitle;
		LinearLayout  viiLL;
		VaccinesInfoItem vii1;
		VaccinesInfoItem vii2;
		VaccinesInfoItem vii3;
		View      Vii1Line;
		View      Vii2Line;
	}
}
