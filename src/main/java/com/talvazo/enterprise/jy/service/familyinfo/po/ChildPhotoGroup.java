/*
 * Stores a named set of a user's photos in child_photo_group, keyed userid, age, adddate. The
 * photo ids are kept as one comma-separated string and the latest photo as a JSON string. The
 * photo count and the parsed ProductImage are worked out on read and left out of fastjson output.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

@JSONType(ignores = { "lastphotojsonProductImage","photosCount"})
public class ChildPhotoGroup extends NosqlPo {

	private static final long serialVersionUID = 1L;
	private String userid;
	private Long adddate;

	private Long age;
	private String photoids; // 照片ids
	private String name; // 人为起的名称
	//至于照片张数，看上一字段即可求得
	protected String lastphotojson;//扩展字段

	@Override
	public String[] getRowKeyNames() {

		return new String[] { "userid", "age", "adddate" };
	}

	@Override
	public String getTablename() {
		return "child_photo_group";
	}

	public String getPhotoids() {
		return photoids;
	}

	public void setPhotoids(String photoids) {
		this.photoids = photoids;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getAge() {
		return age;
	}

	public void setAge(Long age) {
		this.age = age;
	}

	// Copies the three key fields userid, age and adddate, leaving photoids, name and
	// lastphotojson null.
	public ChildPhotoGroup toRowKey() {
		ChildPhotoGroup po = new ChildPhotoGroup();
		po.setUserid(this.userid);
		po.setAge(this.age);
		po.setAdddate(this.adddate);
		return po;
	}

	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	
	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
	public int getPhotosCount(){
		String ids = StringUtil.nvl(photoids);
		// an empty id list holds no photos
		return ids.isEmpty() ? 0 : ids.split(",").length;
	}
	 /**
	  * 最新的json对象字符串
	  * @return
	  */
	public String getLastphotojson() {
		return lastphotojson;
	}

	public void setLastphotojson(String jsonstr) {
		this.lastphotojson = jsonstr;
	}
	public ProductImage getLastphotojsonProductImage(){
		// Returns null when lastphotojson fails GuiJsonUtil.isJson, so callers must check the
		// result before using the image.
		return GuiJsonUtil.isJson(lastphotojson)?GuiJsonUtil.jsonToJava(lastphotojson,ProductImage.class):null;
	}
	
}
