// Stand-in for MPAndroidChart 2.x's LineDataSet: the entries of one line with its label and drawing settings.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;
	private int color = 0xFF8CEAFF;
	private int circleColor = 0xFF8CEAFF;
	private float lineWidth = 1f;
	private float circleSize = 4f;
	private boolean drawCircleHole = true;
	private float valueTextSize = 7f;
	private int fillAlpha = 85;
	private boolean drawFilled;
	private boolean drawCubic;

	/** The entries are kept in x index order. */
	public LineDataSet(List<Entry> yVals, String label) {
		// The entries are copied and sorted by x index here, so later changes to the caller's list
		// are not seen. MPAndroidChart 2.x keeps the given list itself, unsorted, and expects the
		// entries already in x index order.
		this.yVals = new ArrayList<Entry>(yVals);
		Collections.sort(this.yVals, new Comparator<Entry>() {
			@Override
			public int compare(Entry a, Entry b) {
				return a.getXIndex() - b.getXIndex();
			}
		});
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float circleSize) {
		this.circleSize = circleSize;
	}

	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	public void setDrawCircleHole(boolean drawCircleHole) {
		this.drawCircleHole = drawCircleHole;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public int getFillAlpha() {
		return fillAlpha;
	}

	public void setFillAlpha(int fillAlpha) {
		this.fillAlpha = fillAlpha;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public void setDrawFilled(boolean drawFilled) {
		this.drawFilled = drawFilled;
	}

	public boolean isDrawCubicEnabled() {
		return drawCubic;
	}

	public void setDrawCubic(boolean drawCubic) {
		this.drawCubic = drawCubic;
	}
}
