/*
 * Persistent record of a named entry with a url, a sort index, a usestate value and the id and
 * time of its last edit, keyed by a string id. toModel and toPo copy the seven data fields into a
 * BgSoundModel or a fresh BgSound. isAdd tells a record without an id from a stored one.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

public class BgSound extends AbstractPo implements Serializable
{
    private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;
	/**
	 * Integer rather than int, so a sort index can be null, in line with the INTEGER column
	 * declared in BgSoundHelper.
	 */
	private Integer sortIndex;
	private String usestate;
	private String editId;
	private Timestamp editDate;
    
    @Override
    public String getId(){return id;}
    @Override
	public void setId(String id) {
			this.id = id;
	}
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
			this.name = name;
	}
	public String getUrl() {
		return this.url;
	}
	
	public void setUrl(String url) {
			this.url = url;
	}
	public Integer getSortIndex() {
		return this.sortIndex;
	}
	
	public void setSortIndex(Integer sortIndex) {
			this.sortIndex = sortIndex;
	}
	public String getUsestate() {
		return this.usestate;
	}
	
	public void setUsestate(String usestate) {
			this.usestate = usestate;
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
	 * Shallow copy: editDate and every other field reference are shared with the source, and
	 * params is left unset on the copy; a field added to the class must also be added here and in
	 * toPo.
	 */
	public BgSoundModel toModel(){
		BgSoundModel obj = new BgSoundModel();   
		obj.setId(this.id);
		obj.setName(this.name);
		obj.setUrl(this.url);
		obj.setSortIndex(this.sortIndex);
		obj.setUsestate(this.usestate);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		return obj;
	}
	
	public BgSound toPo(){
		BgSound obj = new BgSound();   
		obj.setId(this.id);
		obj.setName(this.name);
		obj.setUrl(this.url);
		obj.setSortIndex(this.sortIndex);
		obj.setUsestate(this.usestate);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		return obj;
	}

	
	/**
	 * True when StringUtil.nvl of the id is empty, meaning the record has not yet been given an
	 * id.
	 */
	public boolean isAdd()
	{
		return StringUtil.nvl(this.id).length()==0;
	}

    /**
     * Backs the overridden getParams and setParams; the array is kept by reference, so callers
     * holding it see later changes made through it.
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
