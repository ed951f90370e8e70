// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: the
// base of the line and bar charts the layouts hold. Only the view so far; the chart members the
// code calls come with the screens that draw charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class BarLineChartBase<T> extends ViewGroup {
    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
