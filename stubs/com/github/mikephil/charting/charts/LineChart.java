// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served); see
// BarLineChartBase. Draws its lines, points, values and limit lines within the view; a tap selects
// the point nearest in x, shows the marker there and tells the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.#");
    private Entry selected;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(LineData data) {
        selected = null;
        super.setData(data);
    }

    /** Finds the bounds of the points and limit lines; false when there is no point. */
    private boolean measureBounds() {
        LineData data = getData();
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        if (data == null) return false;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return false;
        for (LimitLine line : getAxisLeft().getLimitLines()) {
            minY = Math.min(minY, line.getLimit());
            maxY = Math.max(maxY, line.getLimit());
        }
        return true;
    }

    private float pad() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        return pad() + (x - minX) / Math.max(maxX - minX, 1f) * (getWidth() - 2 * pad());
    }

    private float py(float y) {
        return getHeight() - pad() - (y - minY) / Math.max(maxY - minY, 1f) * (getHeight() - 2 * pad());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws no axes, grid, legend or description, which the library's chart draws by default.
        if (!measureBounds()) return;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
        for (LimitLine line : getAxisLeft().getLimitLines()) {
            canvas.drawLine(pad(), py(line.getLimit()), getWidth() - pad(), py(line.getLimit()), paint);
        }
        for (LineDataSet set : getData().getDataSets()) {
            paint.setColor(set.getColor());
            paint.setTextSize(set.getValueTextSize() * density);
            Entry previous = null;
            for (Entry e : set.getValues()) {
                if (previous != null) canvas.drawLine(px(previous.getX()), py(previous.getY()), px(e.getX()), py(e.getY()), paint);
                canvas.drawCircle(px(e.getX()), py(e.getY()), 3 * density, paint);
                if (set.isDrawValuesEnabled()) canvas.drawText(valueFormat.format(e.getY()), px(e.getX()), py(e.getY()) - 6 * density, paint);
                previous = e;
            }
        }
        if (selected != null && getMarker() != null) {
            getMarker().refreshContent(selected, new Highlight(selected.getX(), selected.getY(), 0));
            getMarker().draw(canvas, px(selected.getX()), py(selected.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is handled, to select; the library's chart also drags and zooms on
        // touch by default.
        if (event.getAction() == MotionEvent.ACTION_UP && measureBounds()) {
            Entry nearest = null;
            for (LineDataSet set : getData().getDataSets()) {
                for (Entry e : set.getValues()) {
                    if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) nearest = e;
                }
            }
            selected = nearest;
            invalidate();
            if (getOnChartValueSelectedListener() != null) {
                // The highlight's data set index is always 0, unlike the library, where it names
                // the set that holds the entry.
                getOnChartValueSelectedListener().onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), 0));
            }
            performClick();
        }
        return true;
    }
}
