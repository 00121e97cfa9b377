/*
 * Serializable image record with source, real-source and thumbnail paths, a check state, info text
 * and a shot time, converted to and from JSON through GuiJsonUtil. Equality and hash code depend
 * only on id, so two records with the same id, or both with a null id, are equal even when their
 * paths differ.
 */
package com.talvazo.enterprise.console.buz.core.data;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class ProductImage implements Serializable {

	private static final long serialVersionUID = 1l;

	private String id;

	private String sourceImagePath;

	private String realSourceImagePath;

	private String thumbnailImagePath;

	/**
	 * The default state; getCheckState also falls back to it.
	 */
	private String checkState = "002";

	private String info;

	private long shottime = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {

		this.id = id;
	}

	public String getSourceImagePath() {

		return sourceImagePath;
	}

	public void setSourceImagePath(String sourceImagePath) {

		this.sourceImagePath = sourceImagePath;
	}

	public String getThumbnailImagePath() {

		return thumbnailImagePath;
	}

	public void setThumbnailImagePath(String thumbnailImagePath) {

		this.thumbnailImagePath = thumbnailImagePath;
	}

	/**
	 * Null or empty stored values read as "002", so this getter never returns null or an empty
	 * string.
	 */
	public String getCheckState() {
		return checkState == null || checkState.length() == 0 ? "002"
				: checkState;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public long getShottime() {
		return shottime;
	}

	public void setShottime(long shottime) {
		this.shottime = shottime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProductImage other = (ProductImage) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public String toJson(){
	    return GuiJsonUtil.javaToJSON(this);
	}
	
    /**
     * A null or empty list gives an empty string, not a JSON array.
     */
    public static String toJson(List<ProductImage> lst) {
        return lst != null && lst.size() > 0 ? GuiJsonUtil.javaToJSON(lst) : "";
    }
	
    /**
     * Parses only text that starts with { and ends with }; any other text returns null without
     * calling the parser.
     */
    public static ProductImage getProductImage(String json) {
        String s = StringUtil.nvl(json);
        return s.startsWith("{") && s.endsWith("}") ? GuiJsonUtil.jsonToJava(s, ProductImage.class) : null;
    }

    /**
     * Same check with [ and ]; other text returns null, not an empty list.
     */
    public static List<ProductImage> getProductImages(String json) {
        String s = StringUtil.nvl(json);
        return s.startsWith("[") && s.endsWith("]") ? GuiJsonUtil.jsonToJavaLst(s, ProductImage.class) : null;
    }

    public String getRealSourceImagePath() {
        return realSourceImagePath;
    }

    public void setRealSourceImagePath(String realSourceImagePath) {
        this.realSourceImagePath = realSourceImagePath;
    }
	
}
