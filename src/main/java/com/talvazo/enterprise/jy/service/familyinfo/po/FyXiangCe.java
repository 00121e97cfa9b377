/*
 * Holds one row of fy_xiangce keyed by fyid, id and adddate, with name, imgcount, urljson,
 * sortdate and userid as other values. getUrljsonProductImages parses urljson through ProductImage
 * on each call. The JSONType annotation leaves that derived property out of fastjson output, while
 * urljson itself is still written. toRowKey returns a copy holding only the key fields.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.nortanix.app.jiawa.xutils.TimeUtil;

@JSONType(ignores = "urljsonProductImages")
public class FyXiangCe extends NosqlPo {
	private static final long serialVersionUID = 1L;

	@Override
	public String[] getRowKeyNames() {
		return new String[]{"fyid","id","adddate"};
	}
	
	@Override
	public String getTablename(){
		return "fy_xiangce";
	}

	//rowkey start
	private String fyid;
	private String id;
	private Long adddate;
	//rowkey end
	
	
	
	private String name;
	/**
	 * A boxed Long that stays null until set; nothing in this class keeps it in step with urljson.
	 */
	private Long imgcount;
	private String urljson;
	/**
	 * 最新上传时间（xiangce或者img）毫秒
	 */
	protected long sortdate;
	/**
	 * 创建的家庭成员id
	 */
	private String userid;
	
	public FyXiangCe toRowKey(){
		// Copies fyid, id and adddate; name, imgcount, urljson and userid stay null and sortdate
		// stays 0.
		FyXiangCe po = new FyXiangCe();
		po.setFyid(fyid);
		po.setId(id);
		po.setAdddate(adddate);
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
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getImgcount() {
		return imgcount;
	}

	public void setImgcount(Long imgcount) {
		this.imgcount = imgcount;
	}
	
	public String getUrljson() {
		return urljson;
	}
	public void setUrljson(String urljson) {
		this.urljson = urljson;
	}
	public ProductImage getUrljsonProductImages() {
		// Parses on every call and keeps no cached result, so each read parses urljson again.
		return ProductImage.getProductImage(urljson);
	}

	public long getSortdate() {
		return sortdate;
	}

	public void setSortdate(long sortdate) {
		this.sortdate = sortdate;
	}

	public String getUserid() {
		return userid;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	
}
