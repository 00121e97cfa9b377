// Stand-in for MPAndroidChart 2.x's AxisBase: the settings the x and y axes share (line, grid, labels, colours).
package com.github.mikephil.charting.components;

public abstract class AxisBase {
	private boolean enabled = true;
	private boolean drawAxisLine = true;
	private boolean drawGridLines = true;
	private boolean drawLabels = true;
	/**
	 * Both colour defaults differ from MPAndroidChart's AxisBase, which starts the axis line and
	 * grid lines as Color.GRAY.
	 */
	private int axisLineColor = 0xFF808080;
	private int gridColor = 0xFFDDDDDD;
	private int textColor = 0xFF000000;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawAxisLine(boolean drawAxisLine) {
		this.drawAxisLine = drawAxisLine;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setDrawLabels(boolean drawLabels) {
		this.drawLabels = drawLabels;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setAxisLineColor(int axisLineColor) {
		this.axisLineColor = axisLineColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
