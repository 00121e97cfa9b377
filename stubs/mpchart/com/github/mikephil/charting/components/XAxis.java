// Stand-in for MPAndroidChart 2.x's XAxis: the axis of the x labels, drawn below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
