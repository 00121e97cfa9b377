/*
 * Persistent record of a tel value, a code and an expiry timestamp, keyed by a string id. toModel
 * and toPo copy the four data fields into an AuthCodeModel or a fresh AuthCode. isAdd tells a
 * record without an id from one that has been given one.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

public class AuthCode extends AbstractPo implements Serializable
{
    private static final long serialVersionUID = 1L;
	private String id;
	private String tel;
	private String code;
	private Timestamp deadDate;
    
    @Override
    public String getId(){return id;}
    @Override
	public void setId(String id) {
			this.id = id;
	}
	public String getTel() {
		return this.tel;
	}
	
	public void setTel(String tel) {
			this.tel = tel;
	}
	public String getCode() {
		return this.code;
	}
	
	public void setCode(String code) {
			this.code = code;
	}
	public Timestamp getDeadDate() {
		return this.deadDate;
	}
	
	public void setDeadDate(Timestamp deadDate) {
			this.deadDate = deadDate;
	}

	/**
	 * Copies are shallow: the Timestamp instance is shared, and params is not copied at all, so
	 * the new object's params start unset.
	 */
	public AuthCodeModel toModel(){
		AuthCodeModel obj = new AuthCodeModel();   
		obj.setId(this.id);
		obj.setTel(this.tel);
		obj.setCode(this.code);
		obj.setDeadDate(this.deadDate);
		return obj;
	}
	
	public AuthCode toPo(){
		AuthCode obj = new AuthCode();   
		obj.setId(this.id);
		obj.setTel(this.tel);
		obj.setCode(this.code);
		obj.setDeadDate(this.deadDate);
		return obj;
	}

	
	/**
	 * True when the id, after StringUtil.nvl, is empty, i.e. the record has not yet been given an
	 * id.
	 */
	public boolean isAdd()
	{
		return StringUtil.nvl(this.id).length()==0;
	}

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
