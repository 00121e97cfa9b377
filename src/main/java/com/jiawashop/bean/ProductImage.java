/*
 * Serializable bean for one product image; it holds only the path of the source image, and Product
 * keeps a list of them.
 */
package com.jiawashop.bean;

import java.io.Serializable;

/**
 * 商品图片
 */
public class ProductImage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sourceProductImagePath; // 原图路径

	public String getSourceProductImagePath() {
		return sourceProductImagePath;
	}

	public void setSourceProductImagePath(String sourceProductImagePath) {
		this.sourceProductImagePath = sourceProductImagePath;
	}
}
