/*
 * Shows the user's alarms as rows with recipients, repeat type, date text, HTML content and an
 * on/off toggle. getView turns each alarm's repeat id and alarmdate into localized text. When
 * recipient names are missing, it fills them in from the family databases through
 * initAlarmUserNames and stores them on the alarm object. It also wires two listeners: the toggle
 * flips the state and writes it with AlarmInfoDao, and the middle area opens AlarmeditActivity for
 * a result with request code 2020. setItems, removeItem and clear change the list that getView
 * reads.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.core.constance.core.base.Constance;
import com.talvazo.enterprise.console.pub.constants.AlarmDayofmonthConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmDayofweekConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmRepeatConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmUserTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.alarm.AlarmeditActivity;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.dao.AlarmInfoDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAlarmAdapter extends BaseAdapter {
	private BaseActivity context;
	/**
	 * Replaced wholesale by setItems and changed in place by removeItem and clear.
	 */
	private volatile List<AlarmInfoPo> itemLst;
	DBhelper helper;

	
	public UserAlarmAdapter(BaseActivity context) {
		super();
		this.context = context;
		this.itemLst =new ArrayList<AlarmInfoPo>();
		helper=DBhelper.getInstance(context);
	}
	
	public void setItems(List<AlarmInfoPo> newItems) {
		// A null or empty list is ignored, so setItems cannot empty the adapter; the current
		// alarms stay shown.
		if (newItems != null && newItems.size() > 0) {
			this.itemLst =newItems;
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(AlarmInfoPo po){
		if(this.itemLst!=null&&po!=null){
			// List.remove(Object) drops the first element equal to po, then the view is refreshed.
			this.itemLst.remove(po);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike removeItem, this does not notify the view.
	 */
	public void clear() {
		itemLst.clear();
	}

	@Override
	public int getCount() {
		return (itemLst == null || itemLst.size() == 0) ? 0 : itemLst.size();
	}

	@Override
	public AlarmInfoPo getItem(int position) {
		// Returns null past the end instead of throwing; negative positions still reach get.
		return (position < itemLst.size()) ? itemLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.alarm_list_item, null);
			
			holder.tv_username=(TextView)convertView.findViewById(R.id.tv_username);
			holder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
			holder.tv_datetype=(TextView)convertView.findViewById(R.id.tv_datetype);
			holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			holder.tv_alarmself=(TextView)convertView.findViewById(R.id.tv_alarmself);
			holder.iv_state=(ImageView)convertView.findViewById(R.id.iv_state);
			holder.rl_middle=(RelativeLayout)convertView.findViewById(R.id.rl_middle);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// getView reads the list directly rather than through getItem, so the position must be in
		// range.
		final AlarmInfoPo ai=itemLst.get(position);
		
		holder.tv_username.setText(StringUtil.nvl(ai.getAlarmusernames()));
		String datetypeInfo="";
		String dateInfo="";
		// Compares the repeat id with each repeat constant in turn; an alarm matching none leaves
		// both texts empty. One-time and daily alarms show the date, two spaces, then the time.
		if(ai.getAlarmrepeat().equals(AlarmRepeatConstances.ALARM_REPEAT_NONE.getId())){
			datetypeInfo=StringBundleUtil.bundle(context, AlarmRepeatConstances.ALARM_REPEAT_NONE.getName());
			dateInfo=ai.getAlarmdate()+"  "+ai.getAlarmtime();
		}else if(ai.getAlarmrepeat().equals(AlarmRepeatConstances.ALARM_REPEAT_DAY.getId())){
			datetypeInfo=StringBundleUtil.bundle(context, AlarmRepeatConstances.ALARM_REPEAT_DAY.getName());
			dateInfo=ai.getAlarmdate()+"  "+ai.getAlarmtime();
		}else if(ai.getAlarmrepeat().equals(AlarmRepeatConstances.ALARM_REPEAT_WEEK.getId())){
			datetypeInfo=StringBundleUtil.bundle(context, AlarmRepeatConstances.ALARM_REPEAT_WEEK.getName());
			List<AlarmDayofweekConstances> lst=AlarmDayofweekConstances.all();
			String datestr="";
			for(AlarmDayofweekConstances adw:lst){
				// Weekly alarms store the weekday id in alarmdate. If no id matches, only the time
				// is shown.
				if(adw.getId().equals(ai.getAlarmdate())){
					datestr=StringBundleUtil.bundle(context, adw.getName());
				}
			}
			dateInfo=datestr+"  "+ai.getAlarmtime();
		}else if(ai.getAlarmrepeat().equals(AlarmRepeatConstances.ALARM_REPEAT_MONTH.getId())){
			datetypeInfo=StringBundleUtil.bundle(context, AlarmRepeatConstances.ALARM_REPEAT_MONTH.getName());
			// Monthly alarms store a day-of-month constant id in alarmdate and are looked up the
			// same way as weekdays.
			Constance[] adLst=AlarmDayofmonthConstances.getConstances();
			String datestr="";
			for(Constance c:adLst){
				if(c.getId().equals(ai.getAlarmdate())){
					datestr=StringBundleUtil.bundle(context, c.getName());
				}
			}
			dateInfo=datestr+"  "+ai.getAlarmtime();
		}else if(ai.getAlarmrepeat().equals(AlarmRepeatConstances.ALARM_REPEAT_YEAR.getId())){
			datetypeInfo=StringBundleUtil.bundle(context, AlarmRepeatConstances.ALARM_REPEAT_YEAR.getName());
			// dateInfo is still empty here, so yearly text begins with two spaces before the date.
			dateInfo+="  "+ai.getAlarmdate()+"  "+ai.getAlarmtime();
		}
		
		String content= StringUtil.nvl(ai.getContent());
		
		holder.tv_datetype.setText(datetypeInfo);
		holder.tv_date.setText(dateInfo);
		// Content is rendered as HTML, so markup in it is interpreted rather than shown as text.
		holder.tv_content.setText(Html.fromHtml(content));
		
		List<String> namelst=new ArrayList<String>();
		// An alarmself of 1 puts the localized "myself" first; with names "A,B" the joined list is
		// "myself,A,B", which is formatted into alarm_users_name.
		if(ai.getAlarmself()==1){
			namelst.add(context.getResources().getString(R.string.myself));
		}
		// Names are resolved only when ids exist but names are empty; the result is stored on ai,
		// so later binds of the same alarm skip the lookup.
		if(StringUtil.nvl(ai.getAlarmuserids()).length()>0&&StringUtil.nvl(ai.getAlarmusernames()).length()==0){
			this.initAlarmUserNames(ai);
		}
		if(StringUtil.nvl(ai.getAlarmusernames()).length()>0){
			namelst.add(StringUtil.nvl(ai.getAlarmusernames()));
		}
		
		String usernames=String.format(context.getResources().getString(R.string.alarm_users_name), StringUtil.join(namelst, ","));
		holder.tv_alarmself.setText(usernames);
		// State 1 means on; any other value shows the off image.
		if(ai.getState()==1){
			holder.iv_state.setImageResource(R.drawable.on);
		}else{
			holder.iv_state.setImageResource(R.drawable.off);
		}
		final ImageView iv_state=holder.iv_state;
		// Each tap flips ai's state and sets the image directly, without a full refresh, then
		// persists the whole alarm through AlarmInfoDao.update.
		holder.iv_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(ai.getState()==1){
					iv_state.setImageResource(R.drawable.off);
					ai.setState(0);
				}else{
					iv_state.setImageResource(R.drawable.on);
					ai.setState(1);
				}
				AlarmInfoDao.getInstance().update(ai);
			}
		});
		
		holder.rl_middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The alarm travels as the "po" extra, and the hosting activity receives the
				// result under request code 2020.
				Intent intent=new Intent();
				intent.setClass(context,AlarmeditActivity.class);
				intent.putExtra("po",ai);
				context.startActivityForResult(intent, 2020);
				context.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
		return convertView;
	}

	/**
	 * For the family-user type, the comma-separated ids are user ids matched against all family
	 * users; otherwise they are family group ids matched against all families. Unknown ids are
	 * skipped, so "u1,u9,u2" with u9 unknown gives "N1,N2".
	 */
	private void initAlarmUserNames(AlarmInfoPo po){
		StringBuffer buf=new StringBuffer();
		if(po.getAlarmusertype().equals(AlarmUserTypeConstances.ALARM_FAMILY_USER_TYPE.getId())){
			String[] userids=StringUtil.nvl(po.getAlarmuserids()).split(",");
			List<FyfamilyusersPo> userPos=FyfamilyusersDao.getInstance().getFyfamilyusersPos();
			for(String s:userids){
				FyfamilyusersPo u=this.filterFyfamilyusersPo(userPos, s);
				if(u!=null){
					buf.append(u.getShipusernameFormat()).append(",");
				}
			}
		}else{
			String[] fyids=StringUtil.nvl(po.getAlarmuserids()).split(",");
			List<FyfamilyPo> userPos=FyfamilyDao.getInstance().selectAll();
			for(String s:fyids){
				FyfamilyPo u=this.filterFyfamilyPo(userPos, s);
				if(u!=null){
					buf.append(u.getName()).append(",");
				}
			}
		}
		// Drops the single trailing comma. If nothing matched, the names stay empty and the lookup
		// runs again on the next bind.
		String str=StringUtil.nvl(buf.toString());
		if(str.endsWith(",")){
			str=str.substring(0, str.length()-",".length());
		}
		po.setAlarmusernames(str);
	}
	/**
	 * Returns the first family user whose userid equals id, or null when there is none or the list
	 * is null.
	 */
	private FyfamilyusersPo filterFyfamilyusersPo(List<FyfamilyusersPo> userPos,String id){
		if(userPos!=null){
			for(FyfamilyusersPo f:userPos){
				if(f.getUserid().equals(id)){
					return f;
				}
			}
		}
		return null;
	}
	/**
	 * Returns the first family whose id equals the given id, or null when there is none or the
	 * list is null.
	 */
	private FyfamilyPo filterFyfamilyPo(List<FyfamilyPo> userPos,String id){
		if(userPos!=null){
			for(FyfamilyPo f:userPos){
				if(f.getId().equals(id)){
					return f;
				}
			}
		}
		return null;
	}
	
	class ViewHolder {
		TextView    tv_username;
		TextView    tv_date, tv_datetype,tv_content;
		TextView    tv_alarmself;
		ImageView   iv_state ;
		RelativeLayout rl_middle;
	}
}
