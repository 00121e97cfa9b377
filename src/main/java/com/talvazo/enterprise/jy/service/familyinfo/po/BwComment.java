/*
 * Models one comment on a post as a row in table bw_comment, keyed by id and adddate. generateId
 * builds the id from the post id and the commenting user's id, so it must run after bwid and
 * userid are set. The protected author and family fields are extra values set by callers.
 * toBwCommentSel copies the post id, user id and date into a BwCommentSel.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwComment extends NosqlPo{
	
	private static final long serialVersionUID = 1L;
	
	private String id;//bwid+_+userid
	private String userid;
	private String content;
	private String bwid;
	private String type;
	private Long adddate;
	
	protected String username;
	protected String userlogo;
	
	protected String userfyid;
	protected String userfyname;
	protected String userfylogo;
	
	
	@Override
    public String[] getRowKeyNames() {
        // generateId gives the same id to every comment one user makes on one post, so adddate is
        // the part of this key that tells such comments apart.
        final String[] result = {"id","adddate"};
        return result;
    }
	
	
	@Override
	public String getTablename(){
		return "bw_comment";
	}
	
	
	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBwid() {
		return bwid;
	}
	public void setBwid(String bwid) {
		this.bwid = bwid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	@Override
	public Long getAdddate() {
		return adddate;
	}
	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	/**
	 * Example: bwid "b7" and userid "u3" give "b7_u3"; calling this before both are set puts
	 * "null" into the id through string concatenation.
	 */
	public void generateId(){
		this.id = this.bwid+"_"+this.userid;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	/**
	 * Copies only the date, post id and user id; the comment id, content and type are not carried
	 * over.
	 */
	public BwCommentSel toBwCommentSel(){
		BwCommentSel po = new BwCommentSel();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setUserid(this.userid);
		return po;
	}
	
}
