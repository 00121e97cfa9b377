/*
 * Bindable form of one vaccination entry: the user, alarm, action time, month age, update date and
 * the vaccines given. toVCPO copies the scalar fields into a VaccineChildPo and flattens the
 * vaccine list into a separator-joined id string. acttimestr and the list objects themselves are
 * not carried over.
 */
package com.nortanix.app.jiawa.views.beans;

import com.talvazo.enterprise.console.buz.core.vo.AbstractVo;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.db.po.VaccinePo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次免疫接种子表的可注入对象
 */
public class VaccineBean extends AbstractVo{
	private static final long serialVersionUID = 1L;
	public static final String SEPERATOR= ";";
	private String userid;
	private Integer alarm;
	private long acttime;
	private String acttimestr;
	private List<VaccinePo> vaccineLst;
	private int monthv;//月龄
	private long adddate;//更新日期
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public Integer getAlarm() {
		return alarm;
	}
	public void setAlarm(Integer alarm) {
		this.alarm = alarm;
	}
	public long getActtime() {
		return acttime;
	}
	public void setActtime(long acttime) {
		this.acttime = acttime;
	}
	public String getActtimestr() {
		return acttimestr;
	}
	public void setActtimestr(String acttimestr) {
		this.acttimestr = acttimestr;
	}
	public List<VaccinePo> getVaccineLst() {
		// A null list yields a new empty list that is not stored, so adding to it does not change
		// the bean.
		return vaccineLst==null?new ArrayList<VaccinePo>():vaccineLst;
	}
	public void setVaccineLst(List<VaccinePo> vaccineLst) {
		this.vaccineLst = vaccineLst;
	}
	public int getMonthv(){
		return monthv;
	}
	public void setMonthv(int monthv){
		this.monthv=monthv;
	}
	public long getAdddate() {
		return adddate;
	}
	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}
	public VaccineChildPo toVCPO(){
		VaccineChildPo vcp=new VaccineChildPo();
		vcp.setUserid(userid);
		vcp.setMonthv(monthv);
		vcp.setActtime(acttime);
		vcp.setAlarm(alarm);
		vcp.setAdddate(adddate);
		// Every id is followed by SEPERATOR, including the last: ids 3 and 7 give "3;7;", and an
		// empty list gives "".
		String vaccineids="";
		for(VaccinePo po:getVaccineLst()){	
			vaccineids+=po.getId()+SEPERATOR;
		}
		vcp.setVaccineids(vaccineids);
		return vcp;
	}
}
