// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart, not served); see BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Typed Object here, BarData in MPAndroidChart.
 */
public class BarChart extends BarLineChartBase<Object> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
