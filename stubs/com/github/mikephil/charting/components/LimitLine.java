// Stand-in for MPAndroidChart's LimitLine (not served): a horizontal line at a value.
package com.github.mikephil.charting.components;

public class LimitLine {
    private final float limit;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }
}
