/*
 * Holds the position (x, y), size (w, h) and zoom factor of a photo on an album page as floats.
 * All five read 0 until set and are stored without checks.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import java.io.Serializable;

/**
 * 相册页中照片的位置与缩放
 */
public class PosHolder implements Serializable {
	private static final long serialVersionUID = 1L;

	private float x;
	private float y;
	private float w;
	private float h;
	private float zoom;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getW() {
		return w;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getH() {
		return h;
	}

	public void setH(float h) {
		this.h = h;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}
}
