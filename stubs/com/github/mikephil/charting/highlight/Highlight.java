// Stand-in for MPAndroidChart's Highlight (not served): the selected point.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The segment of a stacked bar; -1 as no stacked bars are drawn. */
    public int getStackIndex() {
        return -1;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
