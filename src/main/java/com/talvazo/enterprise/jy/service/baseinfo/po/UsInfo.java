/*
 * Carries a user record: the stored columns listed in UsInfoHelper, plus many values filled only
 * at run time, such as push ids, counts, limits, a login token, region names and a child list.
 * toModel and toPo copy the same 23 fields into a new UsInfoModel or UsInfo, so every other field
 * starts at its default in the copy. getTablename picks an explicit table name when set and
 * otherwise asks TableUtil for one. getGuanaiInfoBean parses jsonData on each call, and the
 * class-level fastjson annotation leaves that property out when the object is serialized.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.console.pub.util.TableUtil;

import java.io.Serializable;
import java.util.List;

//用户信息表
@JSONType(ignores = { "guanaiInfoBean" })// fastjson 序列化时，不对改属性序列化
public class UsInfo extends AbstractPo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//主键
	private String id;
	//用户帐号
	private String phoneNumber;
	//密码(把绝密密码通过密钥进行加密)
	private String pwd;
	//密钥(32位密钥)
	private String pwdKey;
	//别名
	private String aliasName;
	//性别
	private String sex;
	//推荐人用户帐号
	private String introPersonTel;
	//绑定用户角色id
	private String roleId;
	//所在省份
	private String provinceId;
	//所在市
	private String cityId;
	//对应百度city_code代码
	private String cityCode;
	//注册时间
	private java.sql.Timestamp addDate;
	//用户头像
	private String logo;
	//用户状态
	private String userState;
	//修改人id
	private String editId;
	//修改时间
	private java.sql.Timestamp editDate;
	//入驻地址
	private String location;
	//省市
	private String locationstr;
	//名字（获取选中的mi）
	private String mjname;
	//出生日期
	private java.sql.Timestamp birthday;
	//编辑状态时，收藏数
	private Long bwcount;
	//上官/空间状态时丰缘的红点数
	private Long fyunreadcount;
	//上官/空间状态时，是否是当前用户的丰缘成员id
	private String fyuserrole;
	
	// Only read or written by getParams and setParams; neither copy method carries it over.
	private String[] params;
	
	@Override
	public String getId(){
		return id;
	}
	
    @Override
	public void setId(String id){
		this.id=id;
	}
	
	public String getPhoneNumber(){
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber){
		this.phoneNumber=phoneNumber;
	}
	
	public String getPwd(){
		return pwd;
	}
	
	public void setPwd(String pwd){
		this.pwd=pwd;
	}
	
	public String getPwdKey(){
		return pwdKey;
	}
	
	public void setPwdKey(String pwdKey){
		this.pwdKey=pwdKey;
	}
	
	public String getAliasName(){
		return aliasName;
	}
	
	public void setAliasName(String aliasName){
		this.aliasName=aliasName;
	}
	
	public String getSex(){
		return sex;
	}
	
	public void setSex(String sex){
		this.sex=sex;
	}
	
	public String getIntroPersonTel(){
		return introPersonTel;
	}
	
	public void setIntroPersonTel(String introPersonTel){
		this.introPersonTel=introPersonTel;
	}
	
	public java.sql.Timestamp getBirthday() {
		return birthday;
	}

	public void setBirthday(java.sql.Timestamp birthday) {
		this.birthday = birthday;
	}

	public String getRoleId(){
		return roleId;
	}
	
	public void setRoleId(String roleId){
		this.roleId=roleId;
	}
	
	public String getProvinceId(){
		return provinceId;
	}
	
	public void setProvinceId(String provinceId){
		this.provinceId=provinceId;
	}
	
	public String getCityId(){
		return cityId;
	}
	
	public void setCityId(String cityId){
		this.cityId=cityId;
	}
	
	public String getCityCode(){
		return cityCode;
	}
	
	public void setCityCode(String cityCode){
		this.cityCode=cityCode;
	}
	
	public java.sql.Timestamp getAddDate() {
		return addDate;
	}

	public void setAddDate(java.sql.Timestamp addDate) {
		this.addDate = addDate;
	}

	public String getLogo(){
		return logo;
	}
	
	public void setLogo(String logo){
		this.logo=logo;
	}
	
	public String getUserState(){
		return userState;
	}
	
	public void setUserState(String userState){
		this.userState=userState;
	}
	
	// Copies id through fyuserrole, 23 fields in all. Push ids, fyid, bbsid, shipid, children,
	// region names, limits, token fields, counts, contact fields, grade values and jsonData stay
	// unset in the model. The model's own counters stay at zero.
	public UsInfoModel toModel() {
		UsInfoModel obj = new UsInfoModel();
		obj.setId(id);
		obj.setPhoneNumber(phoneNumber);
		obj.setPwd(pwd);
		obj.setPwdKey(pwdKey);
		obj.setAliasName(aliasName);
		obj.setSex(sex);
		obj.setIntroPersonTel(introPersonTel);
		obj.setRoleId(roleId);
		obj.setProvinceId(provinceId);
		obj.setCityId(cityId);
		obj.setCityCode(cityCode);
		obj.setAddDate(addDate);
		obj.setLogo(logo);
		obj.setUserState(userState);
		obj.setEditDate(editDate) ;
		obj.setEditId(editId) ;
		obj.setLocation(location) ;
		obj.setLocationstr(locationstr) ;
		obj.setMjname(mjname) ;
		obj.setBirthday(birthday) ;
		obj.setBwcount(bwcount) ;
		obj.setFyunreadcount(fyunreadcount) ;
		obj.setFyuserrole(fyuserrole) ;
		return obj;
	}

	// Copies the same 23 fields as toModel into a new UsInfo. Fields left out, jsonData among
	// them, are null in the copy. Timestamps are shared by reference rather than duplicated.
	public UsInfo toPo(){
		UsInfo obj = new UsInfo();
		obj.setId(id);
		obj.setPhoneNumber(phoneNumber);
		obj.setPwd(pwd);
		obj.setPwdKey(pwdKey);
		obj.setAliasName(aliasName);
		obj.setSex(sex);
		obj.setIntroPersonTel(introPersonTel);
		obj.setRoleId(roleId);
		obj.setProvinceId(provinceId);
		obj.setCityId(cityId);
		obj.setCityCode(cityCode);
		obj.setAddDate(addDate);
		obj.setLogo(logo);
		obj.setUserState(userState);
		obj.setEditDate(editDate) ;
		obj.setEditId(editId) ;
		obj.setLocation(location) ;
		obj.setLocationstr(locationstr) ;
		obj.setMjname(mjname) ;
		obj.setBirthday(birthday) ;
		obj.setBwcount(bwcount) ;
		obj.setFyunreadcount(fyunreadcount) ;
		obj.setFyuserrole(fyuserrole) ;
		return obj;
	}
	
	
	public String getMjname() {
		return mjname;
	}

	public void setMjname(String mjname) {
		this.mjname = mjname;
	}

	// True when StringUtil.nvl of the id has length zero, so an empty id means the record has not
	// yet been stored.
	public boolean isAdd(){
		return (StringUtil.nvl(id).length() == 0);
	}

	@Override
	public String[] getParams() {
		return this.params ;
	}

	@Override
	public void setParams(String[] params) {
		this.params = params ;
		
	}
	//获取到当前表名
	@Override
	public String getTablename() {
		// tablename is inherited, not declared here. A set, non-empty value is returned as is.
		// Otherwise TableUtil.getNewTableName(this) is called again on every read, because its
		// result is never stored back.
		return StringUtil.nvl(this.tablename).length() == 0 ? TableUtil.getNewTableName(this) : tablename ;
	}

	public java.sql.Timestamp getEditDate() {
		return editDate;
	}

	public void setEditDate(java.sql.Timestamp editDate) {
		this.editDate = editDate;
	}

	public String getEditId() {
		return editId;
	}

	public void setEditId(String editId) {
		this.editId = editId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationstr() {
		return locationstr;
	}

	public void setLocationstr(String locationstr) {
		this.locationstr = locationstr;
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
	//百度推送标签  字符串用逗号分隔
	public String getPushtags() {
		return pushtags;
	}

	public void setPushtags(String pushtags) {
		this.pushtags = pushtags;
	}

	
	// Declared after their accessors. Column and type constants exist in UsInfoHelper, but neither
	// copy method carries these three fields.
	private String pushchanncelid ;
	private String pushuserid ;
	
	private String pushtags ;
	
	
	// Not copied by toModel or toPo; set only through their setters.
	private String fyid ;
	private String bbsid ;
	//收货地址id
	private String shipid ;
	
	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public String getBbsid() {
		return bbsid;
	}

	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}

	public String getShipid() {
		return shipid;
	}

	public void setShipid(String shipid) {
		this.shipid = shipid;
	}

	// 二级目录 同系列用子节点返回
	protected List<UsInfo> children ; 
	//丰缘logo
	protected String fylogo ;
	//丰缘名称
	protected String fyname ;
	
	//省市区
	protected String province ;
	// Plain name fields filled by callers, separate from the provinceId and cityId keys that the
	// copy methods carry.
	protected String city ;
	protected String district ;
	
	protected Integer notrealreg; //是否是真实注册用户  true 为微信匿名登录用户
	
	public List<UsInfo> getChildren() {
		return children;
	}

	public void setChildren(List<UsInfo> children) {
		this.children = children;
	}

	public String getFylogo() {
		return fylogo;
	}

	public void setFylogo(String fylogo) {
		this.fylogo = fylogo;
	}

	public String getFyname() {
		return fyname;
	}

	public void setFyname(String fyname) {
		this.fyname = fyname;
	}
	//从注册页面输入的手机号
	public String getRecode(){
		// Has no field or setter of its own. It always returns phoneNumber, so setPhoneNumber
		// changes what this returns.
		return this.phoneNumber;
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

	
	public String getBirthdayStr() {
		
		// Gives an empty string for a null birthday. Otherwise it passes the epoch milliseconds of
		// the Timestamp to TimeUtil.getDate, so a null never reaches the formatter.
		return (birthday == null) ? "":TimeUtil.getDate(birthday.getTime()) ;
	}

	public Integer getFymaxcount() {
		return fymaxcount;
	}

	public void setFymaxcount(Integer fymaxcount) {
		this.fymaxcount = fymaxcount;
	}

	public Integer getBbsmaxcount() {
		return bbsmaxcount;
	}

	public void setBbsmaxcount(Integer bbsmaxcount) {
		this.bbsmaxcount = bbsmaxcount;
	}

	public String getErcodelogo() {
		return ercodelogo;
	}

	public void setErcodelogo(String ercodelogo) {
		this.ercodelogo = ercodelogo;
	}

	public String getSwitchroute() {
		return switchroute;
	}

	public void setSwitchroute(String switchroute) {
		this.switchroute = switchroute;
	}

	public String getSwitchgps() {
		return switchgps;
	}

	public void setSwitchgps(String switchgps) {
		this.switchgps = switchgps;
	}
	
	// Limits and switches held only in memory; no column constant in UsInfoHelper names them and
	// neither copy method carries them.
	private Integer fymaxcount ;
	private Integer bbsmaxcount ;
	private String ercodelogo ;
	private String  switchroute ;
	private String  switchgps ;
	
	protected String usertoken ;//上官智能化用户操作标识
	protected String loginip ; //登录IP
	// A primitive long, so an unset value reads as 0 rather than null, unlike the Long counters in
	// this class.
	protected long today ; //今天操作时间
	protected String userfypower;//用户对丰缘权限判断 丰缘id,角色成员编号  逗号分隔

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getLoginip() {
		return loginip;
	}

	public void setLoginip(String loginip) {
		this.loginip = loginip;
	}

	public long getToday() {
		return today;
	}

	public void setToday(long today) {
		this.today = today;
	}

	public String getUserfypower() {
		return userfypower;
	}

	public void setUserfypower(String userfypower) {
		this.userfypower = userfypower;
	}

	public Long getBwcount() {
		return bwcount;
	}

	public void setBwcount(Long bwcount) {
		this.bwcount = bwcount;
	}

	public Long getFyunreadcount() {
		return fyunreadcount;
	}

	public void setFyunreadcount(Long fyunreadcount) {
		this.fyunreadcount = fyunreadcount;
	}

	public String getFyuserrole() {
		return fyuserrole;
	}

	public void setFyuserrole(String fyuserrole) {
		this.fyuserrole = fyuserrole;
	}

	// Nullable Integer that only its own setter fills; the copy methods leave it null.
	protected Integer year;

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getNotrealreg() {
		return notrealreg;
	}

	public void setNotrealreg(Integer notrealreg) {
		this.notrealreg = notrealreg;
	}

	public Long getSpaceprmax() {
		return spaceprmax;
	}

	public void setSpaceprmax(Long spaceprmax) {
		this.spaceprmax = spaceprmax;
	}

	public Long getSpaceprvalue() {
		return spaceprvalue;
	}

	public void setSpaceprvalue(Long spaceprvalue) {
		this.spaceprvalue = spaceprvalue;
	}

	// Both are nullable Longs that the copy methods do not carry, so a model built by toModel
	// shows null here.
	private Long spaceprmax ; //空间容量
	private Long spaceprvalue ; //空间当前容量

	// Contact fields kept only in memory, with no column constants in UsInfoHelper.
	private String qq ;
	private String email ;
	
	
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
	
	

	public Long getGradeValue() {
		return gradeValue;
	}

	public void setGradeValue(Long gradeValue) {
		this.gradeValue = gradeValue;
	}

	public Long getBiValue() {
		return biValue;
	}

	public void setBiValue(Long biValue) {
		this.biValue = biValue;
	}
	//积分等级
	private Long gradeValue ;
	//钱
	private Long biValue ;
	
	// Raw JSON text. It stays a string until getGuanaiInfoBean parses it, and toModel and toPo do
	// not copy it.
	private String jsonData ;
	//关爱人预约信息处理 json
	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	//通过将jsonData转换
	public GuanaiInfoBean getGuanaiInfoBean(){
		// Checks the text with GuiJsonUtil.isJson before parsing, so text that fails the check
		// yields null instead of a parse attempt. There is no cache, and each call parses jsonData
		// again.
		if(GuiJsonUtil.isJson(this.jsonData)){
			return GuiJsonUtil.jsonToJava(this.jsonData, GuanaiInfoBean.class) ;
		}
		return null ;
	}
}
