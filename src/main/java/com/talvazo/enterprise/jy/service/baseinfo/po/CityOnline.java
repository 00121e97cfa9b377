/*
 * Holds one row of the popular-city table as a plain bean: an id plus ten column fields whose
 * column names, property names and JDBC types are listed in CityOnlineHelper. Callers fill it
 * through setters, then toModel or toPo copies each column field into a fresh CityOnlineModel or
 * CityOnline. isAdd reports whether the id is still empty. The params array kept for AbstractPo is
 * stored apart and neither copy carries it.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *<br>城市热门表实体bean
 */

public class CityOnline extends AbstractPo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key, read by isAdd: an empty id marks the record as new.
	 */
	private String id;


	private String provinceId; 
	private String cityId; 
	private String cityName; 
	private String bdCityCode; 
	private String firstChar; 
	/**
	 * Kept as text; the helper maps IS_HOT to Types.CHAR, as it does FIRST_CHAR.
	 */
	private String isHot; 
	private String openState;
	private String editId; 
	private Timestamp editDate; 
	private String pinyin; 

	
	@Override
	public String getId(){
		return id;
	}
	
	@Override
	public void setId(String id){
		this.id=id;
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

	public String getCityName(){
		return cityName;
	}
		
	public void setCityName(String cityName){
		this.cityName=cityName;
	}

	public String getBdCityCode(){
		return bdCityCode;
	}
		
	public void setBdCityCode(String bdCityCode){
		this.bdCityCode=bdCityCode;
	}

	public String getFirstChar(){
		return firstChar;
	}
		
	public void setFirstChar(String firstChar){
		this.firstChar=firstChar;
	}

	public String getIsHot(){
		return isHot;
	}
		
	public void setIsHot(String isHot){
		this.isHot=isHot;
	}

	public String getOpenState(){
		return openState;
	}
		
	public void setOpenState(String openState){
		this.openState=openState;
	}

	public String getEditId(){
		return editId;
	}
		
	public void setEditId(String editId){
		this.editId=editId;
	}

	public Timestamp getEditDate(){
		return editDate;
	}
		
	public void setEditDate(Timestamp editDate){
		this.editDate=editDate;
	}

	public String getPinyin(){
		return pinyin;
	}
		
	public void setPinyin(String pinyin){
		this.pinyin=pinyin;
	}


	/**
	 * Builds the model form, copying each column field by reference, so both objects share the
	 * same Timestamp; params stays unset on the result.
	 */
	public CityOnlineModel toModel(){
		CityOnlineModel obj = new CityOnlineModel();			
		obj.setId(id);			
		obj.setProvinceId(provinceId);			
		obj.setCityId(cityId);			
		obj.setCityName(cityName);			
		obj.setBdCityCode(bdCityCode);			
		obj.setFirstChar(firstChar);			
		obj.setIsHot(isHot);			
		obj.setOpenState(openState);			
		obj.setEditId(editId);			
		obj.setEditDate(editDate);			
		obj.setPinyin(pinyin);			
		return obj;
	}

	/**
	 * Returns a new CityOnline with the same field values, a shallow copy that again leaves params
	 * unset.
	 */
	public CityOnline toPo(){
		CityOnline obj = new CityOnline();			
		obj.setId(id);			
		obj.setProvinceId(provinceId);			
		obj.setCityId(cityId);			
		obj.setCityName(cityName);			
		obj.setBdCityCode(bdCityCode);			
		obj.setFirstChar(firstChar);			
		obj.setIsHot(isHot);			
		obj.setOpenState(openState);			
		obj.setEditId(editId);			
		obj.setEditDate(editDate);			
		obj.setPinyin(pinyin);			
		return obj;
	}
	

	/**
	 * True when StringUtil.nvl(id) has length zero, e.g. id "" gives true and id "c01" gives
	 * false.
	 */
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

	/**
	 * Backs getParams and setParams; the same array is stored and handed back, never copied.
	 */
	private String[] params;
	
}
