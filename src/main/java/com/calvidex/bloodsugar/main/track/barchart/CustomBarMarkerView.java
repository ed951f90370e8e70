/*
 * Chart marker for stacked bar entries that shows a formatted range above the tapped bar, or hides
 * itself. refreshContent sets the visibility and text each time a bar is highlighted. draw then
 * skips a hidden marker, or paints the view shifted by the offset that getOffset returns.
 * refreshContent must therefore run before draw for the visibility to be current.
 */
package com.calvidex.bloodsugar.main.track.barchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.calvidex.bloodsugar.R;

import app.track.storage.BloodPressureLevels;

/**
 * 柱状图Marker
 */
@SuppressLint("ViewConstructor")
public class CustomBarMarkerView extends MarkerView {
    /**
     * Looked up once in the constructor, so the inflated layout must contain contentTextView.
     */
    public final TextView contentText;

    public CustomBarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = findViewById(R.id.contentTextView);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if (getVisibility() == GONE) {
            return;
        }

        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // Restoring to this save count keeps the translation from leaking into whatever the chart
        // draws next.
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the view horizontally on the point and puts its top 1.5 heights above it. A
        // 100x40 view gets (-50, -60), which leaves a gap of half its height below the view.
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.5f);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A highlight on the bottom stack segment (index 0) hides the marker.
        if (highlight.getStackIndex() == 0) {
            setVisibility(GONE);
            return;
        }
        if (e instanceof BarEntry) {
            BarEntry barEntry = (BarEntry) e;
            float[] vals = barEntry.getYVals();
            if (vals == null || vals.length != 2) {
                setVisibility(GONE);
                return;
            } else if (vals[0] == 0) {
                setVisibility(GONE);
                return;
            } else if (vals[1] == 0) {
                setVisibility(GONE);
                return;
            } else {
                // Passes the stack total and the bottom value, both truncated to int. Stacks {80,
                // 40} give formatRange(120, 80).
                String valString = BloodPressureLevels.INSTANCE.formatRange((int) (vals[0] + vals[1]), (int) vals[0]);
                contentText.setText(valString);
                setVisibility(VISIBLE);
            }
        }

        // Also reached when the entry is not a BarEntry, and then visibility stays as the previous
        // highlight left it.
        super.refreshContent(e, highlight);
    }
}
