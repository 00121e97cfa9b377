// Stand-in for the Baidu map SDK's Marker: a point on the map with an icon, a title and extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	final BitmapDescriptor icon;
	private final String title;
	private final boolean draggable;
	private Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, String title, boolean draggable) {
		this.position = position;
		this.icon = icon;
		this.title = title;
		this.draggable = draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
