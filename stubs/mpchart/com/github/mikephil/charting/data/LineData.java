// Stand-in for MPAndroidChart 2.x's LineData: the x labels and the line data sets of a chart, with value text settings.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
	private final List<String> xVals;
	private final List<LineDataSet> dataSets;
	private boolean drawValues = true;
	private int valueTextColor = 0xFF000000;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = new ArrayList<String>(xVals);
		this.dataSets = new ArrayList<LineDataSet>(dataSets);
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setDrawValues(boolean drawValues) {
		this.drawValues = drawValues;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}
}
