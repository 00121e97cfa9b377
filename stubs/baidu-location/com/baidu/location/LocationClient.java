// Stand-in for the Baidu location SDK's LocationClient: once started it reports the position read from the Java system
// property jiawa.location ("lat,lon,citycode,province,city,district,address") to its listeners, then again every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final String DEFAULT_LOCATION = "39.915,116.404,131,北京市,北京市,东城区,北京市东城区东长安街";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	/**
	 * Ignores the context, unlike the SDK's client, which uses it to reach its location service;
	 * fixes here come only from readLocation.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/** The first fix is posted to the main thread at once. */
	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	static BDLocation readLocation() {
		String[] def = DEFAULT_LOCATION.split(",", 7);
		String[] v = System.getProperty("jiawa.location", DEFAULT_LOCATION).split(",", 7);
		BDLocation l = new BDLocation();
		try {
			l.setLatitude(Double.parseDouble(v[0].trim()));
			l.setLongitude(Double.parseDouble(v[1].trim()));
		} catch (RuntimeException e) {
			l.setLatitude(Double.parseDouble(def[0]));
			l.setLongitude(Double.parseDouble(def[1]));
		}
		l.setCityCode(v.length > 2 ? v[2].trim() : "");
		l.setProvince(v.length > 3 ? v[3].trim() : "");
		l.setCity(v.length > 4 ? v[4].trim() : "");
		l.setDistrict(v.length > 5 ? v[5].trim() : "");
		l.setAddrStr(v.length > 6 ? v[6].trim() : "");
		return l;
	}
}
