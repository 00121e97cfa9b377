/*
 * Holds one account row for the "user" table. It covers login fields, profile, location, device
 * and push ids, setting switches, and counters. Most members are plain accessors, but a few derive
 * display values. getJ_usernameJiami masks the username, getMajia falls back to bundled text,
 * getBirthdaystr formats the birthday, and getBwcount treats a missing count as zero.
 * getJ_usernameJiami and getBwcount also write back to their fields, so reading can change stored
 * state.
 */
package com.nortanix.app.jiawa.db.po;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户表
 */
public class UserPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key value returned by the getId override.
	 */
	private String id;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String j_username;
	private String j_password;
	/**
	 * 启用自动登录
	 */
	private int autologin;

	public String getJ_username() {
		return j_username;
	}

	/**
	 * 用户名中间部分以***遮盖
	 */
	public String getJ_usernameJiami() {
		// Normalizes the field in place, so after this call getJ_username returns the nvl result
		// rather than a possible null.
		j_username = StringUtil.nvl(j_username);
		// For 11 or more chars, keeps indices 0-2, inserts "***", then keeps indices 9-10:
		// "abcdefghijk" becomes "abc***jk". Indices 3-8 and anything past index 10 are dropped, so
		// "abcdefghijklm" also gives "abc***jk". Shorter names come back unmasked.
		return (j_username.length() >= 11) ? (j_username.substring(0, 3)
				+ "***" + j_username.substring(9, 11)) : j_username;
	}

	public void setJ_username(String j_username) {
		this.j_username = j_username;
	}

	public String getJ_password() {
		return j_password;
	}

	public void setJ_password(String j_password) {
		this.j_password = j_password;
	}

	public String getJ_checkcode() {
		return j_checkcode;
	}

	public void setJ_checkcode(String j_checkcode) {
		this.j_checkcode = j_checkcode;
	}

	public String getJ_name() {
		return j_name;
	}

	public void setJ_name(String j_name) {
		this.j_name = j_name;
	}

	public String getJ_sex() {
		return j_sex;
	}

	public void setJ_sex(String j_sex) {
		this.j_sex = j_sex;
	}

	public String getJ_roleid() {
		return j_roleid;
	}

	public void setJ_roleid(String j_roleid) {
		this.j_roleid = j_roleid;
	}

	public String getJ_reccode() {
		return j_reccode;
	}

	public void setJ_reccode(String j_reccode) {
		this.j_reccode = j_reccode;
	}

	public String getLatlon() {
		return latlon;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	private String j_checkcode;
	private String j_name;
	private String j_sex;
	/**
	 * 用户角色
	 */
	private String j_roleid;
	private String j_reccode;
	/**
	 * 经纬度
	 */
	private String latlon;
	/**
	 * 省市代码
	 */
	private String citycode;

	/**
	 * getBirthdaystr treats this value as milliseconds for java.util.Date; null or a value below 1
	 * counts as unset.
	 */
	public Long getJ_birthday() {
		return j_birthday;
	}

	public void setJ_birthday(Long j_birthday) {
		this.j_birthday = j_birthday;
	}

	public String getJ_qq() {
		return j_qq;
	}

	public void setJ_qq(String j_qq) {
		this.j_qq = j_qq;
	}

	public String getJ_email() {
		return j_email;
	}

	public void setJ_email(String j_email) {
		this.j_email = j_email;
	}

	private Long j_birthday;
	private String j_qq;
	private String j_email;
	/**
	 * 省份
	 */
	private String province;

	/**
	 * 城市
	 */
	private String city;

	/**
	 * 详细地址
	 */
	private String address;

	/**
	 * 设备类型
	 */
	private String devicetype;

	/**
	 * 设备id
	 */
	private String deviceid;

	/**
	 * 推送 Channelid
	 */
	private String pushchannelid;

	/**
	 * 推送 Userid
	 */
	private String pushuserid;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getPushchannelid() {
		return pushchannelid;
	}

	public void setPushchannelid(String pushchannelid) {
		this.pushchannelid = pushchannelid;
	}

	public String getPushuserid() {
		return pushuserid;
	}

	public void setPushuserid(String pushuserid) {
		this.pushuserid = pushuserid;
	}

	public int getAutologin() {
		return autologin;
	}

	public void setAutologin(int autologin) {
		this.autologin = autologin;
	}

	/**
	 * 要保存的表名,如用户表 user
	 */
	public UserPo() {
		// Binds every instance to the "user" table name through the base constructor.
		super("user");

	}

	/**
	 * BI值
	 */
	private long j_bivalue;

	/**
	 * A primitive long, so it reads 0 until set, unlike the boxed counters further down.
	 */
	public long getJ_bivalue() {
		return j_bivalue;
	}

	public void setJ_bivalue(long j_bivalue) {
		this.j_bivalue = j_bivalue;
	}

	/**
	 * 推送开关
	 */
	private int switchpush;

	/**
	 * switchpush is an int, while switchroute and switchgps are Strings, so each switch must be
	 * compared with its own type.
	 */
	public int getSwitchpush() {
		return switchpush;
	}

	public void setSwitchpush(int switchpush) {
		this.switchpush = switchpush;
	}

	/**
	 * 用户logo
	 */
	private String logo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * 公开的宝贝ID
	 */
	private String openfyid;

	public String getOpenfyid() {
		return openfyid;
	}

	public void setOpenfyid(String openfyid) {
		this.openfyid = openfyid;
	}

	/**
	 * 字体大小
	 */
	private int fontsize;

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	/**
	 * 提醒距离
	 */
	private String distruct;

	public String getDistruct() {
		return distruct;
	}

	public void setDistruct(String distruct) {
		this.distruct = distruct;
	}

	/**
	 * 路径开关
	 */
	private String switchroute;

	public String getSwitchroute() {
		return switchroute;
	}

	public void setSwitchroute(String switchroute) {
		this.switchroute = switchroute;
	}

	/**
	 * 经验值
	 */
	private long gradevalue;

	public long getGradevalue() {
		return gradevalue;
	}

	public void setGradevalue(long gradevalue) {
		this.gradevalue = gradevalue;
	}

	private String j_majia;

	/**
	 * Raw stored value; getMajia is the accessor that supplies a default when this is empty.
	 */
	public String getJ_majia() {
		return j_majia;
	}

	public void setJ_majia(String j_majia) {
		this.j_majia = j_majia;
	}

	private String switchgps;

	public String getSwitchgps() {
		return switchgps;
	}

	public void setSwitchgps(String switchgps) {
		this.switchgps = switchgps;
	}

	/**
	 * 获取马甲标识，未设置时取默认文字
	 */
	public String getMajia() {
		// Normalizes the stored mark first, so null and empty both take the default branch.
		String majia = StringUtil.nvl(getJ_majia());
		if (majia.length() == 0) {
			// Resolves the key "$bbs.topic.mjn" against the BaseApplication singleton's context.
			// The application instance must exist when this runs.
			majia = StringBundleUtil
					.bundle(BaseApplication.getInstance()
							.getApplicationContext(), "$bbs.topic.mjn");
		}
		return majia;
	}

	public String getBirthdaystr() {
		// Null, 0 or a negative value gives ""; otherwise the millis are formatted by
		// DateUtil.formatDateShort.
		return (j_birthday == null || j_birthday.longValue() < 1) ? ""
				: DateUtil.formatDateShort(new Date(j_birthday.longValue()));
	}

	/**
	 * 用户登录令牌
	 */
	private String usertoken;

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	/**
	 * 我的博文数量
	 */
	private Long bwcount;

	public Long getBwcount() {
		// Stores 0L into the field when it is null, so the first read turns a missing count into a
		// persisted zero.
		if (bwcount == null) {
			bwcount = 0L;
		}
		return bwcount;
	}

	public void setBwcount(Long bwcount) {
		this.bwcount = bwcount;
	}

	/**
	 * 家庭未读消息数量
	 */
	private Long fyunreadcount;

	public Long getFyunreadcount() {
		// Returned as is with no default, so unlike getBwcount it may return null.
		return fyunreadcount;
	}

	public void setFyunreadcount(Long fyunreadcount) {
		this.fyunreadcount = fyunreadcount;
	}

	/**
	 * 二维码地址
	 */
	private String ercodeurl;

	public String getErcodeurl() {
		return ercodeurl;
	}

	public void setErcodeurl(String ercodeurl) {
		this.ercodeurl = ercodeurl;
	}

	/**
	 * 新的家庭消息数量
	 */
	private int newfymsgcount;

	public int getNewfymsgcount() {
		// A primitive int, so an unset count reads 0.
		return newfymsgcount;
	}

	public void setNewfymsgcount(int newfymsgcount) {
		this.newfymsgcount = newfymsgcount;
	}

	/**
	 * 新的系统消息
	 */
	private int newmsgcount;

	public int getNewmsgcount() {
		return newmsgcount;
	}

	public void setNewmsgcount(int newmsgcount) {
		this.newmsgcount = newmsgcount;
	}

}
