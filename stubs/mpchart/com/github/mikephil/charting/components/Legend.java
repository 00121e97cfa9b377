// Stand-in for MPAndroidChart 2.x's Legend: where and how the data sets' labels are listed below the chart.
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendPosition {
		/**
		 * This stub keeps three below-chart positions; MPAndroidChart's LegendPosition also has
		 * right, left, above and pie-centre ones.
		 */
		BELOW_CHART_LEFT, BELOW_CHART_CENTER, BELOW_CHART_RIGHT
	}

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	public enum LegendDirection {
		LEFT_TO_RIGHT, RIGHT_TO_LEFT
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm form = LegendForm.SQUARE;
	private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
	private int textColor = 0xFF000000;

	public LegendPosition getPosition() {
		return position;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendForm getForm() {
		return form;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendDirection getDirection() {
		return direction;
	}

	public void setDirection(LegendDirection direction) {
		this.direction = direction;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
