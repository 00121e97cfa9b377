/*
 * Data object for one family record, with its stored columns plus members, member relations and
 * fields computed for the current user. Apart from plain accessors, getSimpleAddress builds a
 * short place string from province, city and district, and falls back to a cut of address. The
 * @JSONType ignores entry keeps that derived value out of fastjson output. The id and params
 * accessors implement methods declared by AbstractPo.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * 家庭表，列见 FyBaseHelper；另带成员、关系和当前用户视角的字段。
 */
@JSONType(ignores = { "simpleAddress" })
public class FyBase extends AbstractPo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type; // 家庭类型 FyTypeConstances
	private String name;
	private String uniquename; // 家庭号
	private String userid; // 创建人
	private String address;
	private String province;
	private String city;
	private String district;
	private String location; // 坐标 "纬度,经度"
	private String intro;
	private Timestamp adddate;
	private String openflag;
	private String imid; // 群聊id
	private String logo;
	private String ercodelogo;
	// The counts are Long, so a missing count stays null rather than 0. Unboxing a null count to
	// long throws NullPointerException.
	private Long followcount;
	private Long bwcount;
	private Long bwcommentcount;
	private Long fanscount;
	private Long friendcount;
	private String citycode;
	private String childids; // 孩子的userid，逗号分隔
	private String nofriendbw;
	private Long gradevalue;

	// This field and the ones below are the extra, non-column data named in the class comment. The
	// object fields stay null unless they are filled.
	private List<UsInfo> fyUserLst; // 家庭成员
	private List<FyUserShip> fyUserShipLst; // 成员关系
	private String tofytype; // 与当前用户家庭的关系
	private String userlogo;
	private String username;
	private String klCode; // 口令
	private String klState;
	// A Double, so null can mean no distance is known.
	private Double distance; // 距当前位置（米）
	private String mutual; // 关注状态
	private String fansmutual; // 粉丝状态
	// A primitive int, so it reads 0 when never set.
	private int position; // 列表中的位置

	// Backs getParams and setParams. The same array is stored and returned without copying.
	private String[] params;

	// Implements AbstractPo's id accessor with the local field.
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUniquename() {
		return uniquename;
	}

	public void setUniquename(String uniquename) {
		this.uniquename = uniquename;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Timestamp getAdddate() {
		return adddate;
	}

	public void setAdddate(Timestamp adddate) {
		this.adddate = adddate;
	}

	public String getOpenflag() {
		return openflag;
	}

	public void setOpenflag(String openflag) {
		this.openflag = openflag;
	}

	public String getImid() {
		return imid;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getErcodelogo() {
		return ercodelogo;
	}

	public void setErcodelogo(String ercodelogo) {
		this.ercodelogo = ercodelogo;
	}

	public Long getFollowcount() {
		return followcount;
	}

	public void setFollowcount(Long followcount) {
		this.followcount = followcount;
	}

	public Long getBwcount() {
		return bwcount;
	}

	public void setBwcount(Long bwcount) {
		this.bwcount = bwcount;
	}

	public Long getBwcommentcount() {
		return bwcommentcount;
	}

	public void setBwcommentcount(Long bwcommentcount) {
		this.bwcommentcount = bwcommentcount;
	}

	public Long getFanscount() {
		return fanscount;
	}

	public void setFanscount(Long fanscount) {
		this.fanscount = fanscount;
	}

	public Long getFriendcount() {
		return friendcount;
	}

	public void setFriendcount(Long friendcount) {
		this.friendcount = friendcount;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getChildids() {
		return childids;
	}

	public void setChildids(String childids) {
		this.childids = childids;
	}

	public String getNofriendbw() {
		return nofriendbw;
	}

	public void setNofriendbw(String nofriendbw) {
		this.nofriendbw = nofriendbw;
	}

	public Long getGradevalue() {
		return gradevalue;
	}

	public void setGradevalue(Long gradevalue) {
		this.gradevalue = gradevalue;
	}

	public List<UsInfo> getFyUserLst() {
		return fyUserLst;
	}

	public void setFyUserLst(List<UsInfo> fyUserLst) {
		this.fyUserLst = fyUserLst;
	}

	public List<FyUserShip> getFyUserShipLst() {
		return fyUserShipLst;
	}

	public void setFyUserShipLst(List<FyUserShip> fyUserShipLst) {
		this.fyUserShipLst = fyUserShipLst;
	}

	public String getTofytype() {
		return tofytype;
	}

	public void setTofytype(String tofytype) {
		this.tofytype = tofytype;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getKlCode() {
		return klCode;
	}

	public void setKlCode(String klCode) {
		this.klCode = klCode;
	}

	public String getKlState() {
		return klState;
	}

	public void setKlState(String klState) {
		this.klState = klState;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getMutual() {
		return mutual;
	}

	public void setMutual(String mutual) {
		this.mutual = mutual;
	}

	public String getFansmutual() {
		return fansmutual;
	}

	public void setFansmutual(String fansmutual) {
		this.fansmutual = fansmutual;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 省市区：省与市相同时只写一次；三者皆空时取 address 截到第一个“区/县/市”。
	 */
	public String getSimpleAddress() {
		String p = StringUtil.nvl(province);
		String c = StringUtil.nvl(city);
		// Each part goes through nvl first. When province equals city, only city is written: P, P,
		// D gives "PD", and P, C, D gives "PCD".
		String result = p.equals(c) ? c + StringUtil.nvl(district) : p + c + StringUtil.nvl(district);
		// address is consulted only when province, city and district together give an empty
		// string.
		if (result.length() == 0) {
			String tt = StringUtil.nvl(address);
			// The check is > 0, so a marker at index 0 is ignored. 区 is tried before 县, and 县
			// before 市, whatever their positions. Example: "X市Y区Z路" gives "X市Y区", and "X市Z路" gives
			// "X市". When no marker is found, the result stays empty.
			if (tt.indexOf("区") > 0) {
				result = tt.substring(0, tt.indexOf("区") + 1);
			} else if (tt.indexOf("县") > 0) {
				result = tt.substring(0, tt.indexOf("县") + 1);
			} else if (tt.indexOf("市") > 0) {
				result = tt.substring(0, tt.indexOf("市") + 1);
			}
		}
		return result;
	}

	@Override
	public String[] getParams() {
		return this.params;
	}

	@Override
	public void setParams(String[] params) {
		this.params = params;
	}
}
