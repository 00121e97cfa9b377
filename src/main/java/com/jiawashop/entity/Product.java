/*
 * Serializable product record for album and frame templates: id, name, HTML description, price,
 * image list, and attributes stored as one JSON string. calcproductAttributeMapStoreValue does not
 * read the stored JSON field. It works on an already decoded PropertiesBean list passed in, so the
 * caller decides where that list comes from.
 */
package com.jiawashop.entity;

import com.jiawashop.bean.ProductImage;
import com.jiawashop.bean.PropertiesBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品（相册/相框模板）
 */
public class Product implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description; // 详情 html
	private BigDecimal price;
	private List<ProductImage> productImageList;
	/**
	 * Raw JSON text, not parsed by this class. calcproductAttributeMapStoreValue expects the
	 * decoded list instead.
	 */
	private String productAttributeMapStoreJson; // 商品属性，List<PropertiesBean> 的 json

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public List<ProductImage> getProductImageList() {
		return productImageList;
	}

	public void setProductImageList(List<ProductImage> productImageList) {
		this.productImageList = productImageList;
	}

	public String getProductAttributeMapStoreJson() {
		return productAttributeMapStoreJson;
	}

	public void setProductAttributeMapStoreJson(String productAttributeMapStoreJson) {
		this.productAttributeMapStoreJson = productAttributeMapStoreJson;
	}

	/**
	 * 属性列表中名为 key 的值（picount、size、keyword1、keyword2 等）；列表为 null 或没有该属性时返回 null。
	 */
	public String calcproductAttributeMapStoreValue(List<PropertiesBean> lst, String key) {
		if (lst != null) {
			for (PropertiesBean pb : lst) {
				// key.equals is called directly, so key must not be null. Null entries are
				// skipped, and entries with a null name never match. With duplicate names the
				// first match wins.
				if (pb != null && key.equals(pb.getName())) {
					return pb.getValue();
				}
			}
		}
		return null;
	}
}
