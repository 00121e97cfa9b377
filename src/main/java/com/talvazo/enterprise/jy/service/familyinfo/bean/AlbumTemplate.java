/*
 * Immutable pair of id and display name: both fields are final, set once in the constructor, and
 * have no setters.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import java.io.Serializable;

/**
 * 相册版式：id 如 "1_1"，name 为显示名
 */
public class AlbumTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String name;

	public AlbumTemplate(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
