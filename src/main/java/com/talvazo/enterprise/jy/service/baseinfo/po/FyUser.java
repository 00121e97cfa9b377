/*
 * Holds one row linking a user to a group, along with two JSON text fields. getFyUserPowerBean and
 * getGuanaiInfoBean parse those fields into beans, each falling back to a fresh bean when
 * GuiJsonUtil.isJson rejects the text. getAdddateStr and getEditdateStr format the timestamps
 * through TimeUtil.getChatTime. toModel and toPo make field copies, and isAdd reports an empty id.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.bean.FyUserPowerBean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *<br>群用户权限关系表实体bean
 */

public class FyUser extends AbstractPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;


	private String fyid; 
	private String userid; 
	/**
	 * Parsed by getGuanaiInfoBean; text that GuiJsonUtil.isJson rejects yields a new empty
	 * GuanaiInfoBean.
	 */
	private String jsondata;//GuanaiInfoBean json 
	private String power;//权限列表信息 json 
	private Timestamp adddate; 
	private Timestamp editdate; 

	
	@Override
	public String getId(){
		return id;
	}
	
	@Override
	public void setId(String id){
		this.id=id;
	}

	public String getFyid(){
		return fyid;
	}
		
	public void setFyid(String fyid){
		this.fyid=fyid;
	}

	public String getUserid(){
		return userid;
	}
		
	public void setUserid(String userid){
		this.userid=userid;
	}

	public String getJsondata(){
		return jsondata;
	}
		
	public void setJsondata(String jsondata){
		this.jsondata=jsondata;
	}

	public String getPower(){
		return power;
	}
		
	public void setPower(String power){
		this.power=power;
	}

	public Timestamp getAdddate(){
		return adddate;
	}
		
	public void setAdddate(Timestamp adddate){
		this.adddate=adddate;
	}

	public Timestamp getEditdate(){
		return editdate;
	}
		
	public void setEditdate(Timestamp editdate){
		this.editdate=editdate;
	}


	/**
	 * Copies all seven fields into a new FyUserModel; params stays unset.
	 */
	public FyUserModel toModel(){
		FyUserModel obj = new FyUserModel();			
		obj.setId(id);			
		obj.setFyid(fyid);			
		obj.setUserid(userid);			
		obj.setJsondata(jsondata);			
		obj.setPower(power);			
		obj.setAdddate(adddate);			
		obj.setEditdate(editdate);			
		return obj;
	}

	public FyUser toPo(){
		FyUser obj = new FyUser();			
		obj.setId(id);			
		obj.setFyid(fyid);			
		obj.setUserid(userid);			
		obj.setJsondata(jsondata);			
		obj.setPower(power);			
		obj.setAdddate(adddate);			
		obj.setEditdate(editdate);			
		return obj;
	}
	

	public boolean isAdd() {
			return StringUtil.nvl(id).length() == 0 ; 
	}

	@Override
	public String[] getParams() {
		return params;
	}

	@Override
	public void setParams(String[] params) {
		this.params = params;
	}

	private String[] params;
	

	/**
	 * Parses power when GuiJsonUtil.isJson accepts it; otherwise returns a new FyUserPowerBean
	 * holding only this row's fyid and userid. The parsed path does not overwrite fyid or userid,
	 * so those come from the JSON text itself.
	 */
	public FyUserPowerBean getFyUserPowerBean() {
		FyUserPowerBean bean ;
		
		if (GuiJsonUtil.isJson(power)) {
			bean = (FyUserPowerBean) GuiJsonUtil.jsonToJava(power, FyUserPowerBean.class);
		}else {
			bean = new FyUserPowerBean();
			bean.setFyid(fyid);
			bean.setUserid(userid);
		}
		return bean;
	}

	public GuanaiInfoBean getGuanaiInfoBean() {
		return GuiJsonUtil.isJson(jsondata) ? (GuanaiInfoBean) GuiJsonUtil.jsonToJava(jsondata, GuanaiInfoBean.class) : new GuanaiInfoBean();
	}
	
	/**
	 * Returns "" when StringUtil.nvl(adddate) has length zero, else passes the epoch milliseconds
	 * of adddate to TimeUtil.getChatTime.
	 */
	public  String getAdddateStr() {
		return StringUtil.nvl(adddate).length() == 0 ? "" :  TimeUtil.getChatTime(adddate.getTime());
	}
	/**
	 * Same as getAdddateStr, applied to editdate.
	 */
	public String getEditdateStr() {
		return StringUtil.nvl(editdate).length() == 0 ? "" :  TimeUtil.getChatTime(editdate.getTime());
	}
	
}
