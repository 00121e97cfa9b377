/*
 * Models one post as a row for table bw_base, whose row key is made of id and adddate, along with
 * extra author, family and interaction fields set by callers. The rich_obj JSON string is parsed
 * on demand into one of three bean types. The image count and the photo and video checks all build
 * on the BwRichObjBean parse. Several to... methods copy key fields into related records such as
 * BwUserAct, FyTypeBw, UserBwSel and BwUserSel.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.bean.BwRichActBean;
import com.talvazo.enterprise.jy.service.familyinfo.bean.BwRichObjBean;
import com.talvazo.enterprise.jy.service.familyinfo.bean.BwVoteBean;

import java.util.List;

/**
 * Each name matches a computed getter below; without this list, serializing a post would call
 * those getters, parse rich_obj, and write the results as extra fields.
 */
@JSONType(ignores={"imgurljsonProductImages","imgurljsonCount","simpleAddress","bwRichObjBean","bwVoteBean","bwRichActBean"})//不把这些属性加入到json里
public class BwBase extends NosqlPo{
	private static final long serialVersionUID = 1L;

	private String id;//bwid
	private String content;
	private String rich_type;//富媒体类型
	private String rich_obj;//富媒体内容:json
	private String location;
	private String locationstr;
	private String type;
	// Counts are boxed, so they may be null in storage; their getters report null as 0.
	private Long commentcount;
	private Long favcount;
	private Long praisecount;
	private String userid;
	private Long adddate;
	private String openrange;
	private String fyids;
	private String syncbbsids;
	private String syncchildrecoredids; 
	
	// The fields from here to praiseUserLst are protected, so subclasses can set them directly;
	// none of them is set by the shown methods.
	protected String usersex;
	protected String username;
	protected String userlogo;
	protected String userfyid;
	protected String userfyname;
	protected String userfylogo;
	protected Long userbirthday;
	
	protected String midfyid;
	protected String midfyname;
	protected String midfylogo;
	
	// Both flags start as false, so their getters return false, not null, until a caller sets
	// them.
	protected Boolean favable=false;
	protected Boolean praiseable=false;
	
	protected List<BwComment> commentLst;

	protected List<UsInfo> praiseUserLst;
	
	private String friendtype;
   
	@Override
    public String[] getRowKeyNames() {
        // The names id and adddate match the two fields that toRowKey copies.
        final String[] result = {"id","adddate"};
        return result;
    }
	
	// Builds a fresh BwBase carrying only the row-key fields; every other field keeps its default,
	// including favable and praiseable at false.
	public BwBase toRowKey(){
		BwBase po = new BwBase();
		po.setId(this.id);
		po.setAdddate(this.adddate);
		return po;
	}
	
