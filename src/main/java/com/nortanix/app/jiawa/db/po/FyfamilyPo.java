/*
 * Holds one family row for the "fy_family" table, mixing stored columns with display values such
 * as unread counts, the creator's name and logo, and a member list. setChildren pushes the
 * family's current name and logo into each member object, so name and logo should be set before
 * members are attached. getSimpleAddress builds short location text from province, city and
 * district. When all three are empty it falls back to a cut of the free-form address. hasChild
 * tests whether an id is in the comma-separated childids string.
 */
package com.nortanix.app.jiawa.db.po;

import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭数据
 */
public class FyfamilyPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key value returned by the getId override below; setId is the only writer.
	 */
	private String id;

	private String name;

	private String logo;
	/**
	 * 家庭类型
	 */
	private String fytype;
	/**
	 * 唯一名称
	 */
	private String uniquename;

	/**
	 * 创建者userid
	 */
	private String userid;

	/**
	 * Overrides the base accessor so the base class is handed this row's own id field.
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * 说明
	 */
	private String intro;

	/**
	 * 家人标识
	 */
	private int fyflag;
	/**
	 * 即时通信群IM
	 */
	private String imid;
	/**
	 * 添加时间
	 */
	private long adddate;
	/**
	 * 家庭位置
	 */
	private String address;
	/**
	 * 家庭坐标
	 */
	private String location;
	/**
	 * 家庭子项目，逗号分隔的id
	 */
	private String childids;
	/**
	 * 管理员家庭对API中使用
	 */
	private String tofytype;
	/**
	 * 未读通知数量
	 */
	private int unreadnoticecount;
	/**
	 * 未读文件数量
	 */
	private int unreadfilecount;
	/**
	 * 未读照片数量
	 */
	private int unreadphotocount;
	/**
	 * 未读视频数量
	 */
	private int unreadvideocount;
	/**
	 * 博文数量
	 */
	private long bwcount;
	/**
	 * 博文未读评论数量
	 */
	private long bwcommentcount;
	/**
	 * 用户logo
	 */
	private String userlogo;
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 邀请二维码
	 */
	private String ercodelogo;
	/**
	 * VIP状态
	 */
	private String klstate;

	/**
	 * vip编号
	 */
	private String klcode;

	public String getErcodelogo() {
		return ercodelogo;
	}

	public void setErcodelogo(String ercodelogo) {
		this.ercodelogo = ercodelogo;
	}

	public String getKlstate() {
		return klstate;
	}

	public void setKlstate(String klstate) {
		this.klstate = klstate;
	}

	public String getKlcode() {
		return klcode;
	}

	public void setKlcode(String klcode) {
		this.klcode = klcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFytype() {
		return fytype;
	}

	public void setFytype(String fytype) {
		this.fytype = fytype;
	}

	/**
	 * 要保存的表名,如用户表 user
	 */
	public FyfamilyPo() {
		// Hands the literal table name to the base constructor; every instance is bound to
		// "fy_family".
		super("fy_family");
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getFyflag() {
		return fyflag;
	}

	public void setFyflag(int fyflag) {
		this.fyflag = fyflag;
	}

	public String getImid() {
		return imid;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getChildids() {
		return childids;
	}

	public void setChildids(String childids) {
		this.childids = childids;
	}

	/**
	 * Passes the raw adddate long to TimeUtil.getChatTime on each call; the stored value is not
	 * changed.
	 */
	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}

	/**
	 * Holds the list reference passed to setChildren, not a copy, so the caller's later edits to
	 * that list are visible here.
	 */
	private List<FyfamilyusersPo> children;

	public List<FyfamilyusersPo> getChildren() {
		return children;
	}

	public void setChildren(List<FyfamilyusersPo> children) {
		this.children = children;
		// A null list is stored as null and skipped; an empty list needs no copying.
		if (this.children != null) {
			for (FyfamilyusersPo fp : this.children) {
				// Name and logo are read at the moment of this call, so a later setName or setLogo
				// does not reach members already attached; call setChildren again to refresh them.
				fp.setFyname(getName());
				fp.setFylogo(getLogo());
			}
		}
	}

	/**
	 * 省份
	 */
	private String province;

	/**
	 * 城市
	 */
	private String city;
	/**
	 * 区
	 */
	private String district;
	/**
	 * 城市代码
	 */
	private String citycode;

	/**
	 * The getter passes the field through StringUtil.nvl while the setter stores the raw value, so
	 * the field and getter can differ; district and city behave the same way.
	 */
	public String getProvince() {
		return StringUtil.nvl(province);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return StringUtil.nvl(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return StringUtil.nvl(district);
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Unlike province, city and district, citycode is returned raw with no nvl.
	 */
	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getTofytype() {
		return tofytype;
	}

	public void setTofytype(String tofytype) {
		this.tofytype = tofytype;
	}

	public int getUnreadnoticecount() {
		return unreadnoticecount;
	}

	public void setUnreadnoticecount(int unreadnoticecount) {
		this.unreadnoticecount = unreadnoticecount;
	}

	public int getUnreadfilecount() {
		return unreadfilecount;
	}

	public void setUnreadfilecount(int unreadfilecount) {
		this.unreadfilecount = unreadfilecount;
	}

	public int getUnreadphotocount() {
		return unreadphotocount;
	}

	public void setUnreadphotocount(int unreadphotocount) {
		this.unreadphotocount = unreadphotocount;
	}

	public int getUnreadvideocount() {
		return unreadvideocount;
	}

	public void setUnreadvideocount(int unreadvideocount) {
		this.unreadvideocount = unreadvideocount;
	}

	public long getBwcount() {
		return bwcount;
	}

	public void setBwcount(long bwcount) {
		this.bwcount = bwcount;
	}

	public long getBwcommentcount() {
		return bwcommentcount;
	}

	public void setBwcommentcount(long bwcommentcount) {
		this.bwcommentcount = bwcommentcount;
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

	/**
	 * 获取简单地址，省份或城市，区
	 */
	public String getSimpleAddress() {
		// The nvl results are used directly with equals and length, so this method relies on them
		// being non-null strings.
		String p = StringUtil.nvl(province);
		String c = StringUtil.nvl(city);
		String result = "";
		// Equal province and city avoids repeating the name: province "北京市", city "北京市" and
		// district "朝阳区" give "北京市朝阳区".
		if (p.equals(c)) {
			result = c + StringUtil.nvl(district);
		} else {
			// Different values are joined in order: "广东省" + "深圳市" + "南山区" gives "广东省深圳市南山区".
			result = p + c + StringUtil.nvl(district);
		}
		// The address fallback runs only when all three parts produced nothing.
		if (result.length() == 0) {
			String tt = StringUtil.nvl(this.getAddress());
			if (tt.length() > 0) {
				// Tries 区, then 县, then 市, keeping text up to and including the first match.
				// "深圳市南山区科技园" gives "深圳市南山区" because 区 wins over the earlier 市. The test is > 0,
				// so a marker at position 0 is not used. If no marker is found, the result stays
				// empty.
				if (tt.indexOf("区") > 0) {
					result = tt.substring(0, tt.indexOf("区") + 1);
				} else if (tt.indexOf("县") > 0) {
					result = tt.substring(0, tt.indexOf("县") + 1);
				} else if (tt.indexOf("市") > 0) {
					result = tt.substring(0, tt.indexOf("市") + 1);
				}
			}
		}
		return result;
	}

	/**
	 * 家庭是否有子项目
	 */
	public boolean hasChild(String id) {
		// Splits childids on commas and looks for id among the pieces; "a,b,c" with "b" yields
		// true.
		String[] ids = StringUtil.split(childids, ",");
		return StringUtil.contains(ids, id);
	}
}
