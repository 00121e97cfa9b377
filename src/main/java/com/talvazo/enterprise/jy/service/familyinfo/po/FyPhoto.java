/*
 * Holds one row of fy_photo keyed by fyid, xiangceid, adddate and userid, with urljson, name,
 * bwid, username and userlogo as other values. getUrljsonProductImages, getUrljsonProductImagesLst
 * and getCount parse urljson through ProductImage each time they are called. The JSONType
 * annotation keeps those three derived properties out of fastjson output. toRowKey returns a copy
 * holding only the key fields.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.List;

@JSONType(ignores = { "count", "urljsonProductImagesLst", "urljsonProductImages"})
public class FyPhoto extends NosqlPo {
	// Starts as an empty string, not null, so a new FyPhoto reads "" here, including one built by
	// toRowKey.
	private String bwid = "";
	protected String username;
	protected String userlogo;
	
	@Override
	public String[] getRowKeyNames() {
		return new String[]{"fyid","xiangceid","adddate","userid"};
	}
	
	@Override
	public String getTablename(){
		return "fy_photo";
	}

	private static final long serialVersionUID = 1L;
	//rowkey start
	private String fyid;
	private String xiangceid;
	private Long adddate;
	private String userid;
	//rowkey end
	
	private String urljson;
	private String name;
	
	
	
	public FyPhoto toRowKey(){
		// Copies the four key fields; urljson, name, username and userlogo stay null and bwid
		// stays "".
		FyPhoto po = new FyPhoto();
		po.setFyid(fyid);
		po.setXiangceid(xiangceid);
		po.setAdddate(adddate);
		po.setUserid(userid);
		return po;
	}
	
	public String getAdddateStr(){
		return TimeUtil.getChatTime(adddate);
	}
	
	public String getFyid() {
		return fyid;
	}
	public void setFyid(String fyid) {
		this.fyid = fyid;
	}
	
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUrljson() {
		return urljson;
	}
	public void setUrljson(String urljson) {
		this.urljson = urljson;
	}
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}
	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	
	public ProductImage getUrljsonProductImages() {
		return ProductImage.getProductImage(urljson);
	}
	public List<ProductImage> getUrljsonProductImagesLst() {
		return ProductImage.getProductImages(urljson);
	}
	
	public int getCount() {
		// Yields 1 when urljson parses to a ProductImage and 0 when it parses to null; it never
		// counts the entries from getUrljsonProductImagesLst.
		ProductImage pi = this.getUrljsonProductImages();
		return pi == null ? 0 : 1;
	}

	public String getBwid() {
		return bwid;
	}

	public void setBwid(String bwid) {
		this.bwid = bwid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}
	
	
	public String getXiangceid() {
		return xiangceid;
	}

	public void setXiangceid(String xiangceid) {
		this.xiangceid = xiangceid;
	}
	
	
}
