/*
 * Carries one member's account details: user profile fields, the current Fy membership, push
 * identifiers, grade and bi values, the guanai bean and the list of children. Apart from two
 * derived getters, every accessor stores or returns its field unchanged. getBirthdaystr formats
 * the numeric birthday through DateUtil, and getFyChengyuanPowerBean parses the personpower JSON
 * text into an FyUserPowerBean on each call. Nothing is validated or copied on the way in, so list
 * and bean fields share references with whoever set them.
 */
package com.nortanix.app.jiawa.views.beans;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.bean.FyUserPowerBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.GuanaiInfoBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserHeart;
import com.nortanix.app.jiawa.tools.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Fy成员信息，可直接登录的账号信息
 * 
 */
public class FyUserDetailBean extends com.talvazo.enterprise.console.buz.core.vo.AbstractVo {

	private static final long serialVersionUID = 1L;
	// 用户信息...........begin
	private String userid;
	private String telno;
	private String username;
	private String userlogo;
	private String roleid;
	private String citycode;
	private UserHeart heart; // 用户上次地理信息
	private String sex; // 性别
	private String ercodelogo; // 二维码信息
	private String qq;
	/**
	 * Kept as epoch milliseconds, since getBirthdaystr passes it to new Date(long); being a
	 * nullable Long, an unset value stays distinct from 0.
	 */
	private Long birthday; // 生日
	private String email;
	/**
	 * Stored as raw JSON text and parsed only on demand by getFyChengyuanPowerBean.
	 */
	private String personpower;// 个人权限、权限范围
	private String userstate; // 用户状态

	// 用户信息........end
	private String shipid;// 当前FY成员ID
	private String mjname;
	private String fyid; // 当前Fy
	private String fyname;
	private String fylogo;

	private String pushchanncelid;
	private String pushuserid;
	private String pushtags;

	/**
	 * Kept as text, unlike birthday, so no date formatting is applied to it here.
	 */
	private String adddate;

	/**
	 * These primitive longs default to 0 when never set, so a missing value cannot be told apart
	 * from a real zero.
	 */
	private long gradeValue;
	private long biValue;

	// 关爱人信息
	private GuanaiInfoBean guanaibean;
	// 关联子爱信息，我可以管理的子爱
	List<UsInfo> children;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMjname() {
		return mjname;
	}

	public void setMjname(String mjname) {
		this.mjname = mjname;
	}

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public String getFyname() {
		return fyname;
	}

	public void setFyname(String fyname) {
		this.fyname = fyname;
	}

	public String getFylogo() {
		return fylogo;
	}

	public void setFylogo(String fylogo) {
		this.fylogo = fylogo;
	}

	public String getPushchanncelid() {
		return pushchanncelid;
	}

	public void setPushchanncelid(String pushchanncelid) {
		this.pushchanncelid = pushchanncelid;
	}

	public String getPushuserid() {
		return pushuserid;
	}

	public void setPushuserid(String pushuserid) {
		this.pushuserid = pushuserid;
	}

	public String getPushtags() {
		return pushtags;
	}

	public void setPushtags(String pushtags) {
		this.pushtags = pushtags;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public Long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}

	public String getShipid() {
		return shipid;
	}

	public void setShipid(String shipid) {
		this.shipid = shipid;
	}

	public UserHeart getHeart() {
		return heart;
	}

	public void setHeart(UserHeart heart) {
		this.heart = heart;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getGradeValue() {
		return gradeValue;
	}

	public void setGradeValue(long gradeValue) {
		this.gradeValue = gradeValue;
	}

	/**
	 * Static accessor that exposes the serialization constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBirthdaystr() {
		// Returns an empty string when birthday is null or less than 1, so an epoch value of 0
		// also prints as empty. Otherwise the layout comes from DateUtil.formatDateShort.
		return (this.birthday != null && this.birthday >= 1) ? DateUtil.formatDateShort(new Date(this.birthday)) : "";
	}

	public long getBiValue() {
		return biValue;
	}

	public void setBiValue(long biValue) {
		this.biValue = biValue;
	}

	public String getErcodelogo() {
		return ercodelogo;
	}

	public void setErcodelogo(String ercodelogo) {
		this.ercodelogo = ercodelogo;
	}

	public String getUserstate() {
		return userstate;
	}

	public void setUserstate(String userstate) {
		this.userstate = userstate;
	}

	public String getPersonpower() {
		return personpower;
	}

	public void setPersonpower(String personpower) {
		this.personpower = personpower;
	}

	/**
	 * 获取我的权限Bean
	 * 
	 * @return
	 */
	public FyUserPowerBean getFyChengyuanPowerBean() {
		// Parses anew on each call and returns null when isJson rejects the text. Changes to the
		// returned bean are therefore not written back into personpower.
		return (GuiJsonUtil.isJson(personpower)) ? GuiJsonUtil.jsonToJava(personpower, FyUserPowerBean.class) : null;
	}

	public GuanaiInfoBean getGuanaibean() {
		return guanaibean;
	}

	public void setGuanaibean(GuanaiInfoBean guanaibean) {
		this.guanaibean = guanaibean;
	}

	public List<UsInfo> getChildren() {
		return children;
	}

	/**
	 * The caller's list reference is stored as given, so later edits to that list show through
	 * getChildren.
	 */
	public void setChildren(List<UsInfo> children) {
		this.children = children;
	}

}
