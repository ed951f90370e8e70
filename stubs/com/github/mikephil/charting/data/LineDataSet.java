// Stand-in for MPAndroidChart's LineDataSet (not served): the points of one line and how it is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color = 0xFF4A90E2;
    private boolean drawValues = true;
    private float valueTextSize = 10f;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** In dp, as in the library. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /**
     * Gives dp as set, not pixels as the library does; LineChart here scales it by density.
     */
    public float getValueTextSize() {
        return valueTextSize;
    }
}
