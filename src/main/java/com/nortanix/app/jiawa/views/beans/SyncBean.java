/*
 * Carries a user id and two FyBase lists held as JSON text. The text is set and read as plain
 * strings, and the Obj getters turn it into FyBase objects on request.
 */
package com.nortanix.app.jiawa.views.beans;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.vo.AbstractVo;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

import java.util.List;

public class SyncBean extends AbstractVo {
  private static final long serialVersionUID = 1L;
  private String userid;//用户ID
  private String myFamilys;//字符数组，json形式
  private String friendFamilys;//字符数组，json形式
  public String getUserid() {
    return userid;
  }
  public void setUserid(String userid) {
    this.userid = userid;
  }
  /**
   * Parses with GuiJsonUtil on every call, so each call builds a new list and editing it leaves
   * the stored JSON unchanged.
   */
  public List<FyBase> getMyFamilysObj(){
	  return GuiJsonUtil.jsonToJavaLst(myFamilys,FyBase.class);
  }
  public List<FyBase> getFriendFamilysObj(){
	  return GuiJsonUtil.jsonToJavaLst(friendFamilys,FyBase.class);
  }
  public void setMyFamilys(String myFamilys) {
		this.myFamilys = myFamilys;
  }
  public void setFriendFamilys(String friendFamilys) {
		this.friendFamilys = friendFamilys;
  }
	public String getMyFamilys() {
		return myFamilys;
	}
	public String getFriendFamilys() {
		return friendFamilys;
	}
}
