/*
 * Represents one user's membership row in the "fy_family_users" table. It carries that user's
 * profile fields plus the family name and logo, which FyfamilyPo.setChildren copies in. The row
 * reports userid both as its key name and as its id value. toUserIdMapping copies the profile into
 * a UsInfo, and getShipusernameFormat picks the name to display.
 */
package com.nortanix.app.jiawa.db.po;

import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 用户家庭关系表
 */
public  class FyfamilyusersPo extends AbstractDbPo implements Serializable{
	private static final long serialVersionUID = 1L;

	private  String fyid;

    private  String userid;

    private String username;

    private String userlogo;

    private String telno;

    private String sex;

    private String mjname;
    private  String shipid;

    public  String getFyid() {
        return fyid;
    }

    public  void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public  String getUserid() {
        return userid;
    }

    public  void setUserid(String userid) {
        this.userid = userid;
    }

    public  String getUsername() {
        return username;
    }

    public  void setUsername(String username) {
        this.username = username;
    }

    public  String getUserlogo() {
        return userlogo;
    }

    public  void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public  String getTelno() {
        return telno;
    }

    public  void setTelno(String telno) {
        this.telno = telno;
    }

    public  String getSex() {
        return sex;
    }

    public  void setSex(String sex) {
        this.sex = sex;
    }

    public  String getMjname() {
        return mjname;
    }

    public  void setMjname(String mjname) {
        this.mjname = mjname;
    }

    public  String getShipid() {
        return shipid;
    }

    public  void setShipid(String shipid) {
        this.shipid = shipid;
    }

    public  Long getBirthday() {
        return birthday;
    }

    public  void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    /**
     * Read as milliseconds by toUserIdMapping's Timestamp; it is a boxed Long, so it may be null.
     */
    private Long birthday;
	/**
	 * 家庭名称
	 */
	protected String fyname;
	/**
	 * 家庭logo
	 */
	protected String fylogo;
	/**
	 * 用户状态
	 */
	private String userstate;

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

	public String getUserstate() {
		return userstate;
	}

	public void setUserstate(String userstate) {
		this.userstate = userstate;
	}

	/**
	 * 要保存的表名,如用户表 user
	 */
	public FyfamilyusersPo() {
		super("fy_family_users");
	}

	/**
	 * 用户昵称
	 */
	private String shipusername;

	public String getShipusername() {
		// Unlike getShipusernameFormat, this only returns the nvl result and leaves the field
		// untouched.
		return StringUtil.nvl(shipusername);
	}

	public String getShipusernameFormat() {
		// Writes the nvl result back into the field, so calling this getter can change the stored
		// value.
		shipusername = StringUtil.nvl(shipusername);
		// An empty nickname falls back to nvl(username); a member with no nickname shows its
		// username.
		return (shipusername.length() == 0) ? StringUtil.nvl(username)
				: shipusername;
	}

	public void setShipusername(String shipusername) {
		this.shipusername = shipusername;
	}

	/**
	 * 获取关联表信息
	 */
	public UsInfo toUserIdMapping() {
		// Only id, sex, birthday, alias name and logo are copied; any other UsInfo fields keep
		// whatever the UsInfo constructor leaves.
		UsInfo po = new UsInfo();
		po.setId(getUserid());
		po.setSex(getSex());
		// getBirthday() is unboxed for the Timestamp constructor, so birthday must be set before
		// calling. A null value throws NullPointerException.
		po.setBirthday(new Timestamp(this.getBirthday()));
		po.setAliasName(getUsername());
		po.setLogo(getUserlogo());
		return po;
	}

	@Override
	public String getkeyName() {
		return "userid";
	}

	@Override
	public String getId() {
		return userid;
	}
}
