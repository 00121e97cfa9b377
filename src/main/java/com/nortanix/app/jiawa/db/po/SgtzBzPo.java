/*
 * Holds one row of the "sgtz_bz" table for a single month-of-age value, with weight and height
 * figures. There are two groups of fields, prefixed nan and nv. Each group has kg and cm fields
 * suffixed 0 and 1.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 身高体重标准
 */
public class SgtzBzPo extends AbstractDbPo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returned by the getId override at the end of the class; setId is its only writer.
	 */
	private String id;
	/**月龄**/
	private int monthv;
	
	/**
	 * All eight figures are Strings, not numbers, so callers must parse them before any arithmetic
	 * or comparison.
	 */
	private String nankg0;
	private String nankg1;
	private String nancm0;
	private String nancm1;
	
	private String nvkg0;
	private String nvkg1;
	private String nvcm0;
	private String nvcm1;
	
	/**
	 * 要保存的表名,如用户表 user
	 */
	public SgtzBzPo(){
		// Binds every instance to the "sgtz_bz" table name through the base constructor.
		super("sgtz_bz");
	}	
	
	public void setId(String id) {
		this.id=id;
	}
	public int getMonthv() {
		return monthv;
	}
	public void setMonthv(int monthv) {
		this.monthv = monthv;
	}
	public String getNankg0() {
		return nankg0;
	}
	public void setNankg0(String nankg0) {
		this.nankg0 = nankg0;
	}
	public String getNankg1() {
		return nankg1;
	}
	public void setNankg1(String nankg1) {
		this.nankg1 = nankg1;
	}
	public String getNancm0() {
		return nancm0;
	}
	public void setNancm0(String nancm0) {
		this.nancm0 = nancm0;
	}
	public String getNancm1() {
		return nancm1;
	}
	public void setNancm1(String nancm1) {
		this.nancm1 = nancm1;
	}
	public String getNvkg0() {
		return nvkg0;
	}
	public void setNvkg0(String nvkg0) {
		this.nvkg0 = nvkg0;
	}
	public String getNvkg1() {
		return nvkg1;
	}
	public void setNvkg1(String nvkg1) {
		this.nvkg1 = nvkg1;
	}
	public String getNvcm0() {
		return nvcm0;
	}
	public void setNvcm0(String nvcm0) {
		this.nvcm0 = nvcm0;
	}
	public String getNvcm1() {
		return nvcm1;
	}
	public void setNvcm1(String nvcm1) {
		this.nvcm1 = nvcm1;
	}
	@Override
	public String getId() {
		return id;
	}
}
