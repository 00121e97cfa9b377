/*
 * Maps one alarm row of table user_alarm, keyed by userid then adddate, and holds its repeat rule,
 * date, time, recipients, text and ring path as plain strings. The ring path may hold JSON:
 * getAlarmRingPathBean parses it on each call, and isDefaultAlarmringpath uses that parse to
 * decide whether the ring is the default type. getAdddateStr turns adddate into display text.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.console.pub.constants.AlarmRingPathTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlarmRingPathBean;

/**
 * fastjson leaves the alarmRingPathBean property out when serializing, so the parsed view of
 * alarmringpath is not written next to the raw string.
 */
@JSONType(ignores={ "alarmRingPathBean" })
public class UserAlarm extends NosqlPo {
	
	private static final long serialVersionUID = -6465237897027410019L;

	/**
	  重复  weeks=周对应关系,week=[0-6] ; monthday=月对应关系,monthday=[1-31] ;  never=设置一次没有重复 
	*/
	private String alarmrepeat;
	
	/**
	  闹铃日期   YYYYMMDD 
	*/
	private String alarmdate;
	
	/**
	  闹铃时间   HHMM 
	*/
	private String alarmtime;
	
	/**
	 闹铃通知的人群
	*/
	private String alarmuserids;
	
	/**
	 闹铃铃声地址
	*/
	private String alarmringpath;
	
	/**
	 闹铃内容，文字
	*/
	private String content;
	
	/**
	 是否给自己闹铃
	*/
	private Integer alarmself;
	
	/**
	 用户id
	 */
	private String userid;
	
	/**
	 添加时间
	 */
	private Long adddate;
	
	/**
	 闹铃通知的人群类型
	 */
	private String alarmusertype;
	
	/**
	  接收人名称
	*/
	private String alarmusernames;
	
	@Override
	public String[] getRowKeyNames() {
		// Field names in row-key order, userid then adddate; adddate is read through the
		// overridden getAdddate.
		return new String[]{"userid", "adddate"};
	}
	
	@Override
	public String getTablename() {
		return "user_alarm";
	}
	
	public String getAlarmrepeat() {
		return alarmrepeat;
	}

	public void setAlarmrepeat(String alarmrepeat) {
		this.alarmrepeat = alarmrepeat;
	}

	public String getAlarmdate() {
		return alarmdate;
	}

	public void setAlarmdate(String alarmdate) {
		this.alarmdate = alarmdate;
	}

	public String getAlarmtime() {
		return alarmtime;
	}

	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}

	public String getAlarmuserids() {
		return alarmuserids;
	}

	public void setAlarmuserids(String alarmuserids) {
		this.alarmuserids = alarmuserids;
	}

	public String getAlarmringpath() {
		return alarmringpath;
	}

	public void setAlarmringpath(String alarmringpath) {
		this.alarmringpath = alarmringpath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getAlarmself() {
		return alarmself;
	}

	public void setAlarmself(Integer alarmself) {
		this.alarmself = alarmself;
	}
	
	/**
	 判断是否原生系统自带的路径
	 */
	public boolean isDefaultAlarmringpath() {
		// Starts true, so a null or non-JSON ring path counts as the default ring.
		boolean b = true;
		AlarmRingPathBean bean = this.getAlarmRingPathBean();
		if( bean!=null ) {
			// Compares against the id of ALARM_RING_PATH_DEFAULT_TYPE; any other type value gives
			// false.
			String type = StringUtil.nvl(bean.getType());
			b = type.equals(AlarmRingPathTypeConstances.ALARM_RING_PATH_DEFAULT_TYPE.getId());
		}
		return b;
	}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAlarmusertype() {
		return alarmusertype;
	}

	public void setAlarmusertype(String alarmusertype) {
		this.alarmusertype = alarmusertype;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	
	public String getAlarmusernames() {
		return alarmusernames;
	}

	public void setAlarmusernames(String alarmusernames) {
		this.alarmusernames = alarmusernames;
	}
	
	public String getAdddateStr() {
		String s = "";
		// A null adddate or any value below 1 gives an empty string instead of a formatted time,
		// e.g. adddate 0 yields "".
		if( adddate!=null && adddate >= 1 ) {
			s = TimeUtil.getChatTime(adddate);
		}
		return s;
	}

	/**
	 解析铃声地址JSON，不是JSON时返回null
	 */
	public AlarmRingPathBean getAlarmRingPathBean() {
		// Parses again on every call and caches nothing; a value that GuiJsonUtil.isJson rejects
		// returns null.
		AlarmRingPathBean bean = null;
		if( GuiJsonUtil.isJson(alarmringpath) ) {
			bean = GuiJsonUtil.jsonToJava(alarmringpath, AlarmRingPathBean.class);
		}
		return bean;
	}
}
