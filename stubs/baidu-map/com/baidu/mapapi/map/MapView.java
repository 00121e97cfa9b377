// Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap; it draws the overlays on a blank ground, shows the info window, and turns taps into map and marker clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private boolean paused;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
		// Only taps, double taps and long presses reach listeners; unlike the SDK's view, dragging
		// and pinching never move or zoom the map, and a double tap does not zoom in.
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Marker m = markerAt(e.getX(), e.getY());
				if (m != null && map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(m);
				} else if (map.mapClickListener != null) {
					map.mapClickListener.onMapClick(fromScreen(e.getX(), e.getY()));
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (map.mapDoubleClickListener != null) {
					map.mapDoubleClickListener.onMapDoubleClick(fromScreen(e.getX(), e.getY()));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.mapLongClickListener != null) {
					map.mapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
				}
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	public void onDestroy() {
		map.clear();
	}

	/** Pixels per degree of longitude at the current zoom (a 256-pixel world at zoom 0). */
	private double scale() {
		return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
	}

	PointF toScreen(LatLng p) {
		LatLng c = map.getMapStatus().target;
		double s = scale();
		return new PointF((float) (getWidth() / 2.0 + (p.longitude - c.longitude) * s),
				(float) (getHeight() / 2.0 - (p.latitude - c.latitude) * s / Math.cos(Math.toRadians(c.latitude))));
	}

	LatLng fromScreen(float x, float y) {
		LatLng c = map.getMapStatus().target;
		double s = scale();
		return new LatLng(c.latitude - (y - getHeight() / 2.0) / s * Math.cos(Math.toRadians(c.latitude)),
				c.longitude + (x - getWidth() / 2.0) / s);
	}

	private Marker markerAt(float x, float y) {
		float r = 24 * getResources().getDisplayMetrics().density;
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay o = map.overlays.get(i);
			if (o instanceof Marker) {
				PointF p = toScreen(((Marker) o).getPosition());
				if (Math.abs(p.x - x) <= r && y <= p.y + r / 2 && y >= p.y - 2 * r) {
					return (Marker) o;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow w = map.infoWindow;
		if (w != null && w.view.getParent() == this) {
			PointF p = toScreen(w.position);
			int l = (int) (p.x - w.view.getMeasuredWidth() / 2f);
			int t = (int) (p.y + w.yOffset - w.view.getMeasuredHeight());
			w.view.layout(l, t, l + w.view.getMeasuredWidth(), t + w.view.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A flat colour stands in for the map tiles the SDK's view draws; only polylines and
		// markers appear on it.
		canvas.drawColor(0xFFEDEAE2);
		if (paused) {
			return;
		}
		for (Overlay o : new ArrayList<Overlay>(map.overlays)) {
			if (o instanceof Polyline) {
				Polyline l = (Polyline) o;
				Path path = new Path();
				for (int i = 0; i < l.points.size(); i++) {
					PointF p = toScreen(l.points.get(i));
					if (i == 0) {
						path.moveTo(p.x, p.y);
					} else {
						path.lineTo(p.x, p.y);
					}
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(l.width);
				paint.setColor(l.color);
				canvas.drawPath(path, paint);
			} else if (o instanceof Marker) {
				Marker m = (Marker) o;
				PointF p = toScreen(m.getPosition());
				Drawable d = null;
				try {
					d = m.icon == null ? null : getResources().getDrawable(m.icon.resId, null);
				} catch (RuntimeException e) {
				}
				if (d != null && d.getIntrinsicWidth() > 0) {
					int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
					d.setBounds((int) p.x - w / 2, (int) p.y - h, (int) p.x + w / 2, (int) p.y);
					d.draw(canvas);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(0xFFE04040);
					canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
				}
			}
		}
	}
}
