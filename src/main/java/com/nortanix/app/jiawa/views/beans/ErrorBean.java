/*
 * Holds action errors, warnings, messages and per-field errors, and flattens them into display
 * text. toErrors joins errors, then warnings, then field errors; toMessges joins messages only, so
 * no entry appears in both. Each entry ends with CRLF, and a null list is skipped, so when every
 * list is null both methods return an empty string.
 */
package com.nortanix.app.jiawa.views.beans;

import java.util.List;

public class ErrorBean extends AbstractVo{

	private static final long serialVersionUID = 1L;

	private List<String> actionErrors;
	private List<String> actionWarns;
	private List<String> actionMessages;
	private List<PropertiesBean> fieldErrors;
	public List<String> getActionErrors() {
		return actionErrors;
	}
	public void setActionErrors(List<String> actionErrors) {
		this.actionErrors = actionErrors;
	}
	public List<String> getActionWarns() {
		return actionWarns;
	}
	public void setActionWarns(List<String> actionWarns) {
		this.actionWarns = actionWarns;
	}
	public List<String> getActionMessages() {
		return actionMessages;
	}
	public void setActionMessages(List<String> actionMessages) {
		this.actionMessages = actionMessages;
	}
	public List<PropertiesBean> getFieldErrors() {
		return fieldErrors;
	}
	public void setFieldErrors(List<PropertiesBean> fieldErrors) {
		this.fieldErrors = fieldErrors;
	}
	
	public String toErrors(){
		StringBuffer buf = new StringBuffer();
		if(actionErrors!= null){
			for(String str:actionErrors){
			  buf.append(str).append("\r\n");
		    }
		}
		if(actionWarns!= null){
			for(String str:actionWarns){
				 buf.append(str).append("\r\n");
			}
		}
		if(fieldErrors!= null){
			for(PropertiesBean str:fieldErrors){
				 // Each field error prints as name:value; for example, name "x" and value "y" give
				 // "x:y" followed by CRLF.
				 buf.append(str.getName()).append(":").append(str.getValue()).append("\r\n");
			}
		}
		return buf.toString();
	}
	public String toMessges(){
		StringBuffer buf = new StringBuffer();
		if(actionMessages!= null){
			for(String str:actionMessages){
				buf.append(str).append("\r\n");
			}
		}
		return buf.toString();
	}
	
	
}
