package com.nortanix.app.jiawa.db.po;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.AlarmRingPathTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlarmRingPathBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.Serializable;

/**
 * The Class AlarmInfoPo.
 */
public class AlarmInfoPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = -6465237897027410019L;
	private String id;
	private String userid;
	private String alarmrepeat;
	private Integer alarmself;
	private String alarmdate;
	private String alarmtime;
	private String alarmusertype;
	private String alarmuserids;
	private String alarmringpath;
	private String content;
	private Long adddate;
	/**
	 * Starts at 0 rather than null, so a freshly built PO reads as never having fired.
	 */
	private Long lastalarmdate = 0l;
	protected String alarmusernames;
	private int state;

	/**
	 * Instantiates a new alarm info po.
	 */
	public AlarmInfoPo() {
		// Binds this PO to the alarm_info table.
		super("alarm_info");
	}

	@Override
	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets the userid.
	 * 
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Sets the userid.
	 * 
	 * @param userid
	 *            the new userid
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Gets the alarmrepeat.
	 * 
	 * @return the alarmrepeat
	 */
	public String getAlarmrepeat() {
		return alarmrepeat;
	}

	/**
	 * Sets the alarmrepeat.
	 * 
	 * @param alarmrepeat
	 *            the new alarmrepeat
	 */
	public void setAlarmrepeat(String alarmrepeat) {
		this.alarmrepeat = alarmrepeat;
	}

	/**
	 * Gets the alarmself.
	 * 
	 * @return the alarmself
	 */
	public Integer getAlarmself() {
		return alarmself;
	}

	/**
	 * Sets the alarmself.
	 * 
	 * @param alarmself
	 *            the new alarmself
	 */
	public void setAlarmself(Integer alarmself) {
		this.alarmself = alarmself;
	}

	/**
	 * Gets the alarmdate.
	 * 
	 * @return the alarmdate
	 */
	public String getAlarmdate() {
		return alarmdate;
	}

	/**
	 * Sets the alarmdate.
	 * 
	 * @param alarmdate
	 *            the new alarmdate
	 */
	public void setAlarmdate(String alarmdate) {
		this.alarmdate = alarmdate;
	}

	/**
	 * Gets the alarmtime.
	 * 
	 * @return the alarmtime
	 */
	public String getAlarmtime() {
		return alarmtime;
	}

	/**
	 * Sets the alarmtime.
	 * 
	 * @param alarmtime
	 *            the new alarmtime
	 */
	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}

	/**
	 * Gets the alarmusertype.
	 * 
	 * @return the alarmusertype
	 */
	public String getAlarmusertype() {
		return alarmusertype;
	}

	/**
	 * Sets the alarmusertype.
	 * 
	 * @param alarmusertype
	 *            the new alarmusertype
	 */
	public void setAlarmusertype(String alarmusertype) {
		this.alarmusertype = alarmusertype;
	}

	/**
	 * Gets the alarmuserids.
	 * 
	 * @return the alarmuserids
	 */
	public String getAlarmuserids() {
		return alarmuserids;
	}

	/**
	 * Sets the alarmuserids.
	 * 
	 * @param alarmuserids
	 *            the new alarmuserids
	 */
	public void setAlarmuserids(String alarmuserids) {
		this.alarmuserids = alarmuserids;
	}

	/**
	 * Gets the alarmringpath.
	 * 
	 * @return the alarmringpath
	 */
	public String getAlarmringpath() {
		return alarmringpath;
	}

	/**
	 * Sets the alarmringpath.
	 * 
	 * @param alarmringpath
	 *            the new alarmringpath
	 */
	public void setAlarmringpath(String alarmringpath) {
		this.alarmringpath = alarmringpath;
	}

	/**
	 * Gets the content.
	 * 
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Sets the content.
	 * 
	 * @param content
	 *            the new content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Gets the adddate.
	 * 
	 * @return the adddate
	 */
	public Long getAdddate() {
		return adddate;
	}

	/**
	 * Sets the adddate.
	 * 
	 * @param adddate
	 *            the new adddate
	 */
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	/**
	 * Gets the alarmusernames.
	 * 
	 * @return the alarmusernames
	 */
	public String getAlarmusernames() {
		return alarmusernames;
	}

	/**
	 * Sets the alarmusernames.
	 * 
	 * @param alarmusernames
	 *            the new alarmusernames
	 */
	public void setAlarmusernames(String alarmusernames) {
		this.alarmusernames = alarmusernames;
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * From.
	 * 
	 * @param ua
	 *            the ua
	 * @return the alarm info po
	 */
	public static AlarmInfoPo from(UserAlarm ua) {
		// The id is not copied, so it stays null here. State is forced to 1 and lastalarmdate is
		// reset to 0, whatever the UserAlarm holds.
		AlarmInfoPo po = new AlarmInfoPo();
		po.setUserid(ua.getUserid());
		po.setAlarmrepeat(ua.getAlarmrepeat());
		po.setAlarmself(ua.getAlarmself());
		po.setAlarmdate(ua.getAlarmdate());
		po.setAlarmtime(ua.getAlarmtime());
		po.setAlarmusertype(ua.getAlarmusertype());
		po.setAlarmuserids(ua.getAlarmuserids());
		po.setAlarmringpath(ua.getAlarmringpath());
		po.setAlarmusernames(ua.getAlarmusernames());
		po.setContent(ua.getContent());
		po.setAdddate(ua.getAdddate());
		po.setState(1);
		po.setLastalarmdate(0l);
		return po;
	}

	/**
	 * Checks if is default ring type.
	 * 
	 * @return true, if is default ring type
	 */
	public boolean isDefaultRingType() {
		// Defaults to true. It turns false only when a bean exists and its type differs from the
		// default ring path type id.
		boolean result = true;
		AlarmRingPathBean bean = getAlarmRingPathBean();
		// A null bean also counts as the default ring type.
		if (bean != null) {
			String type = StringUtil.nvl(bean.getType());
			if (!type.equals(AlarmRingPathTypeConstances.ALARM_RING_PATH_DEFAULT_TYPE.getId())) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Gets the lastalarmdate.
	 * 
	 * @return the lastalarmdate
	 */
	public Long getLastalarmdate() {
		return lastalarmdate;
	}

	/**
	 * Sets the lastalarmdate.
	 * 
	 * @param lastalarmdate
	 *            the new lastalarmdate
	 */
	public void setLastalarmdate(Long lastalarmdate) {
		this.lastalarmdate = lastalarmdate;
	}

	/**
	 * Gets the alarm ring path bean.
	 * 
	 * @return the alarm ring path bean
	 */
	public AlarmRingPathBean getAlarmRingPathBean() {
		// A ring path that is not JSON yields an empty bean instead of a parse attempt.
		return GuiJsonUtil.isJson(alarmringpath) ? GuiJsonUtil.jsonToJava(alarmringpath, AlarmRingPathBean.class) : new AlarmRingPathBean();
	}
}
