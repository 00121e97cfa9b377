// Stand-in for the Baidu map SDK's BaiduMap: keeps a map view's status (centre, zoom), overlays, info window, layer switches and listeners.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	private boolean buildingsEnabled;
	private boolean trafficEnabled;
	OnMapClickListener mapClickListener;
	OnMapLongClickListener mapLongClickListener;
	OnMapDoubleClickListener mapDoubleClickListener;
	OnMapStatusChangeListener mapStatusChangeListener;
	OnMarkerClickListener markerClickListener;
	OnMarkerDragListener markerDragListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = status;
		status = update.applyTo(status);
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChangeStart(old);
			mapStatusChangeListener.onMapStatusChange(status);
			mapStatusChangeListener.onMapStatusChangeFinish(status);
		}
		changed();
	}

	/** Adds the overlay the options describe and returns it: a Marker for MarkerOptions, a Polyline for PolylineOptions. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.newOverlay();
		o.zIndex = options.zIndex;
		o.map = this;
		int i = overlays.size();
		while (i > 0 && overlays.get(i - 1).zIndex > o.zIndex) {
			i--;
		}
		overlays.add(i, o);
		changed();
		return o;
	}

	void removeOverlay(Overlay o) {
		overlays.remove(o);
		changed();
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		changed();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/**
	 * This and setTrafficEnabled only store a flag that nothing reads, whereas the SDK's map shows
	 * or hides its buildings and traffic layers.
	 */
	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		mapLongClickListener = l;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener l) {
		mapDoubleClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		mapStatusChangeListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		markerDragListener = l;
	}

	void changed() {
		// overlays may be added from the app's own threads (MapLineActivity draws its route in one)
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			view.post(this::changed);
			return;
		}
		view.requestLayout();
		view.invalidate();
	}
}
