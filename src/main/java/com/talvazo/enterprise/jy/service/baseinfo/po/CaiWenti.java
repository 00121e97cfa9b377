/*
 * Persistent record keyed by a string id. It holds que and anw text with their logo values, a type
 * id, an isOnline value stored as a string and a sort index. It also holds the add and edit ids
 * with their timestamps. toModel and toPo copy all twelve data fields into a CaiWentiModel or a
 * fresh CaiWenti, and isAdd tells a record without an id from a stored one.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

public class CaiWenti extends AbstractPo implements Serializable
{
    private static final long serialVersionUID = 1L;
	private String id;
	private String typeId;
	/**
	 * Held as a String, not a boolean; nothing here limits which values it takes.
	 */
	private String isOnline;
	private String que;
	private String anw;
	private Integer sortIndex;
	private String queLogo;
	private String anwLogo;
	/**
	 * addId/addDate and editId/editDate form separate id-then-time pairs; nothing in this class
	 * sets the dates, so callers must fill them.
	 */
	private String addId;
	private Timestamp addDate;
	private String editId;
	private Timestamp editDate;
    
    @Override
    public String getId(){return id;}
    @Override
	public void setId(String id) {
			this.id = id;
	}
	public String getTypeId() {
		return this.typeId;
	}
	
	public void setTypeId(String typeId) {
			this.typeId = typeId;
	}
	public String getIsOnline() {
		return this.isOnline;
	}
	
	public void setIsOnline(String isOnline) {
			this.isOnline = isOnline;
	}
	public String getQue() {
		return this.que;
	}
	
	public void setQue(String que) {
			this.que = que;
	}
	public String getAnw() {
		return this.anw;
	}
	
	public void setAnw(String anw) {
			this.anw = anw;
	}
	public Integer getSortIndex() {
		return this.sortIndex;
	}
	
	public void setSortIndex(Integer sortIndex) {
			this.sortIndex = sortIndex;
	}
	public String getQueLogo() {
		return this.queLogo;
	}
	
	public void setQueLogo(String queLogo) {
			this.queLogo = queLogo;
	}
	public String getAnwLogo() {
		return this.anwLogo;
	}
	
	public void setAnwLogo(String anwLogo) {
			this.anwLogo = anwLogo;
	}
	public String getAddId() {
		return this.addId;
	}
	
	public void setAddId(String addId) {
			this.addId = addId;
	}
	public Timestamp getAddDate() {
		return this.addDate;
	}
	
	public void setAddDate(Timestamp addDate) {
			this.addDate = addDate;
	}
	public String getEditId() {
		return this.editId;
	}
	
	public void setEditId(String editId) {
			this.editId = editId;
	}
	public Timestamp getEditDate() {
		return this.editDate;
	}
	
	public void setEditDate(Timestamp editDate) {
			this.editDate = editDate;
	}

	/**
	 * Field-by-field shallow copy: Timestamp objects are shared with the source, and params is not
	 * carried over. A field added to the class must be added here and in toPo, or copies silently
	 * drop it.
	 */
	public CaiWentiModel toModel(){
		CaiWentiModel obj = new CaiWentiModel();   
		obj.setId(this.id);
		obj.setTypeId(this.typeId);
		obj.setIsOnline(this.isOnline);
		obj.setQue(this.que);
		obj.setAnw(this.anw);
		obj.setSortIndex(this.sortIndex);
		obj.setQueLogo(this.queLogo);
		obj.setAnwLogo(this.anwLogo);
		obj.setAddId(this.addId);
		obj.setAddDate(this.addDate);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		return obj;
	}
	
	public CaiWenti toPo(){
		CaiWenti obj = new CaiWenti();   
		obj.setId(this.id);
		obj.setTypeId(this.typeId);
		obj.setIsOnline(this.isOnline);
		obj.setQue(this.que);
		obj.setAnw(this.anw);
		obj.setSortIndex(this.sortIndex);
		obj.setQueLogo(this.queLogo);
		obj.setAnwLogo(this.anwLogo);
		obj.setAddId(this.addId);
		obj.setAddDate(this.addDate);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		return obj;
	}

	
	/**
	 * Returns true when the id after StringUtil.nvl is empty, so a record whose id was set to an
	 * empty string also counts as new.
	 */
	public boolean isAdd()
	{
		return StringUtil.nvl(this.id).length()==0;
	}

    /**
     * Backs the overridden getParams and setParams with this class's own field; the array is
     * stored and returned by reference.
     */
    private String[] params;
    @Override
    public String[] getParams()
    {
        return this.params;
    }
    @Override
    public void setParams(String[] params)
    {
        this.params = params;
    }
}
