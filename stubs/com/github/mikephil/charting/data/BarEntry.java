// Stand-in for MPAndroidChart's BarEntry (not served): a bar, stacked from its values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] values) {
        float sum = 0f;
        for (float v : values) sum += v;
        return sum;
    }

    public float[] getYVals() {
        return yVals;
    }
}
