/*
 * Plain data holder for one video's title, file path, numeric ID, duration and size.
 */
package com.nortanix.app.jiawa.act.im.bean;

public class VideoEntity {
	public String title;
	public String filePath;
	public int ID;
	public int duration;
	public int size;
}
