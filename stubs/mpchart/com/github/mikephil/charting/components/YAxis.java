// Stand-in for MPAndroidChart 2.x's YAxis: a value axis with an optional fixed range and a label count.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	private Float axisMinValue;
	private Float axisMaxValue;
	private boolean startAtZero = true;
	private int labelCount = 6;
	private boolean forceLabels;

	public void setAxisMinValue(float min) {
		axisMinValue = min;
	}

	public Float getAxisMinValue() {
		return axisMinValue;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	public Float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	/** Between 2 and 25 labels. */
	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, Math.min(25, count));
		forceLabels = force;
	}

	public int getLabelCount() {
		return labelCount;
	}

	/** No limit lines can be added to this stand-in's axes, so there are none to remove. */
	public void removeAllLimitLines() {
	}
}
