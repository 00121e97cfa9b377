/*
 * Serializable description of an available app release: integer version number, display name, size
 * text, change notes whose lines are separated by "|", and the package URL, with plain getters and
 * setters.
 */
package com.nortanix.app.jiawa.act.update;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class UpdataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 版本号 **/
	private int version;
	private String versionname;
	/**
	 * Size is kept as display text, not as a byte count.
	 */
	private String sizeinfo;
	/** 更新说明，以 | 分行 **/
	private String updatelog;
	/** 安装包地址 **/
	private String url;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getSizeinfo() {
		return sizeinfo;
	}

	public void setSizeinfo(String sizeinfo) {
		this.sizeinfo = sizeinfo;
	}

	public String getUpdatelog() {
		return updatelog;
	}

	public void setUpdatelog(String updatelog) {
		this.updatelog = updatelog;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
