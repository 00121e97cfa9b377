// Stand-in for MPAndroidChart 2.x's LineChart: a view that draws its line data sets (colours, widths, circles, cubic or
// straight, optional fill and values) over grid, axes and x labels, with the data sets' legend below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends ViewGroup {
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;
	/**
	 * Description defaults to empty here, so nothing is drawn in the chart's corner unless a
	 * caller sets one. MPAndroidChart starts with a non-empty default description, which callers
	 * must clear to hide it.
	 */
	private String description = "";
	/**
	 * This text is fixed in this stub and has no setter. MPAndroidChart's default no-data text is
	 * an English sentence that setNoDataText can change.
	 */
	private String noDataText = "暂无数据";
	private String noDataTextDescription = "";
	private int borderColor = 0xFF000000;
	private int gridBackgroundColor = 0xFFF0F0F0;
	private boolean drawGridBackground = true;
	private boolean drawBorders;
	/**
	 * In this stub these four touch flags are only stored and never read, and the view handles no
	 * touches. In MPAndroidChart they switch all touch handling, dragging, scaling and pinch zoom
	 * of the chart on and off.
	 */
	private boolean touchEnabled = true;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean pinchZoom;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataTextDescription(String text) {
		this.noDataTextDescription = text;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
	}

	public void setDrawBorders(boolean enabled) {
		this.drawBorders = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		this.drawGridBackground = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		this.scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		this.pinchZoom = enabled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	private float dp(float v) {
		return v * getResources().getDisplayMetrics().density;
	}

	private static String format(float v) {
		return Math.abs(v - Math.round(v)) < 0.05f ? String.valueOf(Math.round(v)) : String.valueOf(Math.round(v * 10) / 10f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float text = dp(10);
		paint.setTextSize(text);
		paint.setStyle(Paint.Style.FILL);
		if (data == null || data.getDataSets().isEmpty()) {
			paint.setColor(0xFF4080C0);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, w / 2f, h / 2f, paint);
			if (noDataTextDescription.length() > 0) {
				canvas.drawText(noDataTextDescription, w / 2f, h / 2f + text * 1.5f, paint);
			}
			return;
		}
		List<String> xVals = data.getXVals();
		float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				yMin = Math.min(yMin, e.getVal());
				yMax = Math.max(yMax, e.getVal());
			}
		}
		if (yMin > yMax) {
			yMin = 0;
			yMax = 1;
		}
		YAxis range = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
		if (range.getAxisMinValue() != null) {
			yMin = range.getAxisMinValue();
		} else if (range.isStartAtZeroEnabled()) {
			yMin = Math.min(0, yMin);
		}
		if (range.getAxisMaxValue() != null) {
			yMax = range.getAxisMaxValue();
		}
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
		int n = range.getLabelCount();
		float labelW = 0;
		for (int i = 0; i < n; i++) {
			labelW = Math.max(labelW, paint.measureText(format(yMin + i * (yMax - yMin) / (n - 1))));
		}
		labelW += dp(6);
		float legendH = text * 2;
		RectF rect = new RectF(axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? labelW : dp(10), dp(10),
				w - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? labelW : dp(10)),
				h - legendH - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? text * 1.6f : 0) - dp(4));
		int xCount = Math.max(xVals.size() - 1, 1);
		float xStep = rect.width() / xCount, yScale = rect.height() / (yMax - yMin);
		if (drawGridBackground) {
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(rect, paint);
		}
		paint.setStrokeWidth(dp(0.5f));
		// y grid and labels
		YAxis[] axes = { axisLeft, axisRight };
		for (int i = 0; i < n; i++) {
			float v = yMin + i * (yMax - yMin) / (n - 1);
			float y = rect.bottom - (v - yMin) * yScale;
			for (int a = 0; a < 2; a++) {
				YAxis ax = axes[a];
				if (!ax.isEnabled()) {
					continue;
				}
				if (ax.isDrawGridLinesEnabled() && a == (axisLeft.isEnabled() ? 0 : 1)) {
					paint.setColor(ax.getGridColor());
					canvas.drawLine(rect.left, y, rect.right, y, paint);
				}
				if (ax.isDrawLabelsEnabled()) {
					paint.setColor(ax.getTextColor());
					paint.setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
					canvas.drawText(format(v), a == 0 ? rect.left - dp(3) : rect.right + dp(3), y + text / 3, paint);
				}
			}
		}
		// x grid and labels; a label overlapping the previous one is left out
		float lastRight = -Float.MAX_VALUE;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xVals.size() && xAxis.isEnabled(); i++) {
			String label = xVals.get(i);
			if (label == null || label.length() == 0) {
				continue;
			}
			float x = rect.left + i * xStep, half = paint.measureText(label) / 2;
			if (xAxis.isDrawGridLinesEnabled()) {
				paint.setColor(xAxis.getGridColor());
				canvas.drawLine(x, rect.top, x, rect.bottom, paint);
			}
			if (xAxis.isDrawLabelsEnabled() && x - half > lastRight + dp(2)) {
				paint.setColor(xAxis.getTextColor());
				canvas.drawText(label, Math.min(Math.max(x, half), w - half), rect.bottom + text * 1.3f, paint);
				lastRight = x + half;
			}
		}
		// axis lines and border
		paint.setStrokeWidth(dp(1));
		if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
			paint.setColor(axisLeft.getAxisLineColor());
			canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
		}
		if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
			paint.setColor(axisRight.getAxisLineColor());
			canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
		}
		if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
			paint.setColor(xAxis.getAxisLineColor());
			canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
		}
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			canvas.drawRect(rect, paint);
		}
		// data sets
		canvas.save();
		canvas.clipRect(rect.left - dp(5), rect.top - dp(5), rect.right + dp(5), rect.bottom + dp(5));
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> es = set.getYVals();
			if (es.isEmpty()) {
				continue;
			}
			float[] px = new float[es.size()], py = new float[es.size()];
			for (int i = 0; i < es.size(); i++) {
				px[i] = rect.left + es.get(i).getXIndex() * xStep;
				py[i] = rect.bottom - (es.get(i).getVal() - yMin) * yScale;
			}
			Path path = new Path();
			path.moveTo(px[0], py[0]);
			for (int i = 1; i < es.size(); i++) {
				if (set.isDrawCubicEnabled()) {
					int p = Math.max(i - 2, 0), nx = Math.min(i + 1, es.size() - 1);
					float c1x = px[i - 1] + (px[i] - px[p]) * 0.2f, c1y = py[i - 1] + (py[i] - py[p]) * 0.2f;
					float c2x = px[i] - (px[nx] - px[i - 1]) * 0.2f, c2y = py[i] - (py[nx] - py[i - 1]) * 0.2f;
					path.cubicTo(c1x, c1y, c2x, c2y, px[i], py[i]);
				} else {
					path.lineTo(px[i], py[i]);
				}
			}
			if (set.isDrawFilledEnabled()) {
				Path fill = new Path(path);
				fill.lineTo(px[es.size() - 1], rect.bottom);
				fill.lineTo(px[0], rect.bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getColor());
				paint.setAlpha(set.getFillAlpha());
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < es.size(); i++) {
				if (set.getCircleSize() > 0) {
					paint.setColor(set.getCircleColor());
					canvas.drawCircle(px[i], py[i], dp(set.getCircleSize()), paint);
					if (set.isDrawCircleHoleEnabled()) {
						paint.setColor(0xFFFFFFFF);
						canvas.drawCircle(px[i], py[i], dp(set.getCircleSize()) / 2, paint);
					}
				}
				if (data.isDrawValuesEnabled()) {
					paint.setColor(data.getValueTextColor());
					paint.setTextSize(dp(set.getValueTextSize()));
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(format(es.get(i).getVal()), px[i], py[i] - dp(5), paint);
					paint.setTextSize(text);
				}
			}
		}
		canvas.restore();
		if (description.length() > 0) {
			paint.setColor(0xFF000000);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, rect.right - dp(4), rect.bottom - dp(4), paint);
		}
		drawLegend(canvas, h - legendH / 2, text);
	}

	/** One row of the labelled data sets below the chart: a form in the set's colour, then its label. */
	private void drawLegend(Canvas canvas, float centerY, float text) {
		float form = dp(8), gap = dp(6), total = 0;
		List<LineDataSet> sets = data.getDataSets();
		for (LineDataSet set : sets) {
			if (set.getLabel() != null && set.getLabel().length() > 0) {
				total += form + gap / 2 + paint.measureText(set.getLabel()) + gap * 2;
			}
		}
		boolean rtl = legend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
		float x = legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER ? (getWidth() - total) / 2
				: legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT ? getWidth() - total - dp(10) : dp(10);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int k = 0; k < sets.size(); k++) {
			LineDataSet set = sets.get(rtl ? sets.size() - 1 - k : k);
			if (set.getLabel() == null || set.getLabel().length() == 0) {
				continue;
			}
			paint.setColor(set.getColor());
			paint.setStyle(Paint.Style.FILL);
			if (legend.getForm() == Legend.LegendForm.LINE) {
				paint.setStrokeWidth(dp(3));
				canvas.drawLine(x, centerY, x + form, centerY, paint);
			} else if (legend.getForm() == Legend.LegendForm.CIRCLE) {
				canvas.drawCircle(x + form / 2, centerY, form / 2, paint);
			} else {
				canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, paint);
			}
			x += form + gap / 2;
			paint.setColor(legend.getTextColor());
			canvas.drawText(set.getLabel(), x, centerY + text / 3, paint);
			x += paint.measureText(set.getLabel()) + gap * 2;
		}
	}
}
