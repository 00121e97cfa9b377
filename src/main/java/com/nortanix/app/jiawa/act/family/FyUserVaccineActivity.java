/*
 * Shows a child's vaccination schedule and the number of days until the next vaccination. onCreate
 * loads the family user named by the intent, then init builds the views and calls loadData.
 * loadData reads the vaccine catalogue and this child's stored schedule rows. When no rows are
 * stored, initData first creates and inserts one row per distinct vaccine month, dated from the
 * birthday. fillBean then turns the rows into list items for the adapter, and fillNextVaccineTime
 * fills the countdown header.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecordBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordVaccineAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.VaccineChildDao;
import com.nortanix.app.jiawa.db.dao.VaccineDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.db.po.VaccinePo;
import com.nortanix.app.jiawa.views.beans.VaccineBean;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class FyUserVaccineActivity extends BaseActivity {
	private String userid;
	private String fyid;
	FyfamilyusersPo user;
	TextView tv_title;
	ListView vta_listView;
	ChildRecordVaccineAdapter adapter;
	ChildRecordBean pager;
	TextView tv_nexttime;
	 Button btn_alarm_time;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fy_user_vaccine);
		
		
		Intent intent = this.getIntent();
		// The user record is looked up only for a non-empty userid; init and loadData both read
		// user afterwards.
		this.userid = StringUtil.nvl(intent.getStringExtra("userid"));
		this.fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		
		if (this.userid.length() > 0){
			user = FyfamilyusersDao.getInstance()
					.getFyfamilyusersPoByuserid(userid);
			
		}

		// init runs after user is set because the title text and the adapter are built from it.
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_alarm_time=(Button)findViewById(R.id.btn_alarm_time);
		// The alarm button opens the alarm edit screen with a slide animation and passes no
		// extras.
		btn_alarm_time.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(FyUserVaccineActivity.this,VaccineAlarmeditActivity.class);
				startActivity(intent);
		 
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);  
				
			}
			
		});
		tv_title.setText(String.format(
				getString(R.string.child_record_vaccine_username), user.getUsername()));

		// The header is inflated without a parent and added to the list, so the next-vaccination
		// text scrolls with the rows.
		LinearLayout topview = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.childrecord_vaccine_top, null);
		
		tv_nexttime = (TextView) topview.findViewById(R.id.tv_nexttime);

		vta_listView = (ListView) findViewById(R.id.vta_listView);
		// On older Android versions addHeaderView has to be called before setAdapter, which is why
		// it comes first here.
		vta_listView.addHeaderView(topview);
		adapter = new ChildRecordVaccineAdapter(user,this);
		vta_listView.setAdapter(adapter);
		// loadData runs last because fillBean writes into both the adapter and tv_nexttime, which
		// must already exist.
		loadData();
	}

	public void loadData() {
		List<VaccinePo> vaccineLst = VaccineDao.getInstance().selectAllVaccineByMonthAsc();

		if (user != null || user.getUserid() != null) {
			List<VaccineChildPo> vaccineChildLst = VaccineChildDao.getInstance().selectAllByUserid(user.getUserid());
			// With no stored rows the schedule is generated from the birthday; otherwise the
			// stored rows are reused, so saved alarm flags and dates are kept.
			if (vaccineChildLst == null || vaccineChildLst.size() <= 0) {
				// 初始化数据

				this.initData(vaccineLst);
			} else {
				this.fillBean(vaccineLst, vaccineChildLst);
			}
		}
	}

	/**
	 * Builds one schedule row per distinct month. Its vaccineids joins the ids of all vaccines for
	 * that month, each followed by ';'. For example, vaccines "3" and "7" at month 2 give "3;7;".
	 */
	public void initData(List<VaccinePo> vaccineLst) {
		if (vaccineLst == null || vaccineLst.size() < 0) {
			return;
		}

		// 获得月份set
		String userid = user.getUserid();
		long birthday = user.getBirthday();

		List<VaccineChildPo> vaccineChildLst = new ArrayList<VaccineChildPo>();
		HashSet<Integer> monthSet = getMonthSet(vaccineLst);
		for (int month : monthSet) {
			String vaccineids = "";
			for (VaccinePo vpo : vaccineLst) {
				if (vpo.getMonthv() == month) {
					vaccineids = vaccineids + vpo.getId() + ";";
				}
			}

			VaccineChildPo vcpo = new VaccineChildPo();
			vcpo.setUserid(userid);
			vcpo.setVaccineids(vaccineids);

			// 根据birthday和month计算实际接种时间

			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTime(new Date(birthday));
			// The date is the birthday plus month calendar months. Calendar clamps the day, so Jan
			// 31 plus one month lands on the last day of February.
			localCalendar.add(Calendar.MONTH, month);

			vcpo.setMonthv(month);
			vcpo.setActtime(localCalendar.getTimeInMillis());
			vcpo.setAlarm(0);
			vcpo.setAdddate(System.currentTimeMillis());

			// Each row is inserted and also kept in the local list, so fillBean can show it
			// without reading the database again.
			VaccineChildDao.getInstance().insert(vcpo);
			vaccineChildLst.add(vcpo);
		}

		this.fillBean(vaccineLst, vaccineChildLst);
	}

	/**
	 * LinkedHashSet drops duplicate months and keeps first-seen order, so months 0,0,1,2,2 iterate
	 * as 0,1,2 and the row order follows the catalogue order.
	 */
	public HashSet<Integer> getMonthSet(List<VaccinePo> vaccineLst) {
		HashSet<Integer> monthSet = new LinkedHashSet<Integer>();
		for (VaccinePo vp : vaccineLst) {
			monthSet.add(vp.getMonthv());
		}

		return monthSet;

	}

	public void fillBean(List<VaccinePo> vaccineLst,
			List<VaccineChildPo> vaccineChildLst) {
		// 根据vaccineLst和vaccineChildLst组装VaccineBean
		// 再加载到adapter

		List<VaccineBean> beanLst = new ArrayList<VaccineBean>();
		// One bean is built per schedule row, in row order.
		for (VaccineChildPo vcp : vaccineChildLst) {
			VaccineBean bean = new VaccineBean();
			bean.setUserid(user.getUserid());
			int month = vcp.getMonthv();
			bean.setMonthv(month);
			bean.setAlarm(vcp.getAlarm());
			bean.setAdddate(vcp.getAdddate());
			String str = "";
			// The label is chosen from the month. 0 gives the born text and 1–11 give the number
			// plus the month text. 18 has its own text, and other values up to 72 give whole years
			// by integer division, so 24 and 30 both give "2" plus the year text. 108, 144, 168
			// and 216 map to school-stage texts, and any other month leaves the label empty.
			if(month==0){
				str = FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_born);
			}else if(month<12){
				str = (month) + FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_month);
			}else if(month==18){
				str = FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_oneandhalf);
			}else if(month<=72){
				str = (month/12) + FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_year);
			}else if(month==108){
				str = FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_fourthgrade);
			}else if(month==144){
				str = FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_firstgrademidschool);
			}else if(month==168){
				str = FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_thirdgrademidschool);
			}else if(month==216){
				str = FyUserVaccineActivity.this
						.getString(R.string.child_record_vaccine_freshman);
			}

			// 接种时间
			bean.setActtime(vcp.getActtime());

			bean.setActtimestr(TimeUtil.getShortDay(vcp.getActtime())
					+ "\n" + str);

			// 根据vcp的vaccineids找到关联的疫苗
			List<VaccinePo> vpLst = new ArrayList<VaccinePo>();

			// String.split drops trailing empty strings, so "3;7;" yields "3" and "7". Each id is
			// matched against the whole catalogue, and ids with no match add nothing.
			String[] vaccineids = vcp.getVaccineids().split(";");
			for (String vaccineid : vaccineids) {
				// 根据vaccineid查找疫苗
				for (VaccinePo vp : vaccineLst) {
					if (vp.getId().equals(vaccineid)) {
						vpLst.add(vp);
					}
				}
			}
			bean.setVaccineLst(vpLst);

			beanLst.add(bean);
		}

		// The adapter receives the full list before the countdown is computed from the same rows.
		adapter.setItems(beanLst);
		
		fillNextVaccineTime(vaccineChildLst);
	}

	/**
	 * Takes the first row, in list order, whose date plus one day has not passed, and counts whole
	 * days to it. For example, a vaccination 3.5 days ahead gives 4.5 days ahead, which truncates
	 * to 4. A vaccination earlier today leaves less than one day, which gives 0.
	 */
	public void fillNextVaccineTime(List <VaccineChildPo> vaccineChildLst){
		long nextdaytime = 0;
		long currenttime = System.currentTimeMillis();
		
		if (vaccineChildLst != null && vaccineChildLst.size() > 0){
			
			for (VaccineChildPo vcp : vaccineChildLst){
				// 24 * 60 * 60 * 1000 is 86,400,000, which still fits in an int.
				long vaccinetime = vcp.getActtime() + 24 * 60 * 60 * 1000;
				
				if (vaccinetime < currenttime) continue;
				
				nextdaytime = (vaccinetime - currenttime) / (24 * 60 * 60 * 1000);
				
				break;
			}
		}
		
		String msg =  String.format(FyUserVaccineActivity.this
				.getString(R.string.child_record_vaccine_time), nextdaytime);
		// nextdaytime also stays 0 when the list is empty or every row is past, so the today text
		// is shown in those cases too.
		if (nextdaytime <= 0) msg = FyUserVaccineActivity.this
				.getString(R.string.child_record_vaccine_time_today);
		
		tv_nexttime.setText(msg);
	}

}
