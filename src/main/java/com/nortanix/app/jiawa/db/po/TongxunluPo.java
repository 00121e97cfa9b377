/*
 * Serializable contact record with phone, name, sex and info, constructed with the name tongxunlu
 * for AbstractDbPo.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 手机通讯录
 */
public class TongxunluPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String phone;
	private String name;
	private String sex;
	/** 姓名拼音 **/
	private String info;

	public TongxunluPo() {
		super("tongxunlu");
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * The phone number is the key: getId returns it and getkeyName returns 'phone', so two
	 * contacts with the same number count as one record.
	 */
	@Override
	public String getId() {
		return phone;
	}

	@Override
	public String getkeyName() {
		return "phone";
	}

}
