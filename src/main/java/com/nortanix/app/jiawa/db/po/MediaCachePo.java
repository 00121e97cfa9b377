/*
 * Serializable record linking a cached network media item, keyed by id, to its local file path and
 * the time it was added; constructed with the name media_cache for AbstractDbPo.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 网络媒体的本地缓存，id为formatUrl后的地址
 */
public class MediaCachePo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/** 本地文件路径 **/
	private String localpath;
	private long adddate;

	public MediaCachePo() {
		super("media_cache");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

}
