/*
 * Holds one directed link between two members of a group: userid points at touserid under a
 * shipid, with the target's name, timestamps and a logo. toFyUserShip builds the matching reverse
 * link. toModel and toPo make field copies, and the date getters format timestamps through
 * TimeUtil.getChatTime. isAdd reports an empty id, and touserlogo is set apart from the copy
 * methods.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *<br>群组成员关系表实体bean
 */

public class FyUserShip extends AbstractPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;


	private String fyid; 
	private String userid; 
	private String touserid; 
	private String shipid; 
	private String tousername; 
	private Timestamp adddate; 
	private Timestamp editdate; 
	/**
	 * Protected, unlike the other fields; none of toModel, toPo or toFyUserShip copies it.
	 */
	protected String touserlogo;

	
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

	public String getTouserid(){
		return touserid;
	}
		
	public void setTouserid(String touserid){
		this.touserid=touserid;
	}

	public String getShipid(){
		return shipid;
	}
		
	public void setShipid(String shipid){
		this.shipid=shipid;
	}

	public String getTousername(){
		return tousername;
	}
		
	public void setTousername(String tousername){
		this.tousername=tousername;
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
	 * Copies eight fields into a new FyUserShipModel; touserlogo and params stay unset.
	 */
	public FyUserShipModel toModel(){
		FyUserShipModel obj = new FyUserShipModel();			
		obj.setId(id);			
		obj.setFyid(fyid);			
		obj.setUserid(userid);			
		obj.setTouserid(touserid);			
		obj.setShipid(shipid);			
		obj.setTousername(tousername);			
		obj.setAdddate(adddate);			
		obj.setEditdate(editdate);			
		return obj;
	}

	public FyUserShip toPo(){
		FyUserShip obj = new FyUserShip();			
		obj.setId(id);			
		obj.setFyid(fyid);			
		obj.setUserid(userid);			
		obj.setTouserid(touserid);			
		obj.setShipid(shipid);			
		obj.setTousername(tousername);			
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
	 * Builds the opposite-direction link: userid and touserid swap, e.g. userid "A" and touserid
	 * "B" give a ship with userid "B" and touserid "A". The shipid comes from the argument,
	 * tousername is set to "", and only adddate is copied. id, editdate and touserlogo are left
	 * unset.
	 */
	public FyUserShip toFyUserShip(String __shipid) {
		FyUserShip ship = new FyUserShip();
		ship.setAdddate(adddate);
		ship.setFyid(fyid);
		ship.setShipid(__shipid);
		ship.setTouserid(userid);
		ship.setTousername("");
		ship.setUserid(touserid);
		return ship;
	}
	
	/**
	 * Returns "" when StringUtil.nvl(adddate) has length zero, else formats the epoch milliseconds
	 * of adddate with TimeUtil.getChatTime.
	 */
	public  String getAdddateStr() {
		return StringUtil.nvl(adddate).length() == 0 ? "" : TimeUtil.getChatTime(adddate.getTime());
	}
	/**
	 * Same as getAdddateStr, applied to editdate.
	 */
	public String getEditdateStr() {
		return StringUtil.nvl(editdate).length() == 0 ? "" : TimeUtil.getChatTime(editdate.getTime());
	}
	
	public String getTouserlogo() {
		return touserlogo;
	}
	public void setTouserlogo(String touserlogo) {
		this.touserlogo = touserlogo;
	}
	
}
