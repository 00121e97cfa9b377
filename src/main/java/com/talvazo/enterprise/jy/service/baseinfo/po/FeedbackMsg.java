/*
 * Holds one feedback-table row as a plain bean: the id plus nine fields covering the sender's
 * name, email and phone, the message, its handling state and reply, and edit and add times.
 * Setters fill it, and toModel or toPo copies every field into a new FeedbackMsgModel or
 * FeedbackMsg. isAdd reports whether the id is still empty. The params array kept for AbstractPo
 * is not carried by either copy.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *<br>意见反馈表实体bean
 */

public class FeedbackMsg extends AbstractPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;


	private String name; 
	private String email; 
	private String tel; 
	private String content; 
	/**
	 * Handling status and reply text; the helper types HAND_CONTENT, like CONTENT, as LONGVARCHAR.
	 */
	private String handState; 
	private String handContent; 
	private String editId; 
	private Timestamp editDate; 
	/**
	 * Creation time, kept apart from editDate; toModel and toPo copy both Timestamps by reference.
	 */
	private Timestamp addDate; 

	
	@Override
	public String getId(){
		return id;
	}
	
	@Override
	public void setId(String id){
		this.id=id;
	}

	public String getName(){
		return name;
	}
		
	public void setName(String name){
		this.name=name;
	}

	public String getEmail(){
		return email;
	}
		
	public void setEmail(String email){
		this.email=email;
	}

	public String getTel(){
		return tel;
	}
		
	public void setTel(String tel){
		this.tel=tel;
	}

	public String getContent(){
		return content;
	}
		
	public void setContent(String content){
		this.content=content;
	}

	public String getHandState(){
		return handState;
	}
		
	public void setHandState(String handState){
		this.handState=handState;
	}

	public String getHandContent(){
		return handContent;
	}
		
	public void setHandContent(String handContent){
		this.handContent=handContent;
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

	public Timestamp getAddDate(){
		return addDate;
	}
		
	public void setAddDate(Timestamp addDate){
		this.addDate=addDate;
	}


	/**
	 * Copies all ten fields into a new FeedbackMsgModel; params stays unset.
	 */
	public FeedbackMsgModel toModel(){
		FeedbackMsgModel obj = new FeedbackMsgModel();			
		obj.setId(id);			
		obj.setName(name);			
		obj.setEmail(email);			
		obj.setTel(tel);			
		obj.setContent(content);			
		obj.setHandState(handState);			
		obj.setHandContent(handContent);			
		obj.setEditId(editId);			
		obj.setEditDate(editDate);			
		obj.setAddDate(addDate);			
		return obj;
	}

	public FeedbackMsg toPo(){
		FeedbackMsg obj = new FeedbackMsg();			
		obj.setId(id);			
		obj.setName(name);			
		obj.setEmail(email);			
		obj.setTel(tel);			
		obj.setContent(content);			
		obj.setHandState(handState);			
		obj.setHandContent(handContent);			
		obj.setEditId(editId);			
		obj.setEditDate(editDate);			
		obj.setAddDate(addDate);			
		return obj;
	}
	

	/**
	 * True when StringUtil.nvl(id) has length zero, the same rule as the other beans.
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

	private String[] params;
	
}
