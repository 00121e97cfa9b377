/*
 * Describes an alarm ring by its type and path, plus a recording length in seconds.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import java.io.Serializable;

/**
 * 闹钟铃声：类型见 AlarmRingPathTypeConstances
 */
public class AlarmRingPathBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path; // 默认铃声为序号，自定义为录音文件路径
	private String type;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int time; // 录音时长（秒）

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
