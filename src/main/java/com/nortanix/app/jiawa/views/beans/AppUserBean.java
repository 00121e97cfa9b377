/*
 * Holds one contact or family entry as plain serializable fields with getters and setters, so it
 * can be passed between screens and sorted for selection lists. getBirthdaystr is the only derived
 * value: it formats the millisecond birthday through DateUtil and gives an empty string when no
 * birthday is set.
 */
package com.nortanix.app.jiawa.views.beans;

import com.nortanix.app.jiawa.tools.DateUtil;
import java.io.Serializable;
import java.util.Date;

/**
 * 通讯录联系人或家庭成员，用于选择和邀请
 */
public class AppUserBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String userlogo;
	/** 生日，毫秒 **/
	private long userbirthday;
	/** 通讯录中的姓名 **/
	private String name;
	private String phone;
	private String sex;
	/** 姓名拼音，用于排序和索引 **/
	private String header;
	/** 是否已在家庭中 **/
	private boolean infy;
	private String fyid;
	private String fyname;
	private String fylogo;
	/**
	 * The shown code gives no meaning to fytype values; it is only stored and returned.
	 */
	private int fytype;
	/** 0 成员，1 家庭 **/
	private int type;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public long getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(long userbirthday) {
		this.userbirthday = userbirthday;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public boolean isInfy() {
		return infy;
	}

	public void setInfy(boolean infy) {
		this.infy = infy;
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

	public int getFytype() {
		return fytype;
	}

	public void setFytype(int fytype) {
		this.fytype = fytype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBirthdaystr() {
		// Any value below 1, including the default 0, counts as no birthday and yields an empty
		// string instead of a formatted epoch date.
		return userbirthday >= 1 ? DateUtil.formatDateShort(new Date(userbirthday)) : "";
	}

}