	@Override
	public String getTablename(){
		return "bw_base";
	}
	
	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Long getCommentcount() {
		// Null becomes 0, so unboxing the result never meets null; favcount and praisecount follow
		// the same rule.
		return commentcount==null? 0 : commentcount;
	}
	public void setCommentcount(Long commentcount) {
		this.commentcount = commentcount;
	}
	public Long getFavcount() {
		return favcount==null? 0 : favcount;
	}
	public void setFavcount(Long favcount) {
		this.favcount = favcount;
	}
	public Long getPraisecount() {
		return praisecount==null? 0 : praisecount;
	}
	public void setPraisecount(Long praisecount) {
		this.praisecount = praisecount;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	@Override
	public Long getAdddate() {
		return adddate;
	}
	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	public String getOpenrange() {
		return openrange;
	}
	public void setOpenrange(String openrange) {
		this.openrange = openrange;
	}
	public String getFyids() {
		return fyids;
	}
	public void setFyids(String fyids) {
		this.fyids = fyids;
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
	public String getUserfyid() {
		return userfyid;
	}
	public void setUserfyid(String userfyid) {
		this.userfyid = userfyid;
	}
	public String getUserfyname() {
		return userfyname;
	}
	public void setUserfyname(String userfyname) {
		this.userfyname = userfyname;
	}
	
	public String getUserfylogo() {
		return userfylogo;
	}
	public void setUserfylogo(String userfylogo) {
		this.userfylogo = userfylogo;
	}
	
	public String getLocationstr() {
		return locationstr;
	}
	public void setLocationstr(String locationstr) {
		this.locationstr = locationstr;
	}
	
	public Boolean getFavable() {
		return favable;
	}
	public void setFavable(Boolean favable) {
		this.favable = favable;
	}
	public Boolean getPraiseable() {
		return praiseable;
	}
	public void setPraiseable(Boolean praiseable) {
		this.praiseable = praiseable;
	}
	
	public String getFriendtype() {
		return friendtype;
	}
	public void setFriendtype(String friendtype) {
		this.friendtype = friendtype;
	}
	public String getSyncbbsids() {
		return syncbbsids;
	}
	public void setSyncbbsids(String syncbbsids) {
		this.syncbbsids = syncbbsids;
	}
	public String getSyncchildrecoredids() {
		return syncchildrecoredids;
	}
	public void setSyncchildrecoredids(String syncchildrecoredids) {
		this.syncchildrecoredids = syncchildrecoredids;
	}
	// Unlike the other to... methods, takes the user id as an argument instead of using this
	// post's author, pairing the post's id and adddate with any given user.
	public BwUserSel toBwUserSel(String userid){
		BwUserSel po = new BwUserSel();
		po.setAdddate(this.adddate);
		po.setUserid(userid);
		po.setBwid(this.id);
		return po;
	}
	/**
	 * @return 北京市海淀区XX路 => 北京市海淀区 或北京市东城区  或北京市朝阳区
	 */
	public String getSimpleAddress(){
		String tt = StringUtil.nvl(locationstr);
		if(tt.length()>0){
			// Cuts the text from StringUtil.nvl at the first 区, else the first 县, else the first
			// 市, keeping the marker; the tests use > 0, so a marker at index 0 is skipped.
			// Example: "AB区CD县" has 区 at index 2, so substring(0, 3) gives "AB区". With no marker
			// the text is returned whole.
			if(tt.indexOf("区")>0){
				tt = tt.substring(0, tt.indexOf("区")+1);
			}else if(tt.indexOf("县")>0){
				tt = tt.substring(0, tt.indexOf("县")+1);
			}else if(tt.indexOf("市")>0){
				tt = tt.substring(0, tt.indexOf("市")+1);
			}
		}
		return tt;
		
	}
	public String getSelfFyId(){
		// Wraps userid in dollar signs, so "u1" becomes "$u1$"; a null userid gives "$null$"
		// through string concatenation.
		return "$"+userid+"$";
	}
	
	// All three bean getters parse the same rich_obj string into different types, and none checks
	// rich_type, so the caller must pick the one that fits the stored content; each call parses
	// anew and returns null when GuiJsonUtil.isJson rejects rich_obj.
	public BwRichObjBean getBwRichObjBean(){
		return GuiJsonUtil.isJson(rich_obj)? GuiJsonUtil.jsonToJava(rich_obj, BwRichObjBean.class) : null;
	}
	public BwVoteBean getBwVoteBean(){
		return GuiJsonUtil.isJson(rich_obj)? GuiJsonUtil.jsonToJava(rich_obj, BwVoteBean.class) : null;
	}
	public BwRichActBean getBwRichActBean(){
		return GuiJsonUtil.isJson(rich_obj)? GuiJsonUtil.jsonToJava(rich_obj, BwRichActBean.class) : null;
	}
	public String getRich_type() {
		return rich_type;
	}
	public void setRich_type(String rich_type) {
		this.rich_type = rich_type;
	}
	public String getRich_obj() {
		return rich_obj;
	}
	public void setRich_obj(String rich_obj) {
		this.rich_obj = rich_obj;
	}
	
	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}
	
	
	// Returns null both when rich_obj does not parse and when its imgurljson is empty after
	// StringUtil.nvl, so the list is only built from a non-empty image string.
	public List<ProductImage> getImgurljsonProductImages(){
		BwRichObjBean bean = this.getBwRichObjBean();
		return ( bean == null || StringUtil.nvl(bean.getImgurljson()).length() <=0 )? null :bean.getImgurljsonProductImages();
	}
	
	// Turns the null from getImgurljsonProductImages into 0; each call parses rich_obj and then
	// the image string again.
	public int getImgurljsonCount(){
		List<ProductImage> lst = getImgurljsonProductImages();
		return ( lst == null )? 0 :lst.size();
	}
	
	// True only when rich_obj parses and its videourl is non-empty after StringUtil.nvl; images
	// play no part.
	public boolean hasVideos(){
		BwRichObjBean bean = this.getBwRichObjBean();
		return ( bean == null || StringUtil.nvl(bean.getVideourl()).length() <=0 )? false :true;
	}
	
	// Relies on getImgurljsonCount, so it is false whenever rich_obj does not parse or has no
	// image string.
	public boolean hasPhotos(){
		return (this.getImgurljsonCount()>0);
	}

	public String getMidfyid() {
		return midfyid;
	}

	public void setMidfyid(String midfyid) {
		this.midfyid = midfyid;
	}

	public String getMidfyname() {
		return midfyname;
	}

	public void setMidfyname(String midfyname) {
		this.midfyname = midfyname;
	}

	public String getMidfylogo() {
		return midfylogo;
	}

	public void setMidfylogo(String midfylogo) {
		this.midfylogo = midfylogo;
	}

	public Long getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(Long userbirthday) {
		this.userbirthday = userbirthday;
	}
	
	
	
	// The three copiers below take id, userid and adddate from this post; toFyTypeBw also copies
	// type into bwtype.
	public BwUserAct toBwUserAct(){
		BwUserAct po = new BwUserAct();
		po.setBwid(this.id);
		po.setUserid(this.userid);
		po.setAdddate(this.adddate);
		return po;
	}
	
	public FyTypeBw toFyTypeBw(){
		FyTypeBw po = new FyTypeBw();
		po.setBwid(this.id);
		po.setUserid(this.userid);
		po.setAdddate(this.adddate);
		po.setBwtype(this.type);
		return po;
	}
	
	public UserBwSel toUserBwSel(){
		UserBwSel po = new UserBwSel();
		po.setBwid(this.id);
		po.setUserid(this.userid);
		po.setAdddate(this.adddate);
		return po;
	}
	
	public List<BwComment> getCommentLst() {
		return commentLst;
	}

	public void setCommentLst(List<BwComment> commentLst) {
		this.commentLst = commentLst;
	}

	public List<UsInfo> getPraiseUserLst() {
		return praiseUserLst;
	}

	public void setPraiseUserLst(List<UsInfo> praiseUserLst) {
		this.praiseUserLst = praiseUserLst;
	}

	
}
